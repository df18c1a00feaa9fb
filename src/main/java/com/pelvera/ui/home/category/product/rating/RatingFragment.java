/*
 * Screen for writing a new product review or editing an existing one, with a star rating and a
 * sponsored flag. The two factories pack product details and a create-or-update state into the
 * arguments bundle. initData unpacks them into fields and views, builds the presenter and asks it
 * for the user's profile. A tap on the create button is checked for empty text, guarded against
 * repeats and sent to the presenter as a create or an update. The presenter answers through the
 * RatingView methods: success logs an analytics event and navigates back, and an error shows a
 * toast and re-enables the button.
 */
package com.pelvera.ui.home.category.product.rating;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvera.R;
import com.pelvera.data.model.Profile;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.repository.DataRepositoryFactory;
import com.pelvera.ui.BaseFragment;
import com.pelvera.ui.OnFragmentInteractionListener;
import com.pelvera.util.AppUtils;
import com.pelvera.util.sessionConstants.InteractionType;
import com.pelvera.util.sessionConstants.RelatedEntity;
import com.pelvera.util.sessionConstants.SessionPage;
import com.google.firebase.analytics.FirebaseAnalytics;

public class RatingFragment extends BaseFragment implements RatingView {

    public RatingFragment() {
    }

    /**
     * Builds a create-mode fragment. No review id or text is stored, so initData uses review id 0
     * and leaves the text box empty; attaching the arguments is left to BaseFragment.newInstance
     * along with the interaction type.
     */
    public static RatingFragment newInstance(InteractionType interactionType, int productId, float productRating, String productCategory,
                                             String productImage, String productBrand,String productName, boolean isSponsored) {
        Bundle arguments = new Bundle();
        arguments.putInt(PARAM_PRODUCT_STATE, CREATE_REVIEW);
        arguments.putInt(PARAM_PRODUCTID, productId);
        arguments.putFloat(PARAM_RATING, productRating);
        arguments.putString(PARAM_PRODUCT_IMAGE, productImage);
        arguments.putString(PARAM_PRODUCT_BRAND, productBrand);
        arguments.putString(PARAM_PRODUCT_NAME, productName);
        arguments.putString(PARAM_PRODUCT_CATEGORY, productCategory);
        arguments.putBoolean(PARAM_PRODUCT_SPONSORED, isSponsored);
        return BaseFragment.newInstance(RatingFragment.class, interactionType, arguments);
    }

    /**
     * Builds an update-mode fragment and attaches the arguments itself, so unlike newInstance no
     * interaction type is passed on. The stored review text and id prefill the edit box and are
     * sent back with the update.
     */
    public static RatingFragment updateReviewInstance(int productId, float productRating, String productCategory,
                                                      String productImage, String productBrand, String productName, int reviewId, String review, boolean isSponsored) {
        RatingFragment fragment = new RatingFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(PARAM_PRODUCT_REVIEW_ID, reviewId);
        arguments.putInt(PARAM_PRODUCT_STATE, UPDATE_REVIEW);
        arguments.putInt(PARAM_PRODUCTID, productId);
        arguments.putFloat(PARAM_RATING, productRating);
        arguments.putString(PARAM_PRODUCT_IMAGE, productImage);
        arguments.putString(PARAM_PRODUCT_REVIEW, review);
        arguments.putString(PARAM_PRODUCT_BRAND, productBrand);
        arguments.putString(PARAM_PRODUCT_NAME, productName);
        arguments.putString(PARAM_PRODUCT_CATEGORY, productCategory);
        arguments.putBoolean(PARAM_PRODUCT_SPONSORED, isSponsored);
        fragment.setArguments(arguments);
        return fragment;
    }

    @BindView(R.id.product_image_view) ImageView mProductImageView;
    @BindView(R.id.product_average_review_textView) TextView productAverageRatingTextView;
    @BindView(R.id.product_rating_bar) RatingBar productRatingBar;
    @BindView(R.id.user_image_view) ImageView userImageView;
    @BindView(R.id.review_edit_text) EditText reviewEditText;
    @BindView(R.id.rating_detail_facebook_switch) SwitchCompat switchCompat;
    @BindView(R.id.chk_sponsored)
    CheckBox sponsoredCheckbox;
    private RatingPresenter mPresenter;
    /**
     * Each key must match between the two factories and initData, or the read falls back to the
     * Bundle default (0, 0f, false or null).
     */
    private static final String PARAM_PRODUCT_REVIEW_ID = "reviewId";
    private static final String PARAM_PRODUCT_STATE = "state";
    private static final String PARAM_PRODUCTID = "IsFromProductDetail";
    private static final String PARAM_RATING = "Rating";
    private static final String PARAM_PRODUCT_IMAGE = "ProductImage";
    private static final String PARAM_PRODUCT_REVIEW = "review";
    private static final String PARAM_PRODUCT_BRAND = "productBrand";
    private static final String PARAM_PRODUCT_NAME = "productName";
    private static final String PARAM_PRODUCT_CATEGORY = "productCategory";
    private static final String PARAM_PRODUCT_SPONSORED = "IsSponsored";

    private static final int CREATE_REVIEW = 0;
    private static final int UPDATE_REVIEW = 1;
    private static final String TEST_DANISH_REVIEW =
            "Maria er 20 år og bor i København. Maria har en hund. Hunden hedder Siko. Maria går tur med Siko,\n" +
            "hver morgen. De går en halv time";

    private int mReviewId;
    private int mState = CREATE_REVIEW;
    private String mReview;
    private String mProductImage;
    private String mProductBrand;
    private String mProductName;
    private String mProductCategory;
    private Profile mUserProfile;
    private int mProductId;
    private FirebaseAnalytics mFirebaseAnalytics;
    private OnFragmentInteractionListener mListener;
    /**
     * Guards against double submission; it is set on the first tap and cleared on an empty-text
     * warning, an error or after a successful create.
     */
    private boolean mIsReviewing = false;



    @Override
    protected int getResourceLayout() {
        return R.layout.fragment_rating_detail;
    }

    /**
     * The hosting activity must implement OnFragmentInteractionListener, otherwise attaching
     * throws a RuntimeException naming the context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener){
            mListener = (OnFragmentInteractionListener) context;
        }else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so no detached activity is referenced; onResume checks for null before using it.
        mListener = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void mapView(View view) {
        // Fills the @BindView fields and wires the create button to createReview. initData
        // dereferences those fields, so it relies on this binding having run first.
        ButterKnife.bind(this, view);
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle(getString(R.string.Reviews));
        showBackArrow(true);
        shouldShowNotification(false);
        setHasOptionsMenu(true);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        // The label starts as the Rating string plus ": 0" with no decimals, and it stays so
        // unless a positive rating arrives in the arguments.
        float rate = 0;
        String ratingStr = getString(R.string.Rating) + ": %.0f";
        productAverageRatingTextView.setText(String.format(ratingStr, rate));
        Bundle bundle = getArguments();
        if (bundle != null){
            // getInt returns 0 for a missing key, which equals CREATE_REVIEW, so a bundle without
            // a state is treated as a new review.
            mState = bundle.getInt(PARAM_PRODUCT_STATE);
            if (mState == CREATE_REVIEW){
                mReviewId = 0;
            }else if (mState == UPDATE_REVIEW){
                mReview = bundle.getString(PARAM_PRODUCT_REVIEW);
                mReviewId = bundle.getInt(PARAM_PRODUCT_REVIEW_ID);
                // The old text is both content and hint, so clearing the box still shows it greyed
                // out.
                reviewEditText.setText(mReview);
                reviewEditText.setHint(mReview);
            }
            mProductId = bundle.getInt(PARAM_PRODUCTID);
            mProductImage= bundle.getString(PARAM_PRODUCT_IMAGE);
            mProductBrand = bundle.getString(PARAM_PRODUCT_BRAND);
            mProductName = bundle.getString(PARAM_PRODUCT_NAME);
            mProductCategory = bundle.getString(PARAM_PRODUCT_CATEGORY);
            boolean isSponsored = bundle.getBoolean(PARAM_PRODUCT_SPONSORED);
            sponsoredCheckbox.setChecked(isSponsored);
            float rating = bundle.getFloat(PARAM_RATING);
            String productImageLink = "https://media-storage.example/images/";
            // Relative names get the media base URL in front, so "p1.jpg" becomes the base
            // followed by "p1.jpg"; names starting with "http" are kept. The image argument must
            // be non-null here.
            if (!mProductImage.startsWith("http")){
                mProductImage = productImageLink + mProductImage;
            }
            AppUtils.loadImage(getActivity(), mProductImageView, mProductImage);
            productRatingBar.setRating(rating);
            // A positive rating replaces the label with a fixed literal plus roundToHalf of the
            // value, e.g. 3.2 shows "Bedømmelse: 3.5".
            if (rating > 0) {
                productAverageRatingTextView.setText("Bedømmelse: " + String.valueOf(roundToHalf(rating)));
            }
            setRelatedEntity(RelatedEntity.Review, mReviewId);
        }
        // Created only after the arguments are read; loadUserProfile later calls loadMyProfile or
        // showError here.
        DataRepository dataRepository = DataRepositoryFactory.createDataRepository(getActivity());
        mPresenter = new RatingPresenter(dataRepository,this);
        mPresenter.loadUserProfile();
    }

    @Override
    protected void destroyView() {
        // Dismisses a progress dialog still open when the view goes away.
        hideProgress();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mListener != null){
            mListener.showHideBottomOptions(false);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // initData turns the options menu on, and clearing it here leaves this screen with no menu
        // items.
        menu.clear();

    }

    @OnClick(R.id.create_review_button)
    void createReview(){
        // Repeated taps are ignored until mIsReviewing is reset.
        if (mIsReviewing) return;
        mIsReviewing = true;
        // Text is trimmed only for this check, so input such as "   " counts as empty and shows
        // the dialog instead of sending a request.
        if (reviewEditText.getText().toString().trim().length() == 0){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.app_name)
                    .setMessage(R.string.GiveRatingMessage)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            builder.show();
            // Reset at once because no request was started.
            mIsReviewing = false;
        }else{
            // Each branch sends the untrimmed text and the rating bar's current value, which the
            // user may have changed from the initial rating.
            switch (mState){
                case CREATE_REVIEW:
                    addReview();
                    break;
                case UPDATE_REVIEW:
                    updateReview();
                    break;
            }
        }
    }

    private void addReview(){
        String  review = reviewEditText.getText().toString();
        float rating = productRatingBar.getRating();
        int productId = mProductId;
        boolean isSponsored = sponsoredCheckbox.isChecked();
        mPresenter.reviewProduct(review, rating, productId, isSponsored);
    }

    private void updateReview(){
        String review = reviewEditText.getText().toString();
        float rating = productRatingBar.getRating();
        int productId = mProductId;
        int reviewId = mReviewId;
        boolean isSponsored = sponsoredCheckbox.isChecked();
        mPresenter.updateReview(reviewId, review, rating, productId, isSponsored);
    }

    @Override
    public void loadMyProfile(Profile userProfile) {
        mUserProfile = userProfile;
        // Same prefix rule as the product image; the avatar must be non-null.
        if (userProfile.getAvatar().startsWith("http")){
            AppUtils.loadImage(getActivity(), userImageView, userProfile.getAvatar());
        }else{
            AppUtils.loadImage(getActivity(), userImageView,"https://media-storage.example/images/" + userProfile.getAvatar());
        }
    }

    @Override
    public void onSuccess(String successMessage) {
        // Clears the guard and navigates back, then logs the review event with category, brand and
        // name from the arguments.
        mIsReviewing = false;
        getActivity().onBackPressed();
        Bundle bundle = new Bundle();
        bundle.putString("category_name", mProductCategory);
        bundle.putString("product_brand", mProductBrand);
        bundle.putString("product_name", mProductName);
        mFirebaseAnalytics.logEvent("product_review_event_actual", bundle);
    }

    @Override
    public void onUpdateReview(String successMessage) {
        // Logs the same event name as a create, and navigates back only after logging.
        Toast.makeText(getActivity(), successMessage, Toast.LENGTH_SHORT).show();
        Bundle bundle = new Bundle();
        bundle.putString("category_name", mProductCategory);
        bundle.putString("product_brand", mProductBrand);
        bundle.putString("product_name", mProductName);

        mFirebaseAnalytics.logEvent("product_review_event_actual", bundle);
        getActivity().onBackPressed();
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
    public void showError(String errorMessage) {
        // Re-enables the create button; the presenter also calls this when the profile load fails.
        mIsReviewing = false;
        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void setPage(SessionPage sessionPage) {
        // The argument is ignored; this screen always reports SessionPage.RatingFragment.
        super.setPage(SessionPage.RatingFragment);
    }

    // Rounds a fractional value up to the next half or whole step.
    public static float roundToHalf(float d) {
        // The int cast drops the fraction. So 3.2 gives 3 + 0.5 = 3.5, and 3.7 gives 4.0. 3.5 also
        // gives 4.0, since a fraction of exactly 0.5 is not above 0.5 and gets 0.5 added. 3.0
        // stays 3.0.
        float withoutFraction = (int)d;
        float fractionalPart = d - withoutFraction;

        if(fractionalPart > 0) {
            withoutFraction += (fractionalPart > 0.5F) ? 1 : 0.5;
        }

        return withoutFraction;
    }

}
