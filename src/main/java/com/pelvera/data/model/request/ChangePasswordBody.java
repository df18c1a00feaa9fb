package com.pelvera.data.model.request;

/**
 * Request body carrying the current password and the new one.
 */
public class ChangePasswordBody {
    private String currentPassword;
    private String newPassword;

    /**
     * Both values are stored as given; nothing is checked here.
     */
    public ChangePasswordBody(String currentPassword, String newPassword) {
        this.currentPassword = currentPassword;
        this.newPassword = newPassword;
    }
}
