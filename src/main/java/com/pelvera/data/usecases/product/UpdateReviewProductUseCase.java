/*
 * Changes an existing review. execute sends the review id, together with content, rating, product
 * id and the sponsored flag, to the repository's updateReview. It relays the String result or
 * error message unchanged.
 */
package com.pelvera.data.usecases.product;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

public class UpdateReviewProductUseCase extends UseCase<UpdateReviewProductUseCase.RequestValue, String> {

    public UpdateReviewProductUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<String> callback) {
        // The arguments mirror ReviewProductUseCase with reviewId added in front. reviewId and
        // productId are both int, so swapping them would compile yet target the wrong record.
        mDataRepository.updateReview(requestValue.reviewId, requestValue.content, requestValue.rate, requestValue.productId, requestValue.isSponsored, new UseCaseCallback<String>() {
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

    /**
     * No field is validated here, including the float rate.
     */
    public static class RequestValue implements UseCase.RequestValue {
        int reviewId;
        String content;
        float rate;
        int productId;
        boolean isSponsored;

        public RequestValue(int reviewId, String content, float rate, int productId, boolean isSponsored) {
            this.reviewId = reviewId;
            this.content = content;
            this.rate = rate;
            this.productId = productId;
            this.isSponsored = isSponsored;
        }
    }
}
