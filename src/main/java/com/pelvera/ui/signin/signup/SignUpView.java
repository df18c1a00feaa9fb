package com.pelvera.ui.signin.signup;

import com.pelvera.data.model.Account;
import com.pelvera.ui.BaseView;

public interface SignUpView extends BaseView {
    /**
     * Called once the account is registered, before it is logged in.
     */
    void onSuccess();

    /**
     * Called with the logged-in account once the login after registration succeeds.
     */
    void onSuccess(Account account);
}
