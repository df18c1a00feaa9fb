package com.pelvera.data.model;

/**
 * Answer of the session route: the token that identifies the current usage session.
 */
public class Ping {

    /**
     * Null if the reply holds no token; there is no setter.
     */
    private String sessionToken;

    public String getSessionToken() {
        return sessionToken;
    }
}
