/*
 * Wraps one product id in a private field with no getter.
 */
package com.pelvera.data.model.request;

public class HaveProductBody {
    private int productId;

    public HaveProductBody(int productId) {
        this.productId = productId;
    }
}
