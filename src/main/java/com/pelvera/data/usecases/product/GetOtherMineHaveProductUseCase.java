/*
 * Fetches one page of products for a specific user id through the repository's
 * getOtherMineHaveProduct. It differs from GetMineHaveProductUseCase only in sending that user id
 * ahead of page and pageSize. Results and errors are relayed to the caller unchanged.
 */
package com.pelvera.data.usecases.product;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.Product;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

import java.util.List;

public class GetOtherMineHaveProductUseCase extends UseCase<GetOtherMineHaveProductUseCase.RequestValue, List<Product>> {

    public GetOtherMineHaveProductUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<List<Product>> callback) {
        // The three int arguments are positional (userId, page, pageSize), so a swapped order
        // would compile silently.
        mDataRepository.getOtherMineHaveProduct(requestValue.userId, requestValue.page, requestValue.pageSize, new UseCaseCallback<List<Product>>() {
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

    /**
     * All three values are stored as given, with no range checks.
     */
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
