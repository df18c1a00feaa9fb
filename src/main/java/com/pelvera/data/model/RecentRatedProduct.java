/*
 * Plain holder for one rating entry. The like flag, share flag, like count and share count have
 * setters so the entry can be updated in place, while the rating and product details stay fixed.
 */
package com.pelvera.data.model;

/**
 * A recent rating in the Nyeste feed: who rated which product, how, and the like and share state
 * of the entry.
 */
public class RecentRatedProduct {

    private int id;
    private int userId;
    private String fullName;
    private String avatar;
    private int productId;
    private String productName;
    private String productAvatar;
    private String brandName;
    private String category;
    /**
     * A float, so fractional ratings such as 4.5 are kept as given.
     */
    private float rating;
    private boolean isLike;
    private boolean isShare;
    /**
     * The counts are independent of isLike and isShare; setting a flag does not change its count,
     * so a caller must update both.
     */
    private int totalLike;
    private int totalShare;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getFullName() {
        return fullName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductAvatar() {
        return productAvatar;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getCategory() {
        return category;
    }

    public float getRating() {
        return rating;
    }

    public boolean getIsLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public boolean getIsShare() {
        return isShare;
    }

    public void setIsShare(boolean isShare) {
        this.isShare = isShare;
    }

    /**
     * The getter and setter for totalLike are named getTotaLike and setTotaLike; callers must use
     * these names.
     */
    public int getTotaLike() {
        return totalLike;
    }

    public void setTotaLike(int totalLike) {
        this.totalLike = totalLike;
    }

    public int getTotalShare() {
        return totalShare;
    }

    public void setTotalShare(int totalShare) {
        this.totalShare = totalShare;
    }
}
