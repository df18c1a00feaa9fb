/*
 * Sends a review for a product. execute passes content, rating, product id and the sponsored flag
 * from the request to the repository. It relays the String result or error message to the caller
 * unchanged.
 */
package com.pelvera.data.usecases.product;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

public class ReviewProductUseCase extends UseCase<ReviewProductUseCase.RequestValue, String> {

    public ReviewProductUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<String> callback) {
        // The rating is a float and is not range-checked here, so any value, negative or
        // fractional, goes straight to the repository.
        mDataRepository.reviewProduct(requestValue.content, requestValue.rate, requestValue.productId, requestValue.isSponsored, new UseCaseCallback<String>() {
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
        float rate;
        int productId;
        boolean isSponsored;

        public RequestValue(String content, float rate, int productId, boolean isSponsored) {
            this.content = content;
            this.rate = rate;
            this.productId = productId;
            this.isSponsored = isSponsored;
        }
    }
}
