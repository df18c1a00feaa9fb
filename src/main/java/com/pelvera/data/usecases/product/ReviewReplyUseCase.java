/*
 * Posts a reply text to a review identified by its id. It relays the repository's String result or
 * error message to the caller unchanged.
 */
package com.pelvera.data.usecases.product;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

public class ReviewReplyUseCase extends UseCase<ReviewReplyUseCase.RequestValue, String> {

    public ReviewReplyUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<String> callback) {
        // The argument order is content first, then reviewId, matching the request constructor.
        // Neither value is validated, so empty or null content is passed through as given.
        mDataRepository.reviewReply(requestValue.content, requestValue.reviewId, new UseCaseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(String errorMessage) {
                callback.onError(errorMessage);
            }
        });
    }

    public static class RequestValue implements UseCase.RequestValue {
        String content;
        int reviewId;

        public RequestValue(String content, int reviewId) {
            this.content = content;
            this.reviewId = reviewId;
        }
    }
}
