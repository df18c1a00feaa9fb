/*
 * Carries a provider name, access token and avatar set by the constructor; only the token can be
 * read or replaced afterwards.
 */
package com.pelvera.data.model.request;

public class LoginBody {

    String provider;
    String accessToken;
    String avatar;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public LoginBody(String provider, String accessToken, String avatar) {
        this.provider = provider;
        this.accessToken = accessToken;
        this.avatar = avatar;
    }
}
