/*
 * Posts a comment on a feed item: execute hands the feed id and comment text from RequestValue to
 * the repository's commentFeed and relays the String reply or error message unchanged to the
 * caller's callback.
 */
package com.pelvera.data.usecases.feed;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

public class CommentFeedUseCase extends UseCase<CommentFeedUseCase.RequestValue, String> {


    public CommentFeedUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<String> callback) {
        // The anonymous callback only forwards, so the caller hears back only when the repository
        // invokes it.
        mDataRepository.commentFeed(requestValue.feedId, requestValue.content, new UseCaseCallback<String>() {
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
     * Fields are package-private and set once by the constructor, and content is passed on with no
     * null or empty check.
     */
    public static class RequestValue implements UseCase.RequestValue {

        int feedId;
        String content;

        public RequestValue(int feedId, String content) {
            this.feedId = feedId;
            this.content = content;
        }

    }

}
