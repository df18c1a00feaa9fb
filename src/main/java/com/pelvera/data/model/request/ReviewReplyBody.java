/*
 * Pairs reply text with a review id, both set by the constructor.
 */
package com.pelvera.data.model.request;

public class ReviewReplyBody {
    private String content;
    private int reviewId;

    public ReviewReplyBody(String content, int reviewId) {
        this.content = content;
        this.reviewId = reviewId;
    }
}
