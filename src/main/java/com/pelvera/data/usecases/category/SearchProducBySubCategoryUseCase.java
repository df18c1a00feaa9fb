/*
 * Searches products by name inside one sub-category a page at a time, calling
 * DataRepository.searchProductBySubCategory and forwarding its list or error message unchanged.
 * The request carries sub-category id, product name, page and page size, and execute passes them
 * to the repository in exactly that order.
 */
package com.pelvera.data.usecases.category;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.Product;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

import java.util.List;

public class SearchProducBySubCategoryUseCase extends UseCase<SearchProducBySubCategoryUseCase.RequestValue, List<Product>> {
    public SearchProducBySubCategoryUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<List<Product>> callback) {
        // productName is passed as given, so a null or empty name reaches the repository unchanged
        // and what such a search returns is decided there.
        mDataRepository.searchProductBySubCategory(requestValue.subCategoryId, requestValue.productName, requestValue.page, requestValue.pageSize, new UseCaseCallback<List<Product>>() {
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
        int subCategoryId;
        /**
         * The only reference field, so the only one that can be null.
         */
        String productName;
        int page;
        int pageSize;

        public RequestValue(int subCategoryId, String productName, int page, int pageSize) {
            this.subCategoryId = subCategoryId;
            this.productName = productName;
            this.page = page;
            this.pageSize = pageSize;
        }
    }
}
