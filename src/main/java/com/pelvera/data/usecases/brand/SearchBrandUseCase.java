/*
 * Searches brands by a text key one page at a time via DataRepository.searchBrand, forwarding the
 * repository's list or error message unchanged to the caller. The request holds the key plus page
 * and page size, which execute passes straight through in that order.
 */
package com.pelvera.data.usecases.brand;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.Brand;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

import java.util.List;

public class SearchBrandUseCase extends UseCase<SearchBrandUseCase.RequestValue, List<Brand>> {
    public SearchBrandUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<List<Brand>> callback) {
        // brandKey goes to the repository as given, including null or an empty string; no trimming
        // or validation happens in this class.
        mDataRepository.searchBrand(requestValue.brandKey, requestValue.page, requestValue.pageSize, new UseCaseCallback<List<Brand>>() {
            @Override
            public void onSuccess(List<Brand> data) {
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
         * The only reference field in the request, so the only one that can be null if the caller
         * passes null.
         */
        String brandKey;
        int page;
        int pageSize;

        public RequestValue(String brandKey, int page, int pageSize) {
            this.brandKey = brandKey;
            this.page = page;
            this.pageSize = pageSize;
        }
    }
}
