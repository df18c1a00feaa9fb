/*
 * Shows a full-screen ZBar camera scanner and looks up each scanned barcode. handleResult trims
 * the code, strips its leading zeros, logs a Firebase Analytics event and asks ScannerPresenter
 * whether a product exists. The presenter answers through ScannerView: onSuccess opens
 * ProductDetailFragment, and showError offers to create the product through ImageSelectFragment or
 * to resume scanning one second later. The camera starts in onResume and permissionGranted and
 * stops in onPause and onDetach. mBarcode carries the last scan from handleResult to the error
 * dialog.
 */
package com.pelvera.ui.home.scanner;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.pelvera.R;
import com.pelvera.data.model.Product;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.repository.DataRepositoryFactory;
import com.pelvera.data.source.preference.PreferenceHelper;
import com.pelvera.ui.BaseFragment;
import com.pelvera.ui.OnFragmentInteractionListener;
import com.pelvera.ui.home.HomeTabActivity;
import com.pelvera.ui.home.category.product.detail.ProductDetailFragment;
import com.pelvera.util.sessionConstants.InteractionType;
import com.pelvera.util.sessionConstants.RelatedEntity;
import com.pelvera.util.sessionConstants.SessionPage;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

public class ScannerFragment extends BaseFragment implements ScannerView, ZBarScannerView.ResultHandler {

    private ScannerPresenter mPresenter;
    private OnFragmentInteractionListener mListener;
    /**
     * Set to false in onCreateView; onResume restarts the camera only while it is false.
     */
    private boolean mIsFragmentClosed;
    private ZBarScannerView mScannerView;
    /**
     * Last normalised scan; showError reads it to offer creating that product.
     */
    private String mBarcode;
    private FirebaseAnalytics mFirebaseAnalytics;

    public static ScannerFragment newInstance(InteractionType interactionType) {
        return BaseFragment.newInstance(ScannerFragment.class, interactionType, null);
    }

    @Override
    protected void initData() {
        super.initData();

        DataRepository dataRepository = DataRepositoryFactory.createDataRepository(getActivity());

        // handleResult drops scans until this presenter exists.
        mPresenter = new ScannerPresenter(dataRepository, this);
    }

    @Override
    protected void destroyView() {

    }

    @Override
    protected void mapView(View view) {

    }

    @Override
    protected int getResourceLayout() {
        // onCreateView below builds the scanner view in code without calling super, so no layout
        // resource is needed here.
        return 0;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.ScanBarcode));
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        // The intro dialog appears each time the fragment is created; its only button closes it.
        createAlert();
    }

    private void createAlert() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.app_name)
                .setMessage(getString(R.string.ScanIntro))
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If camera permission is missing, the host is asked for it, and the camera starts later
        // through permissionGranted.
        checkForPermissions();
        mIsFragmentClosed = false;
        return initializeScanner();
    }

    private ZBarScannerView initializeScanner() {
        mScannerView = new ZBarScannerView(getActivity());

        // Only these six symbologies are passed to the scanner for decoding.
        List<BarcodeFormat> formats = new ArrayList<>();
        formats.add(BarcodeFormat.EAN13);
        formats.add(BarcodeFormat.EAN8);
        formats.add(BarcodeFormat.CODE128);
        formats.add(BarcodeFormat.PDF417);
        formats.add(BarcodeFormat.CODABAR);
        formats.add(BarcodeFormat.CODE39);

        mScannerView.setFormats(formats);

        return mScannerView;

    }


    @Override
    protected void setPage(SessionPage sessionPage) {
        // The argument is ignored, so this screen always reports itself as
        // SessionPage.ScannerFragment.
        super.setPage(SessionPage.ScannerFragment);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mIsFragmentClosed) {
            restartScanner();
        }
        // The scanner is a top-level tab: it hides the back arrow and has the host show its bottom
        // options.
        showBackArrow(false);
        if (mListener != null) {
            mListener.showHideBottomOptions(true);
        }

    }

    @Override
    public void permissionGranted(int requestCode) {
        // Only the camera permission code restarts the scanner; other grants are ignored.
        if (requestCode == HomeTabActivity.REQUEST_CAMERA_PERMISSION) {
            restartScanner();
        }
    }

    public void restartScanner() {
        // mScannerView is null after removeScanner or onDetach, so a late call such as the delayed
        // one from resumeCamera does nothing.
        if (mScannerView != null) {
            // The handler is registered again before each start so scan results keep reaching this
            // fragment.
            mScannerView.setResultHandler(this);
            mScannerView.startCamera();
        }

    }

    public void removeScanner() {
        // After this, restartScanner and onPause no longer touch the camera.
        mScannerView.stopCamera();
        mScannerView = null;
    }


    @Override
    public void handleResult(Result result) {
        // Scans that arrive before initData has created the presenter are dropped.
        if (mPresenter != null) {
            mBarcode = result.getContents();
            if (mBarcode != null) {
                mBarcode = mBarcode.trim();
            }

            // For example, " 00123 " is trimmed to "00123" and then becomes "123".
            mBarcode = removeLeadingZeroes(mBarcode);

            Bundle bundle = new Bundle();
            // The event records the local time as text, the user id from preferences and the
            // normalised barcode.
            bundle.putString("date", (new SimpleDateFormat("dd.MM.yyyy HH:mm:ss")).format(new Date()));
            bundle.putInt("itemId", PreferenceHelper.getInstance(getContext()).getUserId());
            bundle.putString("value", mBarcode);
            mFirebaseAnalytics.logEvent("barcode_scan_event", bundle);
            mPresenter.checkIsAvailableProduct(mBarcode);
        }
    }

    /**
     * Removes one zero per recursive call while more than one character remains. "00123" becomes
     * "0123" and then "123", and "000" stops at "0", so the result is never empty.
     */
    private String removeLeadingZeroes(String barcode) {
        String output = barcode;
        if (output.startsWith("0") && output.length() > 1) {
            output = output.substring(1);
            output = removeLeadingZeroes(output);
        }

        return output;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is released whenever the fragment leaves the foreground; onResume starts it
        // again.
        if (mScannerView != null) {
            mScannerView.stopCamera();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // Stops the camera and drops the view on detach, so restartScanner cannot start it again.
        if (mScannerView != null) {
            mScannerView.stopCamera();
            mScannerView = null;
        }
    }

    private void checkForPermissions() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            mListener.requestPermission(HomeTabActivity.REQUEST_CAMERA_PERMISSION);
        }
    }

    /**
     * OK opens ImageSelectFragment for the barcode and then removes the scanner. No restarts
     * scanning after a one-second delay.
     */
    private void createProductAlert(final String barCode) {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.app_name)
                .setMessage(R.string.ProductNotCreated)
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ImageSelectFragment fragment = ImageSelectFragment.newInstance(InteractionType.OpenThirdPartyScreen, barCode);
                        loadFragment(fragment, true);
                        removeScanner();
                    }
                }).setNegativeButton(R.string.No, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                resumeCamera();
            }
        }).show();
    }

    @Override
    public void onSuccess(final Product product) {
        // A null product leaves the screen as it is, with no navigation and no camera restart.
        if (product != null) {
            // The product id is recorded as the related entity before opening its details.
            setRelatedEntity(RelatedEntity.Product, product.getId());
            loadFragment(ProductDetailFragment.newInstance(InteractionType.OpenThirdPartyScreen, product.getId(), product.getImageUrl(), product.getApplicationUserId()), true);
        }
    }

    @Override
    public void showProgress() {
        showProgressDialog(getActivity());
    }

    @Override
    public void hideProgress() {
        hideProgressDialog();
    }

    @Override
    public void showError(String message) {
        // The error message is ignored; any error is handled as an unknown barcode and offers to
        // create a product for mBarcode.
        createProductAlert(mBarcode);
    }

    private void resumeCamera() {
        // The no-argument Handler posts to the current thread's looper, so restartScanner runs one
        // second later on the same thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                restartScanner();
            }
        }, 1000);
    }
}
