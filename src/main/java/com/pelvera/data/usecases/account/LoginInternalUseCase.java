/*
 * Passes an email and a password to the repository's internal login, then relays the returned
 * account or the error message to the caller's callback unchanged.
 */
package com.pelvera.data.usecases.account;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.Account;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

/**
 * Logs in with email and password and forwards the returned account unchanged.
 */
public class LoginInternalUseCase extends UseCase<LoginInternalUseCase.RequestValue, Account> {

    public LoginInternalUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<Account> callback) {
        // Email and password are forwarded just as given, with no trimming or empty check here,
        // and in that argument order.
        mDataRepository.loginInternal(requestValue.email, requestValue.password, new UseCaseCallback<Account>() {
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
     * Both fields are package-private and fixed at construction, and only execute reads them.
     */
    public static class RequestValue implements UseCase.RequestValue {
        String email;
        String password;

        public RequestValue(String email, String password) {
            this.email = email;
            this.password = password;
        }
    }
}
