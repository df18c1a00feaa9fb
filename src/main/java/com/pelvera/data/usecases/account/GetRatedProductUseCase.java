/*
 * Requests one page of Product entries for a user from the repository's getRatedProduct, built
 * from the request's userId, page and pageSize. The product list or the error message is forwarded
 * to the caller unchanged, and the paging values are passed through with no bounds applied.
 */
package com.pelvera.data.usecases.account;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.Product;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

import java.util.List;

public class GetRatedProductUseCase extends UseCase<GetRatedProductUseCase.RequestValue, List<Product>> {

    public GetRatedProductUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<List<Product>> callback) {

        mDataRepository.getRatedProduct(requestValue.userId, requestValue.page, requestValue.pageSize,
                new UseCaseCallback<List<Product>>() {
                    @Override
                    public void onSuccess(List<Product> products) {
                        callback.onSuccess(products);
                    }

                    @Override
                    public void onError(String message) {
                        callback.onError(message);
                    }
                });
    }

    /**
     * The field order is userId, page, pageSize, matching the repository call. Because all three
     * are ints, swapping arguments in the constructor would compile and silently request the wrong
     * page.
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
