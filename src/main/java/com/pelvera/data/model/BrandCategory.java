package com.pelvera.data.model;

import java.util.ArrayList;

/**
 * A category shown on a brand page, with the brand's sub-categories in it.
 */
public class BrandCategory {

    private int id;
    private String name;
    /**
     * Has no initializer, so it stays null unless the reply supplies sub-categories.
     */
    private ArrayList<BrandSubCategory> subCategories;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<BrandSubCategory> getSubCategories() {
        return subCategories;
    }
}
