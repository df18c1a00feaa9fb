/*
 * Presenter callbacks; adds a success hook carrying the use case's string.
 */
package com.pelvera.ui.signin.login.forgotpassword;

import com.pelvera.ui.BaseView;

public interface ForgotPasswordView extends BaseView {
    void onSuccess(String code);
}
