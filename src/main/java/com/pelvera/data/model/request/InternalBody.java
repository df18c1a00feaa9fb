/*
 * Holds an email and password pair, set once, with no getters.
 */
package com.pelvera.data.model.request;

public class InternalBody {
    private String email;
    private String password;

    public InternalBody(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
