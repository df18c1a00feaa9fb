/*
 * Drives the two sign-up requests for a SignUpView. Register sends the form to the register use
 * case, and LoginInternal logs the new account in. The view links the two by calling LoginInternal
 * from its onSuccess().
 */
package com.pelvera.ui.signin.signup;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.Account;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.account.LoginInternalUseCase;
import com.pelvera.data.usecases.account.RegisterAccountUseCase;

/**
 * Registers an account and then logs it in; progress stays shown from the register call until the
 * login has answered.
 */
public class SignUpPresenter {

    private SignUpView mView;
    private RegisterAccountUseCase mRegisterAccountUseCase;
    private LoginInternalUseCase mLoginInternalUseCase;

    public SignUpPresenter(DataRepository dataRepository, SignUpView view) {
        mView = view;
        mRegisterAccountUseCase = new RegisterAccountUseCase(dataRepository);
        mLoginInternalUseCase = new LoginInternalUseCase(dataRepository);
    }

    /**
     * gender carries the male radio button's state. Both the password and its confirmation are
     * passed on unchanged.
     */
    public void Register(String email, String password, String avatar, String confirmedPassword, String fullName, boolean gender) {
        mView.showProgress();

        RegisterAccountUseCase.RequestValue requestValue = new RegisterAccountUseCase.RequestValue(email, password, avatar, confirmedPassword, fullName, gender);
        mRegisterAccountUseCase.execute(requestValue, new UseCaseCallback<String>() {
            @Override
            public void onSuccess(String message) {
                // Progress is left on here, because the view's onSuccess() starts the login next.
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
        // Shown again even though Register left it visible, so a login call on its own also shows
        // progress.
        mView.showProgress();

        LoginInternalUseCase.RequestValue requestValue = new LoginInternalUseCase.RequestValue(email, password);
        mLoginInternalUseCase.execute(requestValue, new UseCaseCallback<Account>() {
            @Override
            public void onSuccess(Account account) {
                // Progress is not hidden on success, because the view then opens home and finishes
                // the activity.
                mView.onSuccess(account);
            }

            @Override
            public void onError(String message) {
                // Either error shows its message and then hides progress, so the form can be sent
                // again.
                mView.showError(message);
                mView.hideProgress();
            }
        });
    }
}
