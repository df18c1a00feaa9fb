/*
 * Runs the external login use case for the sign-in screen and turns its callback into view calls.
 * Success goes to onSuccess. An error text exactly equal to "Fb email not found" goes to
 * onEmailNotFound with the request's access token, and any other error is shown as a message. Both
 * outcomes end with hideProgress.
 */
package com.pelvera.ui.signin;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.Account;
import com.pelvera.data.model.request.LoginBody;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.account.LoginExternalUseCase;

public class SignInPresenter {

    private SignInView mView;
    private LoginExternalUseCase mLoginExternalUseCase;

     public SignInPresenter(DataRepository repository, SignInView view) {
         this.mView = view;
         mLoginExternalUseCase = new LoginExternalUseCase(repository);
     }

     public void loginExternal(LoginBody request) {
         // With no view attached, the request is dropped and the use case never runs.
         if (mView != null) {
             LoginExternalUseCase.RequestValue requestValue = new LoginExternalUseCase.RequestValue(request);
             mLoginExternalUseCase.execute(requestValue, new UseCaseCallback<Account>() {
                 @Override
                 public void onSuccess(Account account) {
                     mView.onSuccess(account);
                     // Runs after onSuccess, which in SignInActivity has already started the home
                     // screen and called finish.
                     mView.hideProgress();
                 }

                 @Override
                 public void onError(String error) {
                     switch (error) {
                         case "Fb email not found":
                             mView.onEmailNotFound(request.getAccessToken());
                             break;
                         default:
                             mView.showError(error);
                     }
                     mView.hideProgress();
                 }
             });
         }
     }
}
