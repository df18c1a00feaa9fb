package com.pelvera.data.model;

/**
 * A user who liked a feed item.
 */
public class LikeFeed {

    /**
     * Plain holder with no setters; the fields come only from the reply.
     */
    private int userId;
    private String userName;
    private String userAvatar;

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }
}
