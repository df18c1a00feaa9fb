/*
 * Hands the old and new password from the request value to the repository's changePassword. The
 * anonymous callback forwards the success response and the error message unchanged, so the caller
 * sees exactly what the repository reports.
 */
package com.pelvera.data.usecases.account;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

public class ChangePasswordUseCase extends UseCase<ChangePasswordUseCase.RequestValue, String> {

    public ChangePasswordUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<String> callback) {
        // Old password goes first and new second. Both are plain strings, so swapping them in the
        // request constructor would still compile and would send them reversed.
        mDataRepository.changePassword(
                requestValue.oldPassword,
                requestValue.newPassword,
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
        String oldPassword;
        String newPassword;

        public RequestValue(String oldPassword, String newPassword) {
            this.oldPassword = oldPassword;
            this.newPassword = newPassword;
        }
    }
}
