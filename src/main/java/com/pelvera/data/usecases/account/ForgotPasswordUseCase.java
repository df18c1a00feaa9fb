/*
 * Sends the request's email to the repository's forgotPassword and relays its string response or
 * error message to the caller unchanged. The email is passed exactly as given, with no trimming or
 * format check, so any validation has to happen before the request value is built or inside the
 * repository.
 */
package com.pelvera.data.usecases.account;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

public class ForgotPasswordUseCase extends UseCase<ForgotPasswordUseCase.RequestValue, String> {

    public ForgotPasswordUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<String> callback) {
        mDataRepository.forgotPassword(
                requestValue.email,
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

        public RequestValue(String email) {
            this.email = email;
        }
    }
}
