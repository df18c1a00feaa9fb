package com.pelvera.data.model;

/**
 * Signed-in account returned by the login routes: the access token plus the user's id, name and
 * avatar.
 */
public class Account {

    /**
     * There are no setters or constructor, so these fields are only set when the login reply is
     * deserialized.
     */
    private String accessToken;
    private int userId;
    private String fullName;
    private String avatar;

    public String getAccessToken() {
        return accessToken;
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
}
