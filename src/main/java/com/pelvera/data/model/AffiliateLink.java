package com.pelvera.data.model;

/**
 * One shop offering a product: the shop's logo, the link to the product there and its price.
 */
public class AffiliateLink {

    /**
     * link opens the product at the shop; logoLink is only the shop's image.
     */
    private String link;
    private String logoLink;
    private double price;

    public String getLink() {
        return link;
    }

    public String getLogoLink() {
        return logoLink;
    }

    public double getPrice() {
        return price;
    }
}
