/*
 * Runs a product search narrowed by category, sub-category and brand, using the six-argument
 * DataRepository.searchProductByCategory overload rather than a brand-specific repository method.
 * The request carries all six values and execute forwards the resulting list or error message
 * unchanged. SearchProductByCategoryUseCase calls the four-argument overload of the same method
 * with the same first four values.
 */
package com.pelvera.data.usecases.category;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.Product;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

import java.util.List;

public class SearchProductByBrandUseCase extends UseCase<SearchProductByBrandUseCase.RequestValue, List<Product>> {
    public SearchProductByBrandUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<List<Product>> callback) {
        // Order matches the constructor: category, name and paging first, then subCategoryId and
        // brandId; five of these are ints, so a swap would compile yet send values to the wrong
        // parameters.
        mDataRepository.searchProductByCategory(requestValue.categoryId, requestValue.productName, requestValue.page, requestValue.pageSize, requestValue.subCategoryId, requestValue.brandId, new UseCaseCallback<List<Product>>() {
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
        String productName;
        int page;
        int pageSize;
        /**
         * Together with brandId, these are the two values that set this request apart from the one
         * in SearchProductByCategoryUseCase.
         */
        int subCategoryId;
        int brandId;

        public RequestValue(int categoryId, String productName, int page, int pageSize, int subCategoryId, int brandId) {
            this.categoryId = categoryId;
            this.productName = productName;
            this.page = page;
            this.pageSize = pageSize;
            this.subCategoryId = subCategoryId;
            this.brandId = brandId;
        }
    }
}
