package com.pelvera.data.model;

/**
 * A sub-category of a category; groupName is the group it is listed under.
 */
public class SubCategory {

    private int id;
    private String name;
    /**
     * Id of the owning category; groupName only groups the rows it is listed under.
     */
    private int categoryId;
    private String groupName;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getGroupName() {
        return groupName;
    }
}
