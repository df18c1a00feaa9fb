/*
 * Collects the fields that describe one product: name, description, image URL, barcode,
 * subcategory id, and both a brand name and a brand id.
 */
package com.pelvera.data.model.request;

public class ProductBody {
    private String name;
    private String description;
    private String imageUrl;
    private int subCategoryId;
    private String barcode;
    private String brandName;
    private int brandId;

    /**
     * Takes all seven values in this fixed order and checks none of them, so a null string is
     * stored as null.
     */
    public ProductBody(String name, String description, String imageUrl, int subCategoryId, String barcode, String brandName, int brandId) {
        this.name = name;
        this.description = description;
        this.imageUrl = imageUrl;
        this.subCategoryId = subCategoryId;
        this.barcode = barcode;
        this.brandName = brandName;
        this.brandId = brandId;
    }
}
