/*
 * Plain holder for a listed product; it has only getters, so its values are fixed once it is
 * built.
 */
package com.pelvera.data.model;

/**
 * A product as listed. id and applicationUserId are boxed, as callers unbox them.
 */
public class Product {

    /**
     * id can be null; unboxing it to int when it is absent throws NullPointerException.
     */
    private Integer id;
    private String name;
    private String imageUrl;
    private float avgRate;
    private Brand brand;
    private String brandName;
    private Integer applicationUserId;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public float getAvgRate() {
        return avgRate;
    }

    public Brand getBrand() {
        return brand;
    }

    public String getBrandName() {
        return brandName;
    }

    public Integer getApplicationUserId() {
        return applicationUserId;
    }
}
