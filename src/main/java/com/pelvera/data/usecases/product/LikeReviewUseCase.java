package com.pelvera.data.usecases.product;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

/**
 * Records a like on a product review and returns the repository's raw String response unchanged.
 */
public class LikeReviewUseCase extends UseCase<LikeReviewUseCase.RequestValue, String> {

    public LikeReviewUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<String> callback) {
        // Each call makes one repository call, and repeated calls are not merged here, so a double
        // tap sends two likes. A null requestValue throws before the call.
        mDataRepository.likeReview(requestValue.reviewId, new UseCaseCallback<String>() {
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
     * Holds just the review id, which is set once in the constructor.
     */
    public static class RequestValue implements UseCase.RequestValue {

        int reviewId;

        public RequestValue(int reviewId) {
            this.reviewId = reviewId;
        }

    }

}
