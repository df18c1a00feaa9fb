package com.pelvera.data.model.request;

/**
 * Request body carrying the product id to remove from must-haves.
 */
public class UnMustHaveBody {
    private int productId;

    public UnMustHaveBody(int productId) {
        this.productId = productId;
    }
}
