/*
 * Plain holder for a user profile; only avatar and isFollowed can be changed after it is built.
 */
package com.pelvera.data.model;

/**
 * A user's profile with counters; isFollowed tells whether the current user follows this user.
 */
public class Profile {

    private int id;
    private String fullName;
    private String email;
    private String avatar;
    private String language;
    private boolean beautyLover;
    /**
     * totalFollowed and totalFollowing have no setters, so changing isFollowed does not move
     * either counter.
     */
    private int totalFollowed;
    private int totalFollowing;
    private int totalProduct;
    private boolean isFollowed;

    public int getId() {
        return id;
    }

    public String getFullName() {
        return fullName;
    }

    public String getEmail() {
        return email;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Replaces the avatar string held here; no other field changes.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLanguage() {
        return language;
    }

    public boolean getBeautyLover() {
        return beautyLover;
    }

    public int getTotalFollowed() {
        return totalFollowed;
    }

    public int getTotalFollowing() {
        return totalFollowing;
    }

    public int getTotalProduct() {
        return totalProduct;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    /**
     * Changes only this object's flag; no request is made here.
     */
    public void setFollowed(boolean followed) {
        isFollowed = followed;
    }
}
