package com.pelvera.data.model.request;

/**
 * Request body carrying the id of the review to like.
 */
public class LikeReviewBody {
    private int reviewId;

    /**
     * Takes an int. ProductReview.getId() is an Integer, so a null id throws when it is unboxed
     * into this call.
     */
    public LikeReviewBody(int reviewId) {
        this.reviewId = reviewId;
    }
}
