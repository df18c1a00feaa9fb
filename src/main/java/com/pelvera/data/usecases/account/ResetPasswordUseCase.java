/*
 * Forwards email, emailed code and new password to the repository's reset call and relays its
 * string result or error message to the caller. No checks are made before the call.
 */
package com.pelvera.data.usecases.account;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

/**
 * Last forgot-password step: sets the new password for the email, proven by the emailed code. The
 * repository's result string is passed through unchanged.
 */
public class ResetPasswordUseCase extends UseCase<ResetPasswordUseCase.RequestValue, String> {

    public ResetPasswordUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<String> callback) {
        // The argument order is email, code and then new password, which matches the order of the
        // RequestValue constructor.
        mDataRepository.resetPassword(requestValue.email, requestValue.code, requestValue.newPassword,
                new UseCaseCallback<String>() {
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

    /**
     * The three strings are stored exactly as given and are not checked for null or emptiness
     * here, so any such check has to be made before constructing this value or further down the
     * chain.
     */
    public static class RequestValue implements UseCase.RequestValue {
        String email;
        String code;
        String newPassword;

        public RequestValue(String email, String code, String newPassword) {
            this.email = email;
            this.code = code;
            this.newPassword = newPassword;
        }
    }
}
