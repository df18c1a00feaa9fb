/*
 * Passes the request's userId to the repository's followerUser and relays its success string or
 * error message unchanged to the caller's callback.
 */
package com.pelvera.data.usecases.account;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

public class FollowerUserUseCase extends UseCase<FollowerUserUseCase.RequestValue, String> {

    public FollowerUserUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<String> callback) {

        // The id is a primitive int, so a request always carries a value. Zero or negative ids
        // reach the repository as given, because nothing checks them here.
        mDataRepository.followerUser(requestValue.userId, new UseCaseCallback<String>() {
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
