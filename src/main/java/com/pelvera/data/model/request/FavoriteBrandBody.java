/*
 * Wraps a single brand id, set once by the constructor.
 */
package com.pelvera.data.model.request;

public class FavoriteBrandBody {
    int brandId;

    public FavoriteBrandBody(int brandId) {
        this.brandId = brandId;
    }
}
