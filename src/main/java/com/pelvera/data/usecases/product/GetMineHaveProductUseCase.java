/*
 * Fetches one page of products through the repository's getMineHaveProduct, using only page and
 * pageSize with no user id in the request. It relays the resulting list or error message to the
 * caller's callback unchanged.
 */
package com.pelvera.data.usecases.product;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.Product;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

import java.util.List;

public class GetMineHaveProductUseCase extends UseCase<GetMineHaveProductUseCase.RequestValue, List<Product>> {

    public GetMineHaveProductUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<List<Product>> callback) {
        // Page and page size are not validated here. Whatever values the caller chose, including
        // zero or negative ones, go straight to the repository.
        mDataRepository.getMineHaveProduct(requestValue.page, requestValue.pageSize, new UseCaseCallback<List<Product>>() {
            @Override
            public void onSuccess(List<Product> haveProducts) {
                callback.onSuccess(haveProducts);
            }

            @Override
            public void onError(String errorMessage) {
                callback.onError(errorMessage);
            }
        });
    }

    public static class RequestValue implements UseCase.RequestValue {
        int page;
        int pageSize;

        public RequestValue(int page, int pageSize) {
            this.page = page;
            this.pageSize = pageSize;
        }
    }
}
