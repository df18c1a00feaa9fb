/*
 * Sends the request's userId to the repository's unfollowUser and forwards the result string or
 * error message to the caller unchanged. It uses the same single-int request shape as
 * FollowerUserUseCase, so the same id value can drive either call.
 */
package com.pelvera.data.usecases.account;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

public class UnfollowUserUseCase extends UseCase<UnfollowUserUseCase.RequestValue, String> {

    public UnfollowUserUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<String> callback) {
        mDataRepository.unfollowUser(requestValue.userId, new UseCaseCallback<String>() {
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
        int userId;

        public RequestValue(int userId) {
            this.userId = userId;
        }
    }
}
