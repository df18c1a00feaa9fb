/*
 * Drives the two steps of password reset, each through its own use case built from the same
 * repository. ResetPassword sends email, code and new password; on success it calls the view's
 * no-argument onSuccess, which is expected to call LoginInternal. Each step shows progress when it
 * starts and, on error, shows the message and then hides progress. Neither success path hides
 * progress: the first hands straight on to the login, and the second gives the Account to the
 * view, which leaves for the home screen.
 */
package com.pelvera.ui.signin.login.forgotpassword.resetpassword;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.Account;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.account.LoginInternalUseCase;
import com.pelvera.data.usecases.account.ResetPasswordUseCase;

public class ResetPasswordPresenter {

    private ResetPasswordView mView;
    private ResetPasswordUseCase mResetPasswordUseCase;
    private LoginInternalUseCase mLoginInternalUseCase;

    public ResetPasswordPresenter(DataRepository dataRepository, ResetPasswordView view) {
        mView = view;
        mResetPasswordUseCase = new ResetPasswordUseCase(dataRepository);
        mLoginInternalUseCase = new LoginInternalUseCase(dataRepository);
    }

    public void ResetPassword(String email, String code, String newPassword) {
        mView.showProgress();

        ResetPasswordUseCase.RequestValue requestValue = new ResetPasswordUseCase.RequestValue(email, code, newPassword);
        mResetPasswordUseCase.execute(requestValue, new UseCaseCallback<String>() {
            @Override
            public void onSuccess(String message) {
                // The success message from the use case is discarded; the view only learns that
                // the reset succeeded.
                mView.onSuccess();
            }

            @Override
            public void onError(String message) {
                mView.showError(message);
                mView.hideProgress();
            }
        });
    }

    public void LoginInternal(final String email, final String password) {
        // Progress is already visible from the reset step when the view chains here; showing it
        // again keeps the call usable on its own.
        mView.showProgress();

        LoginInternalUseCase.RequestValue requestValue = new LoginInternalUseCase.RequestValue(email, password);
        mLoginInternalUseCase.execute(requestValue, new UseCaseCallback<Account>() {
            @Override
            public void onSuccess(Account account) {
                // Progress stays visible; the fragment's onSuccess(Account) moves on to the home
                // screen.
                mView.onSuccess(account);
            }

            @Override
            public void onError(String message) {
                mView.showError(message);
                mView.hideProgress();
            }
        });
    }
}
