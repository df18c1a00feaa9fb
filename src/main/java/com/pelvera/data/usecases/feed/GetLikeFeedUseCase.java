/*
 * Lists the likes recorded on one feed item: execute passes the feed id to the repository's
 * getLikeFeed and relays the List<LikeFeed> or error message to the caller's callback.
 */
package com.pelvera.data.usecases.feed;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.LikeFeed;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

import java.util.List;

public class GetLikeFeedUseCase extends UseCase<GetLikeFeedUseCase.RequestValue, List<LikeFeed>> {


    public GetLikeFeedUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<List<LikeFeed>> callback) {
        // No page or size is sent, so whatever list the repository returns for that id is passed
        // on whole.
        mDataRepository.getLikeFeed(requestValue.feedId, new UseCaseCallback<List<LikeFeed>>() {
            @Override
            public void onSuccess(List<LikeFeed> result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        });
    }

    /**
     * Holds only the feed id, set once by the constructor.
     */
    public static class RequestValue implements UseCase.RequestValue {

        int feedId;

        public RequestValue(int feedId) {
            this.feedId = feedId;
        }

    }

}
