package com.pelvera.data.model;

/**
 * A brand as listed; isFav tells whether the current user has it among the favourites.
 */
public class Brand {

    private int id;
    private String name;
    /**
     * There is no setter, so toggling a favourite does not change this object.
     */
    private boolean isFav;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isFav() {
        return isFav;
    }
}
