/*
 * View contract for email and password login, adding the success callback.
 */
package com.pelvera.ui.signin.login;

import com.pelvera.data.model.Account;
import com.pelvera.ui.BaseView;

public interface LoginView extends BaseView {
    void onSuccessLogin(Account account);
}
