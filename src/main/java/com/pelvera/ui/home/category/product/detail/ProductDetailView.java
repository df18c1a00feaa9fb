package com.pelvera.ui.home.category.product.detail;

import com.pelvera.data.model.ProductDetail;
import com.pelvera.data.model.ProductReview;
import com.pelvera.ui.BaseView;

import java.util.List;

/**
 * The callbacks a product detail screen receives from ProductDetailPresenter.
 */
public interface ProductDetailView extends BaseView {

    /**
     * The ProductDetail overload of onSuccess, taken when the details load; a bare null argument
     * matches both overloads and needs a cast.
     */
    void onSuccess(ProductDetail productDetail);

    /**
     * Receives the server message after the product was added to the must-have list.
     */
    void onSuccess(String data);

    /**
     * Receives one page of reviews in the user's language.
     */
    void onSuccessReviewsTranslated(List<ProductReview> reviews);

    /**
     * Receives one page of reviews in the language they were written in.
     */
    void onSuccessReviewsOriginal(List<ProductReview> reviews);

    /**
     * Carries the server's text as a String, like onSuccess(String), rather than a parsed model.
     */
    void onSuccessLike(String data);

    /**
     * The two adapters are the ones the reply was sent from, so the view can show the new reply
     * in the right row.
     */
    void onReplySuccess(ProductReviewAdapter productReviewAdapter, ReviewReplyAdapter replyAdapter,
                        int reviewId, String reviewContent);

    /**
     * The String counterpart of onSuccess(String) for taking the product off the must-have list.
     */
    void onUnMustHaveProductSuccess(String data);
}
