/*
 * Sends a like by id through the repository's likeNyeste and relays its String reply or error
 * message to the caller's callback.
 */
package com.pelvera.data.usecases.nyeste;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

public class LikeNyesteUseCase extends UseCase<LikeNyesteUseCase.RequestValue, String> {


    public LikeNyesteUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<String> callback) {
        // The wrapper holds no state and never retries, and each of its methods forwards its
        // argument once.
        mDataRepository.likeNyeste(requestValue.id, new UseCaseCallback<String>() {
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

        int id;

        /**
         * Only the id is carried. It is stored as given with no validation.
         */
        public RequestValue(int id) {
            this.id = id;
        }

    }

}
