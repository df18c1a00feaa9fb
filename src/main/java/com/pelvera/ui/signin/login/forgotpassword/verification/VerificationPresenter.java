/*
 * Checks a forgotten-password code for an email through the use case and reports back to its view.
 * Progress is shown before the request and hidden on either reply, and then the view gets the
 * success message or the error text.
 */
package com.pelvera.ui.signin.login.forgotpassword.verification;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.account.VerifyForgotPasswordUseCase;

public class VerificationPresenter {

    private VerificationView mView;
    private VerifyForgotPasswordUseCase mVerifyForgotPasswordUseCase;

    public VerificationPresenter(DataRepository dataRepository, VerificationView view) {
        mView = view;
        mVerifyForgotPasswordUseCase = new VerifyForgotPasswordUseCase(dataRepository);
    }

    public void VerifyForgotPassword(String email, String code) {
        mView.showProgress();

        VerifyForgotPasswordUseCase.RequestValue requestValue = new VerifyForgotPasswordUseCase.RequestValue(email, code);
        mVerifyForgotPasswordUseCase.execute(requestValue, new UseCaseCallback<String>() {
            @Override
            public void onSuccess(String message) {
                // Progress is hidden before onSuccess, because the view's onSuccess opens the
                // reset-password step.
                mView.hideProgress();
                mView.onSuccess(message);
            }

            @Override
            public void onError(String message) {
                mView.showError(message);
                mView.hideProgress();
            }
        });
    }
}
