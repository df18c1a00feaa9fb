/*
 * Sends the request's email and access token to the repository's registerFromFB and forwards its
 * string response or error message unchanged. RegisterAccountUseCase makes the same repository
 * call when its token is non-null, but it passes the caller's callback directly instead of
 * wrapping it.
 */
package com.pelvera.data.usecases.account;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

public class LoginWithoutEmailUseCase extends UseCase<LoginWithoutEmailUseCase.RequestValue, String> {

    public LoginWithoutEmailUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<String> callback) {
        mDataRepository.registerFromFB(requestValue.email, requestValue.fbAccessToken, new UseCaseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        });
    }

    public static class RequestValue implements UseCase.RequestValue {
        /**
         * These fields are private yet readable in execute, because Java lets an enclosing class
         * reach the private members of its nested class.
         */
        private String email;
        private String fbAccessToken;

        public RequestValue(String email, String fbAccessToken) {
            this.email = email;
            this.fbAccessToken = fbAccessToken;
        }
    }
}
