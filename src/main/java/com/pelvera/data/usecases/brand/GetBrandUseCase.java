/*
 * Loads one page of brands by passing the page number and page size from the request to
 * DataRepository.getBrand, then forwards the resulting list or error message unchanged to the
 * caller's callback. Paging rules, such as whether pages start at 0 or 1, are decided by the
 * repository, not here.
 */
package com.pelvera.data.usecases.brand;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.Brand;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

import java.util.List;

public class GetBrandUseCase extends UseCase<GetBrandUseCase.RequestValue, List<Brand>> {

    public GetBrandUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<List<Brand>> callback) {
        // page and pageSize are passed unchecked, so zero or negative values go to the repository
        // exactly as the caller set them.
        mDataRepository.getBrand(requestValue.page, requestValue.pageSize, new UseCaseCallback<List<Brand>>() {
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
         * Set only by the constructor and read only by execute.
         */
        int page;
        int pageSize;

        public RequestValue(int page, int pageSize) {
            this.page = page;
            this.pageSize = pageSize;
        }
    }
}
