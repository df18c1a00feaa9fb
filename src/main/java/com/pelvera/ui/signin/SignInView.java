/*
 * Callbacks the sign-in presenter uses to report login outcomes to its screen.
 */
package com.pelvera.ui.signin;

import com.pelvera.data.model.Account;
import com.pelvera.ui.BaseView;

public interface SignInView extends BaseView {
    void onSuccess(Account account);
    void onEmailNotFound(String accessToken);
}
