/*
 * Requests a page of products belonging to one sub-category through
 * DataRepository.getProductBySubCategory and relays the product list or error message unchanged to
 * the caller. The request packs sub-category id, page and page size, which execute passes in that
 * order.
 */
package com.pelvera.data.usecases.category;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.Product;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

import java.util.List;

public class GetProductBySubCategoryUseCase extends UseCase<GetProductBySubCategoryUseCase.RequestValue, List<Product>> {
    public GetProductBySubCategoryUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<List<Product>> callback) {

        // No local filtering or checks: whatever list the repository yields reaches the caller as
        // is, and a null requestValue throws before this call is made.
        mDataRepository.getProductBySubCategory(requestValue.subCategoryId, requestValue.page, requestValue.pageSize, new UseCaseCallback<List<Product>>() {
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
        /**
         * All three fields are ints, so only the constructor's parameter order (subCategoryId,
         * page, pageSize) keeps them apart.
         */
        int subCategoryId;
        int page;
        int pageSize;

        public RequestValue(int subCategoryId, int page, int pageSize) {
            this.subCategoryId = subCategoryId;
            this.page = page;
            this.pageSize = pageSize;
        }
    }
}
