/*
 * Fetches one page of products for a given user id through the repository's getUserProduct. It
 * relays the list or error message to the caller unchanged. Its request shape (userId, page,
 * pageSize) matches GetOtherMineHaveProductUseCase, but it calls a different repository method.
 */
package com.pelvera.data.usecases.product;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.Product;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

import java.util.List;

public class GetUserProductUseCase extends UseCase<GetUserProductUseCase.RequestValue, List<Product>> {

    public GetUserProductUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<List<Product>> callback) {
        // Paging values are not checked here, so a zero or negative page or pageSize goes to the
        // repository as given.
        mDataRepository.getUserProduct(requestValue.userId, requestValue.page, requestValue.pageSize, new UseCaseCallback<List<Product>>() {
            @Override
            public void onSuccess(List<Product> products) {
                callback.onSuccess(products);
            }

            @Override
            public void onError(String errorMessage) {
                callback.onError(errorMessage);
            }
        });
    }

    public static class RequestValue implements UseCase.RequestValue {
        int userId;
        int page;
        int pageSize;

        public RequestValue(int userId, int page, int pageSize) {
            this.userId = userId;
            this.page = page;
            this.pageSize = pageSize;
        }
    }
}
