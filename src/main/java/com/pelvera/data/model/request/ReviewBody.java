/*
 * Holds a review's text, a float rating, the product id and a sponsored flag, set once by the
 * constructor.
 */
package com.pelvera.data.model.request;

public class ReviewBody {
    private String content;
    private float rate;
    private int productId;
    private boolean isSponsored;

    public ReviewBody(String content, float rate, int productId, boolean isSponsored) {
        this.content = content;
        this.rate = rate;
        this.productId = productId;
        this.isSponsored = isSponsored;
    }
}
