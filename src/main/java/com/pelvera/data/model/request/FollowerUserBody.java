/*
 * Wraps one user id in a private field with no getter.
 */
package com.pelvera.data.model.request;

public class FollowerUserBody {
    private int userId;

    public FollowerUserBody(int userId) {
        this.userId = userId;
    }
}
