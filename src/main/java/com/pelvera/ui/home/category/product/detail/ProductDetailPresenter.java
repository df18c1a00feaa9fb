/*
 * Turns each product-screen request into a call to a use case built on the shared DataRepository,
 * and sends the outcome back to a ProductDetailView. Every request method follows the same steps:
 * do nothing if the view is null, show progress, run the use case with a request value, then hide
 * progress in both callbacks before passing on the result or the error message. Each kind of
 * request has its own view callback, except that product detail and must-have both use onSuccess,
 * with different argument types. The two getProductReview overloads share loadReviews, which picks
 * the callback from a flag.
 */
package com.pelvera.ui.home.category.product.detail;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.ProductDetail;
import com.pelvera.data.model.ProductReview;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.account.UnMustHaveProductUseCase;
import com.pelvera.data.usecases.product.GetProductDetailUseCase;
import com.pelvera.data.usecases.product.GetProductReviewUseCase;
import com.pelvera.data.usecases.product.HaveProductUseCase;
import com.pelvera.data.usecases.product.LikeReviewUseCase;
import com.pelvera.data.usecases.product.ReviewReplyUseCase;

import java.util.List;

/**
 * Runs the product detail, review, must-have, like and reply use cases for one product screen and
 * reports results to a ProductDetailView. Each request shows progress before execution and hides
 * it in both callbacks.
 */
public class ProductDetailPresenter {

    /**
     * mView is set once in the constructor and never replaced. Each request method checks it for
     * null before doing anything.
     */
    private ProductDetailView mView;
    private GetProductDetailUseCase mGetProductDetailUseCase;
    private GetProductReviewUseCase mGetProductReviewUseCase;
    private HaveProductUseCase mHaveProductUseCase;
    private UnMustHaveProductUseCase mUnMustHaveProductUseCase;
    private LikeReviewUseCase mLikeReviewUseCase;
    private ReviewReplyUseCase mReviewReplyUseCase;

    /**
     * All six use cases are created once from the same repository and reused for every request
     * this presenter makes.
     */
    public ProductDetailPresenter(DataRepository dataRepository, ProductDetailView view) {
        this.mView = view;
        this.mGetProductDetailUseCase = new GetProductDetailUseCase(dataRepository);
        this.mGetProductReviewUseCase = new GetProductReviewUseCase(dataRepository);
        this.mHaveProductUseCase = new HaveProductUseCase(dataRepository);
        this.mUnMustHaveProductUseCase = new UnMustHaveProductUseCase(dataRepository);
        this.mLikeReviewUseCase = new LikeReviewUseCase(dataRepository);
        this.mReviewReplyUseCase = new ReviewReplyUseCase(dataRepository);
    }

    public void getProductDetail(int productId) {
        // With a null view nothing runs, not even the progress indicator.
        if (mView != null) {
            mView.showProgress();
            GetProductDetailUseCase.RequestValue requestValue =
                    new GetProductDetailUseCase.RequestValue(productId);
            mGetProductDetailUseCase.execute(requestValue, new UseCaseCallback<ProductDetail>() {
                @Override
                public void onSuccess(ProductDetail response) {
                    // hideProgress comes first in both callbacks, so each showProgress is matched
                    // by one hide, whichever callback runs.
                    mView.hideProgress();
                    mView.onSuccess(response);
                }

                @Override
                public void onError(String message) {
                    mView.hideProgress();
                    mView.showError(message);
                }
            });
        }
    }

    /**
     * Loads a page of reviews as they were written; the result goes to onSuccessReviewsOriginal.
     */
    public void getProductReview(int productId, int page, int pageSize) {
        // Passing false sends a non-empty page to onSuccessReviewsOriginal.
        loadReviews(new GetProductReviewUseCase.RequestValue(productId, page, pageSize), false);
    }

    /**
     * Loads a page of reviews translated into the given language; the result goes to
     * onSuccessReviewsTranslated.
     */
    public void getProductReview(int productId, int page, int pageSize, String language) {
        loadReviews(new GetProductReviewUseCase.RequestValue(productId, page, pageSize, language), true);
    }

    /**
     * An empty page gives no callback, so paging stops there: the list keeps its rows and the
     * search for a notification's review ends.
     */
    private void loadReviews(GetProductReviewUseCase.RequestValue requestValue, final boolean isTranslated) {
        if (mView != null) {
            mView.showProgress();
            mGetProductReviewUseCase.execute(requestValue, new UseCaseCallback<List<ProductReview>>() {
                @Override
                public void onSuccess(List<ProductReview> reviews) {
                    mView.hideProgress();
                    // Progress is still hidden for an empty page and for a null list. Neither case
                    // reaches a review callback, and no error is shown.
                    if (reviews == null || reviews.isEmpty()) {
                        return;
                    }
                    // The flag comes from whichever overload called loadReviews, not from the
                    // request value. Only the overload that takes a language passes true.
                    if (isTranslated) {
                        mView.onSuccessReviewsTranslated(reviews);
                    } else {
                        mView.onSuccessReviewsOriginal(reviews);
                    }
                }

                @Override
                public void onError(String message) {
                    mView.hideProgress();
                    // Review errors go to showError the same way for both overloads.
                    mView.showError(message);
                }
            });
        }
    }

    public void haveProduct(int productId) {
        if (mView != null) {
            mView.showProgress();
            HaveProductUseCase.RequestValue requestValue = new HaveProductUseCase.RequestValue(productId);
            mHaveProductUseCase.execute(requestValue, new UseCaseCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    mView.hideProgress();
                    // A successful must-have goes to the String overload of onSuccess, while
                    // getProductDetail uses the ProductDetail overload. Java picks between them by
                    // the argument's type.
                    mView.onSuccess(response);
                }

                @Override
                public void onError(String message) {
                    mView.hideProgress();
                    mView.showError(message);
                }
            });
        }
    }

    public void unMustHaveProduct(int productId) {
        if (mView != null) {
            mView.showProgress();
            UnMustHaveProductUseCase.RequestValue requestValue =
                    new UnMustHaveProductUseCase.RequestValue(productId);
            mUnMustHaveProductUseCase.execute(requestValue, new UseCaseCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    mView.hideProgress();
                    // Removing a must-have has its own callback, so the view can tell it apart
                    // from adding one.
                    mView.onUnMustHaveProductSuccess(response);
                }

                @Override
                public void onError(String message) {
                    mView.hideProgress();
                    mView.showError(message);
                }
            });
        }
    }

    public void likeReview(int reviewId) {
        if (mView != null) {
            mView.showProgress();
            LikeReviewUseCase.RequestValue requestValue = new LikeReviewUseCase.RequestValue(reviewId);
            mLikeReviewUseCase.execute(requestValue, new UseCaseCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    mView.hideProgress();
                    // The response text from the use case is passed to the view unchanged.
                    mView.onSuccessLike(response);
                }

                @Override
                public void onError(String message) {
                    mView.hideProgress();
                    mView.showError(message);
                }
            });
        }
    }

    /**
     * The two adapters are handed back unchanged with the review id and the sent text, so the
     * view can add the reply to the row it came from.
     */
    public void ReviewReply(final ProductReviewAdapter productReviewAdapter, final ReviewReplyAdapter replyAdapter,
                            final String content, final int reviewId) {
        if (mView != null) {
            mView.showProgress();
            ReviewReplyUseCase.RequestValue requestValue = new ReviewReplyUseCase.RequestValue(content, reviewId);
            mReviewReplyUseCase.execute(requestValue, new UseCaseCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    mView.hideProgress();
                    // The response string is not used here. The view gets back the call's own
                    // inputs: both adapters, the review id and the text that was sent.
                    mView.onReplySuccess(productReviewAdapter, replyAdapter, reviewId, content);
                }

                @Override
                public void onError(String message) {
                    mView.hideProgress();
                    mView.showError(message);
                }
            });
        }
    }
}
