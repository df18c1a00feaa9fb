/*
 * Lets the user capture or pick a photo for a product barcode, crops it, and opens the
 * product-creation screen with it. A click on select_image_product runs selectImageFromCamera,
 * which checks storage permission, creates an empty temp JPEG, remembers it in mCurrentFile and
 * starts a chooser. The chooser offers the camera, writing into that file, and a content picker.
 * Its result returns to onActivityResult with REQUEST_IMAGE, which sends the chosen image to UCrop
 * for a square crop. The crop result comes back with UCrop.REQUEST_CROP, is decoded to a Bitmap,
 * and is passed with the barcode from the arguments to CreateProductFragment.
 */
package com.pelvera.ui.home.scanner;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvera.R;
import com.pelvera.ui.BaseFragment;
import com.pelvera.ui.OnFragmentInteractionListener;
import com.pelvera.ui.home.HomeTabActivity;
import com.pelvera.ui.home.scanner.createProduct.CreateProductFragment;
import com.pelvera.util.sessionConstants.InteractionType;
import com.pelvera.util.sessionConstants.SessionPage;
import com.theartofdev.edmodo.cropper.CropImage;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageSelectFragment extends BaseFragment {
    /**
     * Set in onAttach and cleared in onDetach, so permission requests through it only work while
     * the fragment is attached.
     */
    private OnFragmentInteractionListener mListener;

    private static final int PIC_CROP = 5;

    /**
     * The camera writes into this file; onActivityResult falls back to it when the result carries
     * no image URI. Only the most recently created file is kept.
     */
    private File mCurrentFile;

    private boolean hasRequestedImage = false;

    /**
     * Request code for the chooser; onActivityResult matches it to start cropping.
     */
    private static final int REQUEST_IMAGE = 100;

    private final int INTENT_REQUEST_CAMERA_PHOTO = 991;
    private final int INTENT_REQUEST_GALLERY_PHOTO = 992;

    private String captureImagePath = "";
    private String pictureLocalPath = "";
    private static final String PARAM_PRODUCT_BAR_CODE = "ProductBarCode";
    /**
     * Read from the arguments in initData and passed on to CreateProductFragment once cropping
     * finishes.
     */
    private String barCode;

    /**
     * The barcode goes into the argument bundle under PARAM_PRODUCT_BAR_CODE, which initData reads
     * back.
     */
    public static ImageSelectFragment newInstance(InteractionType interactionType, String barCode) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_PRODUCT_BAR_CODE, barCode);
        return BaseFragment.newInstance(ImageSelectFragment.class, interactionType, bundle);
    }

    @Override
    protected void destroyView() {
    }

    @Override
    protected void mapView(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    protected int getResourceLayout() {
        return R.layout.fragment_image_select;
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle(getString(R.string.Tips));
        showBackArrow(true);
        shouldShowNotification(false);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            barCode = bundle.getString(PARAM_PRODUCT_BAR_CODE);
        }
        // The return value is ignored here; the call only lets the host ask for storage access
        // before the first tap.
        checkForWritePermissions();
    }

    @Override
    protected void setPage(SessionPage sessionPage) {
        // The argument is ignored, so this screen always reports itself as
        // SessionPage.ImageSelectFragment.
        super.setPage(SessionPage.ImageSelectFragment);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, otherwise attaching fails with a
        // RuntimeException.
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
    }

    /**
     * File.createTempFile adds random characters between the timestamped prefix and ".jpg", so two
     * calls in the same second still get different files. It throws IOException if the file cannot
     * be created.
     */
    private File createImageFile() throws IOException {

        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";

        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        return File.createTempFile(imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
    }

    /**
     * Nothing happens while write permission is missing. If creating the file fails, the exception
     * is swallowed, outPutFile stays null and no chooser opens.
     */
    void selectImageFromCamera() {
        if (checkForWritePermissions()) {
            File outPutFile = null;

            try {
                outPutFile = createImageFile();
                captureImagePath = outPutFile.getAbsolutePath();
            } catch (Exception ignore) {

            }

            if (outPutFile != null) {
                // If the app declares the camera permission but it is not granted, this call only
                // asks for camera and storage access with code 2011 and launches nothing.
                if (CropImage.isExplicitCameraPermissionRequired(this.getActivity())) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2011);
                    }
                } else {
                    Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // FileProvider.getUriForFile throws IllegalArgumentException unless a provider
                    // with this authority covers the file's directory.
                    String authority = getContext().getPackageName() + ".fileprovider";

                    // Stored before launching, so the fallback in onActivityResult can find the
                    // photo the camera wrote.
                    mCurrentFile = outPutFile;

                    Uri uri = FileProvider.getUriForFile(getContext(), authority, outPutFile);

                    // With EXTRA_OUTPUT the camera app saves the full-size photo into the file
                    // behind this URI instead of returning it in the result.
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);


                    Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    getContentIntent.setType("image/*");

                    Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                    pickPhoto.setType("image/*");

                    // The camera intent is the chooser's main target, and EXTRA_INITIAL_INTENTS
                    // adds the ACTION_GET_CONTENT image picker as a second option; both results
                    // arrive with REQUEST_IMAGE.
                    Intent chooserIntent = Intent.createChooser(captureIntent, getString(R.string.TakePickPhoto));
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{getContentIntent});

                    startActivityForResult(chooserIntent, REQUEST_IMAGE);
                }
            }
        }
    }

    /**
     * Bound to the select_image_product view by ImageSelectFragment_ViewBinding.
     */
    @OnClick(R.id.select_image_product)
    void openGalleryDialog() {
        selectImageFromCamera();
    }

    /**
     * Returns false after asking the host for permission, so callers must not go ahead in that
     * case. From Android 10 the legacy permission is not needed for app-specific storage, and
     * newer versions never grant it.
     */
    private boolean checkForWritePermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            mListener.requestPermission(HomeTabActivity.REQUEST_WRITE_PERMISSION);
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Log.d("ImageSelectFragment", "check crash to login");
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, such as a cancelled chooser or crop, is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_IMAGE) {
                Uri sourceUri;
                try {
                    // A picker returns the chosen content URI. When the intent has no URI, the
                    // image is the one the camera wrote into mCurrentFile, so that file's URI is
                    // used.
                    Uri captureUri = data.getData();
                    if (captureUri == null) {
                        sourceUri = Uri.parse(mCurrentFile.toURI().toString());
                    } else {
                        sourceUri = captureUri;
                    }
                }catch (NullPointerException e){
                    sourceUri = Uri.parse(mCurrentFile.toURI().toString());
                }

                // A fixed file name in the cache directory, so each crop overwrites the previous
                // result.
                Uri destUri = Uri.fromFile(new File(getContext().getCacheDir(), "CroppedProduct"+".png"));

                UCrop.Options options = new UCrop.Options();
                options.setCircleDimmedLayer(true);
                options.setHideBottomControls(true);
                options.setToolbarTitle(getString(R.string.EditPhoto));

                // The crop is forced to a 1:1 ratio and scaled down to at most 512x512. UCrop
                // returns its result to this fragment with UCrop.REQUEST_CROP.
                UCrop.of(sourceUri, destUri)
                        .withAspectRatio(1, 1)
                        .withMaxResultSize(512, 512)
                        .withOptions(options)
                        .start(getContext(), this);

            } else if (requestCode == UCrop.REQUEST_CROP) {

                Uri resultUri = UCrop.getOutput(data);
                // BitmapFactory.decodeFile returns null if the file cannot be decoded, and that
                // value is what CreateProductFragment would receive.
                Bitmap bitmap = BitmapFactory.decodeFile(resultUri.getPath());

                loadFragment(CreateProductFragment.createProductInstance(InteractionType.OpenThirdPartyScreen, barCode, bitmap), true);

            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing the menu removes any options added by other fragments while this screen is
        // shown.
        menu.clear();
    }
}
