/*
 * Sends an already-built LoginBody to the repository's external login, then passes the account it
 * gets back, or the error message, to the caller's callback without looking at either.
 */
package com.pelvera.data.usecases.account;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.Account;
import com.pelvera.data.model.request.LoginBody;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

/**
 * Logs in through an identity provider; the body is sent as given and the returned account is
 * forwarded unchanged.
 */
public class LoginExternalUseCase extends UseCase<LoginExternalUseCase.RequestValue, Account> {

    public LoginExternalUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<Account> callback) {
        // The body is handed over as it is, with no validation here, so any check on its fields
        // happens further down the chain or on the server.
        mDataRepository.loginExternal(requestValue.request, new UseCaseCallback<Account>() {
            @Override
            public void onSuccess(Account account) {
                callback.onSuccess(account);
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        });
    }

    /**
     * Wraps the prepared login body; execute reads the field directly.
     */
    public static class RequestValue implements UseCase.RequestValue {
        LoginBody request;

        public RequestValue(LoginBody request) {
            this.request = request;
        }
    }
}
