/*
 * Sends the request's email and code to the repository's verifyForgotPassword and forwards the
 * string response or error message unchanged to the caller.
 */
package com.pelvera.data.usecases.account;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

public class VerifyForgotPasswordUseCase extends UseCase<VerifyForgotPasswordUseCase.RequestValue, String> {

    public VerifyForgotPasswordUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, UseCaseCallback<String> callback) {
        mDataRepository.verifyForgotPassword(
                requestValue.email,
                requestValue.code,
                new UseCaseCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(String message) {
                        callback.onError(message);
                    }
                }
        );
    }

    public static class RequestValue implements UseCase.RequestValue {
        String email;
        String code;

        /**
         * Email comes first and code second. Both are strings, so reversed arguments would compile
         * and send each value in the other's place.
         */
        public RequestValue(String email, String code) {
            this.email = email;
            this.code = code;
        }
    }
}
