/*
 * Searches products by name alone, a page at a time, via DataRepository.searchProductByName, and
 * relays the list or error message unchanged to the caller. Unlike the category and sub-category
 * searches, no id narrows the query.
 */
package com.pelvera.data.usecases.category;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.Product;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

import java.util.List;

public class SearchProductByNameUseCase extends UseCase<SearchProductByNameUseCase.RequestValue, List<Product>> {
    public SearchProductByNameUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<List<Product>> callback) {
        // searchName, page and pageSize are forwarded without checks; for example page 2 with
        // pageSize 20 arrives as 2 and 20, and how that maps to items is decided by the
        // repository.
        mDataRepository.searchProductByName(requestValue.searchName, requestValue.page, requestValue.pageSize, new UseCaseCallback<List<Product>>() {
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
         * Set once by the constructor; it is null if the caller passes null.
         */
        String searchName;
        int page;
        int pageSize;

        public RequestValue(String searchName, int page, int pageSize) {
            this.searchName = searchName;
            this.page = page;
            this.pageSize = pageSize;
        }
    }
}
