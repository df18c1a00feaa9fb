/*
 * Sends a product id to the repository's haveProduct call and relays the String result or error
 * message to the caller unchanged. The use case itself does not interpret that string.
 */
package com.pelvera.data.usecases.product;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

public class HaveProductUseCase extends UseCase<HaveProductUseCase.RequestValue, String> {

    public HaveProductUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<String> callback) {
        // Only the product id is sent, with no user or state flag in the request, so anything
        // beyond the id is decided by the repository.
        mDataRepository.haveProduct(requestValue.productId, new UseCaseCallback<String>() {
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
        int productId;

        public RequestValue(int productId) {
            this.productId = productId;
        }
    }
}
