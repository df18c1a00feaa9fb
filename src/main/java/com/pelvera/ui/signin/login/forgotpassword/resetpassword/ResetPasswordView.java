package com.pelvera.ui.signin.login.forgotpassword.resetpassword;

import com.pelvera.data.model.Account;
import com.pelvera.ui.BaseView;

/**
 * Two success hooks: one after the reset, one with the logged-in Account.
 */
public interface ResetPasswordView extends BaseView {
    void onSuccess();

    void onSuccess(Account account);
}
