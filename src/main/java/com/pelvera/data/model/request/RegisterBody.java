/*
 * Holds registration data filled by one of two constructors: an email with the fbAccessToken, or
 * email, password, avatar, confirmation, name and gender.
 */
package com.pelvera.data.model.request;

public class RegisterBody {
    private String email;
    private String password;
    private String avatar;
    private String confirmedPassword;
    private String fullName;
    private boolean gender;
    private String fbAccessToken;

    /**
     * Leaves password, avatar, confirmedPassword and fullName null and gender false.
     */
    public RegisterBody(String email, String fbAccessToken) {
        this.email = email;
        this.fbAccessToken = fbAccessToken;
    }

    /**
     * Leaves fbAccessToken null; password and confirmedPassword are stored as given and never
     * compared here.
     */
    public RegisterBody(String email, String password, String avatar, String confirmedPassword, String fullName, boolean gender) {
        this.email = email;
        this.password = password;
        this.avatar = avatar;
        this.confirmedPassword = confirmedPassword;
        this.fullName = fullName;
        this.gender = gender;
    }
}
