/*
 * Shows one product's details and its reviews, and sends the user's actions on them to the
 * presenters and to other screens. initData reads the arguments and preferences, builds the review
 * adapter and asks the presenter for the product. onSuccess fills the header, asks a brand
 * presenter for the brand and, when the product has ratings, requests page 1 of the reviews twice:
 * once untranslated and once with the language code. The two review callbacks keep separate
 * original and translated lists. Only the stream that matches the auto-translate preference fills
 * the adapter's visible rows, but both streams fill the reply lists and the lists that
 * onToggleTranslate reads.
 */
package com.pelvera.ui.home.category.product.detail;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvera.R;
import com.pelvera.data.DataUtils;
import com.pelvera.data.model.BrandPage;
import com.pelvera.data.model.Product;
import com.pelvera.data.model.ProductDetail;
import com.pelvera.data.model.ProductReview;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.repository.DataRepositoryFactory;
import com.pelvera.data.source.preference.PreferenceHelper;
import com.pelvera.ui.BaseFragment;
import com.pelvera.ui.OnFragmentInteractionListener;
import com.pelvera.ui.OnItemRecyclerClickListener;
import com.pelvera.ui.OnLoadMoreListener;
import com.pelvera.ui.dialog.AffiliateLinks.AffiliateLinksDialog;
import com.pelvera.ui.dialog.CommentDetailDialog;
import com.pelvera.ui.dialog.ProductDetailDialog;
import com.pelvera.ui.dialog.ReportSelectionDialog;
import com.pelvera.ui.home.category.product.brand.BrandFragment;
import com.pelvera.ui.home.category.product.brand.BrandPresenter;
import com.pelvera.ui.home.category.product.brand.BrandView;
import com.pelvera.ui.home.category.product.rating.RatingFragment;
import com.pelvera.ui.home.scanner.createProduct.CreateProductFragment;
import com.pelvera.util.AppUtils;
import com.pelvera.util.ReportValues;
import com.pelvera.util.sessionConstants.InteractionType;
import com.pelvera.util.sessionConstants.RelatedEntity;
import com.pelvera.util.sessionConstants.SessionPage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Optional;

/**
 * The fragment is its own click, rating-bar, load-more, adapter, presenter and brand-view
 * listener, so every one of these callbacks arrives at this one instance and shares its fields.
 */
public class ProductDetailFragment extends BaseFragment implements View.OnClickListener,
        OnItemRecyclerClickListener<ProductReview>, ProductDetailView, RatingBar.OnRatingBarChangeListener, OnLoadMoreListener,
        ProductReviewAdapter.EditReviewListener, ProductReviewAdapter.ReviewReplyListener, ProductReviewAdapter.LikeListener,
        ProductReviewAdapter.TranslateReviewListener, BrandView {
    /**
     * Keys under which newInstance stores its arguments; initData reads the product id, image URL
     * and user id back under these keys.
     */
    private static final String PARAM_PRODUCT_ID = "productId";
    private static final String PARAM_PRODUCT_USER_ID = "userId";
    private static final String PARAM_IMAGE_URL = "imageUrl";
    private static final String PARAM_REVIEW_ID = "reviewId";
    private static final String PARAM_REPLY_ID = "replyId";


    /**
     * Static, so it is shared by every instance and always holds the product id of the most recent
     * newInstance call. The report button names mProductId, the product this screen shows.
     */
    private static int productID;
    private OnFragmentInteractionListener mListener;
    private RecyclerView mRecyclerView;
    private ProductReviewAdapter mProductReviewAdapter;
    private ProductDetailPresenter mPresenter;
    private BrandPresenter brandPresenter;
    /**
     * Page number shared by the original and translated review requests. initData resets it to 1
     * and only onLoadMore raises it, so both streams always ask for the same page.
     */
    private int PAGE_COUNT = 1;
    private int mProductId;
    private TextView mNoDataView;
    private TextView mProductBrandTextView;
    private TextView mProductAverageRatingTextView;
    private TextView mProductCommentsCountTextView;
    private View mProductMustHaveTextView;
    private ImageView mHaveProductImage;
    private TextView mProductNameTextView;
    private TextView mProductSubtTextView;
    private LinearLayout llProductLink;
    private ImageView mProductImageView;
    private RatingBar mProductRatingBar;
    private TextView mProductRatingInfoTextView;
    private View mProductDetailContainer;
    /**
     * Set from the server in onSuccess, then flipped by onClick as soon as a request is sent.
     */
    private boolean mIsMustHave = false;
    /**
     * Id of the user who owns the product, taken from the arguments; onCreateOptionsMenu compares
     * it with the logged-in user.
     */
    private int mUserId;
    private ProductDetail mProduct;
    private BrandPage mBrand;
    private String mImageUrl;
    private String mBrandName = "";
    private int mBrandId;
    /**
     * Read from preferences in initData; a positive review id makes both review callbacks search
     * the loaded reviews for it.
     */
    private int mNotificationReviewId = 0;
    private int mNotificationReplyId = 0;
    boolean isFromNotification = false;
    private ReportSelectionDialog mReportSelectionDialog;

    /**
     * Read once in initData. It chooses which stream fills the visible rows, which stream stamps
     * the page-load end and which stream pages on for a notification.
     */
    private boolean shouldTranslateAutomatically = false;
    private ArrayList<Product> productsCommentsList = new ArrayList<>();
    /**
     * Top-level reviews collected across pages. Each page is sorted on its own, newest first,
     * before it is added. onToggleTranslate and the notification search read these lists.
     */
    private List<ProductReview> translatedReviews;
    private List<ProductReview> originalReviews;

    private List<ProductReview.Reply> translatedReplies;
    private List<ProductReview.Reply> originalReplies;
    private String translateCountry;

    private int callCountOriginal = 0;
    private int callCountTranslated = 0;
    /**
     * Decremented before each use, so the first local reply gets id -1 and the second gets -2.
     */
    private int mNewReplyId = 0;
    private ImageView imgProductReport;

    /**
     * Each flag lets pageLoadEndDate be set once: on the first product result and on the first
     * page of whichever review stream is shown.
     */
    private boolean isFirstLoadProductDetail = true;
    private boolean isFirstLoadReviewsOriginal = true;
    private boolean isFirstLoadReviewsTranslated = true;

    /**
     * Builds the arguments from the product id, user id and image URL and passes them with the
     * interaction type to BaseFragment.newInstance.
     */
    public static ProductDetailFragment newInstance(InteractionType interactionType, int productId,
                                                    String imageUrl, int userId) {
        Bundle argument = new Bundle();
        argument.putInt(PARAM_PRODUCT_ID, productId);
        argument.putInt(PARAM_PRODUCT_USER_ID, userId);
        argument.putString(PARAM_IMAGE_URL, imageUrl);
        productID = productId;
        return BaseFragment.newInstance(ProductDetailFragment.class, interactionType, argument);

    }

    /**
     * Same as the three-argument form, but the Bundle also holds the review id.
     */
    public static ProductDetailFragment newInstance(InteractionType interactionType, int productId,
                                                    String imageUrl, int userId, int reviewId) {
        Bundle argument = new Bundle();
        argument.putInt(PARAM_PRODUCT_ID, productId);
        argument.putInt(PARAM_PRODUCT_USER_ID, userId);
        argument.putString(PARAM_IMAGE_URL, imageUrl);
        argument.putInt(PARAM_REVIEW_ID, reviewId);
        productID = productId;
        return BaseFragment.newInstance(ProductDetailFragment.class, interactionType, argument);

    }

    /**
     * Same as the form above, but the Bundle also holds the reply id.
     */
    public static ProductDetailFragment newInstance(InteractionType interactionType, int productId,
                                                    String imageUrl, int userId, int reviewId, int replyId) {
        Bundle argument = new Bundle();
        argument.putInt(PARAM_PRODUCT_ID, productId);
        argument.putInt(PARAM_PRODUCT_USER_ID, userId);
        argument.putString(PARAM_IMAGE_URL, imageUrl);
        argument.putInt(PARAM_REVIEW_ID, reviewId);
        argument.putInt(PARAM_REPLY_ID, replyId);
        productID = productId;
        return BaseFragment.newInstance(ProductDetailFragment.class, interactionType, argument);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof OnFragmentInteractionListener)
            mListener = (OnFragmentInteractionListener) context;
        else
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected int getResourceLayout() {
        return R.layout.fragment_product_detail;
    }

    @Override
    protected void mapView(View v) {
        mRecyclerView = v.findViewById(R.id.product_comments_list_recyclerView);
        mNoDataView = v.findViewById(R.id.no_data_view);
        mProductImageView = v.findViewById(R.id.product_image_view);
        mProductDetailContainer = v.findViewById(R.id.product_detail_container);
        mProductBrandTextView = v.findViewById(R.id.product_brand_textView);
        mProductNameTextView = v.findViewById(R.id.product_name_textView);
        mProductSubtTextView = v.findViewById(R.id.product_sub_textView);
        mProductAverageRatingTextView = v.findViewById(R.id.product_average_review_textView);
        mProductRatingBar = v.findViewById(R.id.product_rating_bar);
        // The bar shows the server's rating; a value restored from before would reach the listener
        // and open the rating screen again on the way back from it.
        mProductRatingBar.setSaveEnabled(false);
        mProductRatingInfoTextView = v.findViewById(R.id.product_rating_info_textView);
        mProductCommentsCountTextView = v.findViewById(R.id.product_comment_count_textView);
        mProductMustHaveTextView = v.findViewById(R.id.product_must_have);
        mHaveProductImage = v.findViewById(R.id.img_have_product);
        imgProductReport = v.findViewById(R.id.imgProductReport);
        mProductMustHaveTextView.setOnClickListener(this);
        mProductDetailContainer.setOnClickListener(this);
        llProductLink = v.findViewById(R.id.product_link);
        // The review and reply lists start empty each time the view is mapped.
        translatedReviews = new ArrayList<>();
        originalReviews = new ArrayList<>();
        translatedReplies = new ArrayList<>();
        originalReplies = new ArrayList<>();
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle(getString(R.string.ProductDetails));

        setHasOptionsMenu(true);
        showBackArrow(true);
        shouldShowNotification(false);
        // Resetting to 1 makes a rebuilt view load reviews from the first page again.
        PAGE_COUNT = 1;
        Bundle arguments = getArguments();
        if (arguments != null) {
            mProductId = arguments.getInt(PARAM_PRODUCT_ID);
            mImageUrl = arguments.getString(PARAM_IMAGE_URL);
            mUserId = arguments.getInt(PARAM_PRODUCT_USER_ID);
            setRelatedEntity(RelatedEntity.Product, mProductId);
        }

        RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(recyclerViewLayoutManager);

        // The auto-translate flag and language code are read before the adapter is built, because
        // the adapter receives both at construction.
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(getActivity());
        shouldTranslateAutomatically = preferenceHelper.getShouldTranslateReview();
        translateCountry = preferenceHelper.getLanguageCode();

        mProductReviewAdapter = new ProductReviewAdapter(getActivity(), mRecyclerView,
                translateCountry, shouldTranslateAutomatically, getFragmentManager());
        mProductReviewAdapter.setLoadMoreListener(this);
        mProductReviewAdapter.setOnItemRecyclerClickListener(this);
        mProductReviewAdapter.setEditReviewListener(this);
        mProductReviewAdapter.setReviewReplyListener(this);
        mProductReviewAdapter.setLikeListener(this);
        mProductReviewAdapter.setTranslateReviewListener(this);
        mProductReviewAdapter.setParentFragment(this);
        mRecyclerView.setAdapter(mProductReviewAdapter);

        // The change listener is attached only at the end of onSuccess, so this reset does not
        // open the rating screen.
        mProductRatingBar.setRating(0f);
        mNotificationReviewId = preferenceHelper.getRedirectCommentId();
        mNotificationReplyId = preferenceHelper.getRedirectCommentReplyId();
        // Any positive redirect id counts as arriving from a notification; 0 means none.
        isFromNotification = (mNotificationReviewId > 0);
        DataRepository dataRepository = DataRepositoryFactory.createDataRepository(getActivity());
        mPresenter = new ProductDetailPresenter(dataRepository, this);
        // The result arrives in onSuccess(ProductDetail), or in showError if the request fails.
        mPresenter.getProductDetail(mProductId);

        // mProduct is read when the row is tapped; onSuccess fills it, and onSuccess is also where
        // this row is made visible.
        llProductLink.setOnClickListener(v -> {
            AffiliateLinksDialog dialog = AffiliateLinksDialog.newInstance(mProduct.getId());
            dialog.show(getChildFragmentManager(), "UnfollowDialog");
        });

        // The brand screen opens only after onLoadBrandSuccess has stored a brand whose
        // description, image and logo are all non-blank; otherwise the tap only prints to standard
        // output.
        mProductBrandTextView.setOnClickListener(v -> {
            if (mBrand != null) {
                if (hasBrandDetails()) {
                    loadFragment(BrandFragment.newInstance(InteractionType.TapLabel, mBrandId), true);
                    mListener.showHideBottomOptions(true);
                } else {
                    System.out.println("Brand does not have a complete details");
                }
            }
        });

        imgProductReport.setOnClickListener(view -> {
            mReportSelectionDialog = ReportSelectionDialog.newInstance(ReportValues.EntityType.Product, mProductId);
            mReportSelectionDialog.show(getChildFragmentManager(), "ReportSelectionDialog");
        });
    }

    @Override
    protected void destroyView() {
        hideProgressDialog();
    }

    @Override
    public void onResume() {
        // Each return to this screen shows the bottom options again, because the rating and
        // edit-review paths hide them.
        super.onResume();
        if (mListener != null)
            mListener.showHideBottomOptions(true);
        Handler handler = new Handler();

    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        loadFragment(RatingFragment.newInstance(InteractionType.DragIconImage, mProductId,
                mProductRatingBar.getRating(), mProduct.getCategoryName(), mImageUrl,
                mProductBrandTextView.getText().toString(), mProductNameTextView.getText().toString(), false), true);
        mListener.showHideBottomOptions(false);
    }

    /**
     * Rounds a positive fraction up to the next half. For 3.2, i is 3 and the fraction 0.2 gives
     * 3.5. For 3.7 the fraction is above 0.5, so the result is 4. For 3.5 the fraction equals 0.5
     * and the result stays 3.5. Whole numbers come back unchanged.
     */
    public static float roundToHalf(float d) {
        int i = (int) d;
        float result = d - i;
        return result > 0 ? i + (result > 0.5f ? 1f : 0.5f) : i;
    }

    @Override
    public void onSuccess(ProductDetail productDetail) {
        if (!Optional.ofNullable(getActivity()).isPresent()) {
            // Do not update UI if Activity instance is null
            return;
        }
        if (isFirstLoadProductDetail) {
            isFirstLoadProductDetail = false;
            pageLoadEndDate = new Date();
        }

        mProduct = productDetail;
        // The affiliate link row appears only when the product has a non-empty link and the
        // language code is "da".
        if (!TextUtils.isEmpty(productDetail.getLink()) && translateCountry.equalsIgnoreCase("da")) {
            llProductLink.setVisibility(View.VISIBLE);
        }
        // An image path that begins with "http" is used as given; any other path is appended to a
        // fixed base address.
        if (productDetail.getImageUrl().startsWith("http")) {
            AppUtils.loadImage(getActivity(), mProductImageView, productDetail.getImageUrl());
        } else {
            AppUtils.loadImage(getActivity(), mProductImageView, "https://media-storage.example/images/" +
                    productDetail.getImageUrl());
        }
        mBrandId = productDetail.getBrandId();

        // The trimmed brand name is also stored in the static DataUtils.BrandName, where other
        // code can read it.
        DataUtils.BrandName = mBrandName = productDetail.getBrandName().trim();
        mProductBrandTextView.setText(mBrandName);
        mProductNameTextView.setText(productDetail.getName().trim());
        mProductSubtTextView.setHint(productDetail.getSubCategoryName().trim());
        // The number in brackets is getTotalRate formatted with %d, so 12 ratings add " (12)"
        // after the Reviews text.
        String reviewsCount = getString(R.string.Reviews) + String.format(" (%d)", productDetail.getTotalRate());
        mProductCommentsCountTextView.setText(reviewsCount);
        mIsMustHave = productDetail.isMustHave();

        // Formatted to one decimal in the default locale, so an average of 4.26 shows as 4.3.
        mProductAverageRatingTextView.setText(String.format("%.1f", productDetail.getAvgRate()));

        // The brand is fetched on every product load; the result reaches onLoadBrandSuccess and
        // fills mBrand.
        DataRepository dataRepository = DataRepositoryFactory.createDataRepository(getActivity());
        brandPresenter = new BrandPresenter(dataRepository, this);
        brandPresenter.getBrand(mBrandId);

        if (productDetail.isMustHave()) {
            mHaveProductImage.setImageResource(R.drawable.ico_heart_full);
        } else {
            mHaveProductImage.setImageResource(R.drawable.ico_heart_empty);
        }

        // Reviews are requested only when the product has at least one rating, 20 per page. The
        // stream that will be displayed is requested first.
        if (productDetail.getTotalRate() > 0) {
            if (shouldTranslateAutomatically) {
                mPresenter.getProductReview(mProductId, PAGE_COUNT, 20, translateCountry);
                mPresenter.getProductReview(mProductId, PAGE_COUNT, 20);
            } else {
                mPresenter.getProductReview(mProductId, PAGE_COUNT, 20);
                mPresenter.getProductReview(mProductId, PAGE_COUNT, 20, translateCountry);
            }
        }

        // When the user has already rated, the bar becomes display-only and shows the average, and
        // the hint is hidden. Otherwise the bar stays at 0 and can be dragged, and the hint is
        // shown.
        if (productDetail.isRate()) {
            mProductRatingBar.setIsIndicator(true);
            mProductRatingInfoTextView.setVisibility(View.GONE);
            mProductRatingBar.setRating(productDetail.getAvgRate());
        } else {
            mProductRatingInfoTextView.setVisibility(View.VISIBLE);
        }
        // Attached after every setRating above, so those calls do not trigger onRatingChanged from
        // inside this method.
        mProductRatingBar.setOnRatingBarChangeListener(this);
    }

    @Override
    public void onSuccessReviewsTranslated(List<ProductReview> reviews) {
        if (isFirstLoadReviewsTranslated && shouldTranslateAutomatically) {
            isFirstLoadReviewsTranslated = false;
            pageLoadEndDate = new Date();
        }

        List<ProductReview> filteredReviews = new ArrayList<>();
        List<ProductReview.Reply> allReviewsReplies = new ArrayList<>();

        // An entry with a non-zero parent id is dropped together with any replies it carries.
        for (ProductReview review : reviews) {
            if (review.getParentId() == 0) {
                filteredReviews.add(review);
                if (review.getReplies() != null) {
                    allReviewsReplies.addAll(review.getReplies());
                }
            }
        }
        Collections.sort(filteredReviews, (o1, o2) -> o2.getDate().compareTo(o1.getDate()));
        Collections.sort(allReviewsReplies, (o, t1) -> o.getDate().compareTo(t1.getDate()));
        translatedReviews.addAll(filteredReviews);
        mProductReviewAdapter.appendTranslatedReplies(allReviewsReplies);
        if (shouldTranslateAutomatically) {
            mProductReviewAdapter.updateLoadMoreItems(filteredReviews);
        }

        // The whole collected list is searched, not just this page. If the id occurs more than
        // once, the last index wins, and that index is used directly as the adapter position.
        boolean isPositionFound = false;
        int actualPosition = 0;
        int position = 0;
        for (ProductReview review : translatedReviews) {
            if (isFromNotification && mNotificationReviewId == review.getId()) {
                actualPosition = position;
                isPositionFound = true;
            }
            position++;
        }

        // While the notification review is missing, the driving stream asks for the next page of
        // both streams, as scrolling to the end does. Paging continues until the review is found,
        // or an empty page arrives, for which the presenter gives no callback. isFromNotification
        // is never cleared, so every later page also re-scrolls to that review.
        if (isFromNotification) {
            if (!isPositionFound) {
                if (shouldTranslateAutomatically) {
                    onLoadMore();
                }
            } else {
                mRecyclerView.scrollToPosition(actualPosition);
            }
        }
    }

    @Override
    public void onSuccessReviewsOriginal(List<ProductReview> reviews) {
        if (isFirstLoadReviewsOriginal && !shouldTranslateAutomatically) {
            isFirstLoadReviewsOriginal = false;
            pageLoadEndDate = new Date();
        }

        List<ProductReview> filteredReviews = new ArrayList<>();
        List<ProductReview.Reply> allReviewsReplies = new ArrayList<>();
        for (ProductReview review : reviews) {
            if (review.getParentId() == 0) {
                filteredReviews.add(review);
                if (review.getReplies() != null) {
                    allReviewsReplies.addAll(review.getReplies());
                }
            }
        }
        Collections.sort(filteredReviews, (o1, o2) -> o2.getDate().compareTo(o1.getDate()));
        Collections.sort(allReviewsReplies, (o, t1) -> o.getDate().compareTo(t1.getDate()));
        originalReviews.addAll(filteredReviews);

        mProductReviewAdapter.appendOriginalReplies(allReviewsReplies);
        if (!shouldTranslateAutomatically) {
            mProductReviewAdapter.updateLoadMoreItems(filteredReviews);
        }

        boolean isPositionFound = false;
        int actualPosition = 0;
        int position = 0;
        for (ProductReview review : originalReviews) {
            if (isFromNotification && mNotificationReviewId == review.getId()) {
                actualPosition = position;
                isPositionFound = true;
            }
            position++;
        }

        // Same notification paging and scrolling as the translated callback, but driven by this
        // stream when auto-translate is off.
        if (isFromNotification) {
            if (!isPositionFound) {
                if (!shouldTranslateAutomatically) {
                    onLoadMore();
                }
            } else {
                mRecyclerView.scrollToPosition(actualPosition);
            }
        }
    }

    @Override
    public void onSuccessLike(String data) {

    }

    @Override
    public void onSuccess(String data) {
        Toast.makeText(getActivity(), data, Toast.LENGTH_SHORT).show();
        mHaveProductImage.setImageResource(R.drawable.ico_heart_full);
    }

    @Override
    public void onReplySuccess(ProductReviewAdapter productReviewAdapter, ReviewReplyAdapter replyAdapter,
                               int ReviewId, String ReviewContent) {

        Log.d("ProductDetailFragment", "Reply Success");


        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(getContext());
        String UserAvatar = preferenceHelper.getAvatar();
        int UserId = preferenceHelper.getUserId();
        String UserName = preferenceHelper.getUserName();

        ProductReview.Reply reply = new ProductReview.Reply();
        // The date shows the day, a full month name and the year, formatted in the default locale.
        String date = new SimpleDateFormat("dd. MMMM yyyy").format(new Date());
        ProductReview.Reviewer reviewer = new ProductReview.Reviewer();
        reviewer.setBrandId(0);
        reviewer.setId(UserId);
        reviewer.setAvatar(UserAvatar);
        reviewer.setName(UserName);
        // The reply is built locally from the stored user profile and shown straight away; it is
        // not reloaded from the server. Its id is a negative one of its own, which no server reply has.
        reply.setNewReply(true);
        reply.setReviewer(reviewer);
        reply.setId(--mNewReplyId);
        reply.setAvatar(PreferenceHelper.getInstance(getContext()).getAvatar());
        reply.setContent(ReviewContent);
        reply.setDate(date);
        reply.setReplyCount(1);

        List<ProductReview.Reply> replies = new ArrayList<>();
        replies.add(reply);

        // The reply goes into both the original and translated reply lists and into the reply
        // adapter's rows, so it shows whichever language mode is active.
        productReviewAdapter.appendOriginalReplies(replies);
        productReviewAdapter.appendTranslatedReplies(replies);
        replyAdapter.appendTranslatedReplies(replies);
        replyAdapter.updateLoadMoreItems(replies);
    }

    @Override
    public void onUnMustHaveProductSuccess(String data) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), data, Toast.LENGTH_SHORT).show();
            mHaveProductImage.setImageResource(R.drawable.ico_heart_empty);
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
    public void showError(String error) {
        Optional.ofNullable(getActivity()).ifPresent(activity -> {
            Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
        });

    }

    @Override
    public void onClick(View view) {
        if (view == mProductMustHaveTextView) {
            if (!mIsMustHave) {
                mPresenter.haveProduct(mProductId);
                mIsMustHave = true;
            } else {
                mPresenter.unMustHaveProduct(mProductId);
                mIsMustHave = false;
            }
        } else if (view == mProductDetailContainer) {
            if (mProduct != null) {
                ProductDetailDialog.newInstance(mProduct.getImageUrl(), mProduct.getName(), mProduct.getBrandName(), mProduct.getSubCategoryName())
                        .show(getChildFragmentManager(), "detailDialog");
            }
        }
    }

    @Override
    public void onLoadMore() {
        PAGE_COUNT += 1;
        mPresenter.getProductReview(mProductId, PAGE_COUNT, 20);

        mPresenter.getProductReview(mProductId, PAGE_COUNT, 20, translateCountry);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (mUserId == PreferenceHelper.getInstance(getActivity()).getUserId()) {
            menu.clear();
            inflater.inflate(R.menu.edit_product_menu, menu);
        } else {
            menu.clear();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_edit_product) {
            loadFragment(CreateProductFragment.updateProductInstance(InteractionType.TapButton, mProduct), true);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onEditReviewClick(ProductReview review) {
        loadFragment(RatingFragment.updateReviewInstance(mProductId, review.getRating(),
                mProduct.getCategoryName(), mImageUrl, mProductBrandTextView.getText().toString(),
                mProductNameTextView.getText().toString(), review.getId(),
                review.getContent(), review.isSponsored()), true);
        mListener.showHideBottomOptions(false);
    }

    @Override
    public void onItemClick(ProductReview productReview) {
        CommentDetailDialog dialog = CommentDetailDialog.newInstance(productReview.getReviewer().getAvatar(),
                productReview.getReviewer().getName(), productReview.getContent(), productReview.getRating(), true);
        dialog.show(getChildFragmentManager(), "commentDetailDialog");
    }

    @Override
    public void onReplyClick(ProductReviewAdapter productReviewAdapter, ReviewReplyAdapter replyAdapter,
                             String ReviewContent, int ReviewId) {
        mPresenter.ReviewReply(productReviewAdapter, replyAdapter, ReviewContent, ReviewId);
    }

    @Override
    public void onLikeToggle(int reviewId) {
        mPresenter.likeReview(reviewId);
    }

    @Override
    public String onToggleTranslate(int reviewId, boolean shouldTranslateAutomatically) {
        String contentToReturn = "";
        if (shouldTranslateAutomatically) {
            for (ProductReview review : translatedReviews) {
                if (review.getId().equals(reviewId)) {
                    contentToReturn = review.getContent();
                }
            }
        } else {
            for (ProductReview review : originalReviews) {
                if (review.getId().equals(reviewId)) {
                    contentToReturn = review.getContent();
                }
            }
        }

        return contentToReturn;

    }

    /**
     * Treats a null field as empty and needs all three fields to be non-blank; the caller makes
     * sure mBrand is not null.
     */
    private boolean hasBrandDetails() {
        String description = mBrand.getDescription() == null ? "" : mBrand.getDescription();
        String imageUrl = mBrand.getImageUrl() == null ? "" : mBrand.getImageUrl();
        String logoUrl = mBrand.getLogoUrl() == null ? "" : mBrand.getLogoUrl();

        if ((!description.trim().equals("") && !imageUrl.trim().equals("") && !logoUrl.trim().equals("")))
            return true;
        else
            return false;
    }

    @Override
    public void onLoadBrandSuccess(BrandPage data) {
        if (data != null) {
            mBrand = data;
        }
    }

    @Override
    protected void setPage(SessionPage mPage) {
        super.setPage(SessionPage.ProductDetailFragment);
    }

}
