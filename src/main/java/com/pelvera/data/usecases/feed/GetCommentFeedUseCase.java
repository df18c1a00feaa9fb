/*
 * Retrieves a page of comments for one feed item: execute passes feed id, page and page size to
 * the repository's getCommentFeed and relays the List<CommentFeed> or error message unchanged to
 * the caller's callback.
 */
package com.pelvera.data.usecases.feed;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.CommentFeed;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

import java.util.List;

public class GetCommentFeedUseCase extends UseCase<GetCommentFeedUseCase.RequestValue, List<CommentFeed>> {


    public GetCommentFeedUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<List<CommentFeed>> callback) {
        // The arguments go in the order feedId, page, pageSize. All three are ints, so swapping
        // two of them would still compile and would send the wrong values without any error.
        mDataRepository.getCommentFeed(requestValue.feedId, requestValue.page, requestValue.pageSize, new UseCaseCallback<List<CommentFeed>>() {
            @Override
            public void onSuccess(List<CommentFeed> result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        });
    }

    public static class RequestValue implements UseCase.RequestValue {

        int feedId;
        int page;
        int pageSize;


        /**
         * All three values are stored as given, with no range check on page or pageSize.
         */
        public RequestValue(int feedId, int page, int pageSize) {
            this.feedId = feedId;
            this.page = page;
            this.pageSize = pageSize;
        }
    }

}
