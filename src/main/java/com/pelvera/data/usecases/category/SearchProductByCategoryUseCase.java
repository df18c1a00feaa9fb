/*
 * Searches products by name within one category a page at a time through the four-argument
 * DataRepository.searchProductByCategory overload, passing the repository's list or error message
 * straight back to the caller. The request holds category id, product name, page and page size,
 * forwarded in that order.
 */
package com.pelvera.data.usecases.category;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.Product;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

import java.util.List;

public class SearchProductByCategoryUseCase extends UseCase<SearchProductByCategoryUseCase.RequestValue, List<Product>> {
    public SearchProductByCategoryUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<List<Product>> callback) {
        // Same repository method as SearchProductByBrandUseCase but without the sub-category and
        // brand ids, so any narrowing by those values is left out of this query.
        mDataRepository.searchProductByCategory(requestValue.categoryId, requestValue.productName, requestValue.page, requestValue.pageSize, new UseCaseCallback<List<Product>>() {
            @Override
            public void onSuccess(List<Product> data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        });
    }

    public static class RequestValue implements UseCase.RequestValue {
        int categoryId;
        /**
         * Passed through unchanged, so null or empty reaches the repository as is.
         */
        String productName;
        int page;
        int pageSize;

        public RequestValue(int categoryId, String productName, int page, int pageSize) {
            this.categoryId = categoryId;
            this.productName = productName;
            this.page = page;
            this.pageSize = pageSize;
        }
    }
}
