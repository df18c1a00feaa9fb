package com.pelvera.data.model.request;

/**
 * Body shared by the forgot, verify and reset password steps; parts a step does not use are sent
 * as empty strings.
 */
public class ForgotPasswordBody {
    private String email;
    private String code;
    private String password;

    /**
     * Stores the values unchecked, so a null passed in is sent as null rather than as an empty
     * string.
     */
    public ForgotPasswordBody(String email, String code, String password) {
        this.email = email;
        this.code = code;
        this.password = password;
    }
}
