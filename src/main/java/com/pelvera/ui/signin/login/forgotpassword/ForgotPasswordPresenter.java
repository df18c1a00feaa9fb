/*
 * Connects the forgot-password screen to ForgotPasswordUseCase. Each ForgotPassword call shows
 * progress, runs the use case with the email, and routes its result to the view: on success,
 * progress is hidden before onSuccess so the next screen opens without the indicator; on error,
 * the message is shown and then progress is hidden.
 */
package com.pelvera.ui.signin.login.forgotpassword;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.account.ForgotPasswordUseCase;

public class ForgotPasswordPresenter {

    private ForgotPasswordView mView;
    private ForgotPasswordUseCase mForgotPasswordUseCase;

    public ForgotPasswordPresenter(DataRepository dataRepository, ForgotPasswordView view) {
        mView = view;
        mForgotPasswordUseCase = new ForgotPasswordUseCase(dataRepository);
    }

    public void ForgotPassword(String email) {
        mView.showProgress();

        ForgotPasswordUseCase.RequestValue requestValue = new ForgotPasswordUseCase.RequestValue(email);
        mForgotPasswordUseCase.execute(requestValue, new UseCaseCallback<String>() {
            @Override
            public void onSuccess(String code) {
                mView.hideProgress();
                mView.onSuccess(code);
            }

            @Override
            public void onError(String message) {
                mView.showError(message);
                mView.hideProgress();
            }
        });
    }
}
