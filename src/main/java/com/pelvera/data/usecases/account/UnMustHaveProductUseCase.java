/*
 * Passes the request's productId to the repository's unMustHaveProduct and reports back the string
 * response or error message exactly as received. The anonymous callback adds no handling of its
 * own.
 */
package com.pelvera.data.usecases.account;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

public class UnMustHaveProductUseCase extends UseCase<UnMustHaveProductUseCase.RequestValue, String> {

    public UnMustHaveProductUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<String> callback) {
        mDataRepository.unMustHaveProduct(requestValue.productId, new UseCaseCallback<String>() {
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
        /**
         * A primitive int, so the id is always present. Its range is not checked before it reaches
         * the repository.
         */
        int productId;

        public RequestValue(int productId) {
            this.productId = productId;
        }
    }
}
