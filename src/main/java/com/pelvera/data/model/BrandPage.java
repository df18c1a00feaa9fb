package com.pelvera.data.model;

import java.util.List;

/**
 * A brand's page: its texts and images, whether it is a favourite, and its categories.
 */
public class BrandPage {

    private String name;
    private String description;
    private String imageUrl;
    private String logoUrl;
    /**
     * Only a getter, so this copy does not change when the favourite is toggled.
     */
    private boolean isFavorite;
    /**
     * Has no initializer, so it is null unless the reply supplies categories.
     */
    private List<BrandCategory> categories;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public List<BrandCategory> getCategories() {
        return categories;
    }
}
