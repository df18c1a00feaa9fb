package com.pelvera.ui.signin.login.forgotpassword.verification;

import com.pelvera.ui.BaseView;

/**
 * Progress and error calls come from BaseView; this adds only the success step.
 */
public interface VerificationView extends BaseView {
    /**
     * Called once the server has accepted the code for the email.
     */
    void onSuccess(String message);
}
