/*
 * Callbacks a profile-editing screen implements, one success and one failure per action.
 */
package com.pelvera.ui.home.profile.editprofile;

public interface IEditProfileView {
    void onSuccessUpdateProfile(String uriImage);
    void onFailUpdateProfile();

    void onSuccessDeleteAccount();
    void onFailDeleteAccount();

    void onSuccessUpdatePassword();
    void onFailUpdatePassword();
}
