/*
 * Calls the repository's deleteUser and reports the outcome to the caller. An anonymous callback
 * forwards the success response string or the error message unchanged.
 */
package com.pelvera.data.usecases.account;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

public class DeleteUserUseCase extends UseCase<DeleteUserUseCase.RequestValue, String> {

    public DeleteUserUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<String> callback) {
        mDataRepository.deleteUser(new UseCaseCallback<String>() {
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
     * Request type that satisfies the UseCase bound; it stores a numeric user id.
     */
    public static class RequestValue implements UseCase.RequestValue {
        int userId;

        public RequestValue(int userId) {
            this.userId = userId;
        }
    }
}
