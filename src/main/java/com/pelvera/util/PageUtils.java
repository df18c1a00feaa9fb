package com.pelvera.util;

/**
 * Values passed between pages.
 */
public class PageUtils {

    /**
     * Where the forgot-password flow was opened from. name equals the constant's own name, so
     * ForgotPasswordSource.valueOf(source.name) gives the constant back.
     */
    public enum ForgotPasswordSource {
        Login("Login"),
        EditProfile("EditProfile");

        /**
         * This string must stay equal to the constant's name. Renaming one without the other
         * breaks valueOf on a passed name.
         */
        public final String name;

        ForgotPasswordSource(String name) {
            this.name = name;
        }
    }
}
