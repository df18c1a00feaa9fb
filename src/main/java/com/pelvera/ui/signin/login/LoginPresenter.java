/*
 * Runs the email and password login for a LoginView. It builds a LoginInternalUseCase from the
 * repository, shows progress, executes the use case and reports either the Account or an error
 * message. The view keeps progress visible until one of the two callbacks arrives.
 */
package com.pelvera.ui.signin.login;

import android.content.Context;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.Account;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.account.LoginInternalUseCase;
import com.pelvera.ui.BasePresenter;

public class LoginPresenter extends BasePresenter<LoginView> {
    private LoginInternalUseCase mGetInternalLoginUseCase;
    private LoginView mView;

    LoginPresenter(Context context, DataRepository dataRepository, LoginView loginView) {
        super(context, dataRepository, loginView);
        mView = loginView;
        mGetInternalLoginUseCase = new LoginInternalUseCase(dataRepository);
    }

    /**
     * Arguments go to the use case unchanged. On success, onSuccessLogin runs before hideProgress,
     * and in LoginFragment that handler starts the home activity and finishes the host activity.
     */
    public void loginInternal(String username, String password) {
        mView.showProgress();
        LoginInternalUseCase.RequestValue requestValue = new LoginInternalUseCase.RequestValue(username, password);
        mGetInternalLoginUseCase.execute(requestValue, new UseCaseCallback<Account>() {
            @Override
            public void onSuccess(Account response) {
                mView.onSuccessLogin(response);
                mView.hideProgress();
            }

            @Override
            public void onError(String error) {
                mView.showError(error);
                mView.hideProgress();
            }
        });
    }
}
