/*
 * Shares one feed item: execute passes the feed id to the repository's shareFeed and relays its
 * String reply or error message to the caller's callback.
 */
package com.pelvera.data.usecases.feed;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

public class ShareFeedUseCase extends UseCase<ShareFeedUseCase.RequestValue, String> {


    public ShareFeedUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<String> callback) {
        // The wrapper holds no state and never retries, and each of its methods forwards its
        // argument once.
        mDataRepository.shareFeed(requestValue.feedId, new UseCaseCallback<String>() {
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
     * Carries only the id of the feed item to share.
     */
    public static class RequestValue implements UseCase.RequestValue {

        int feedId;

        public RequestValue(int feedId) {
            this.feedId = feedId;
        }

    }

}
