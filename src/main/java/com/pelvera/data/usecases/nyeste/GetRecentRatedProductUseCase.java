/*
 * Fetches one page of recently rated products: execute passes page and page size to the
 * repository's getRecentRatedProduct and relays the List<RecentRatedProduct> or error message to
 * the caller's callback.
 */
package com.pelvera.data.usecases.nyeste;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.RecentRatedProduct;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

import java.util.List;

public class GetRecentRatedProductUseCase extends UseCase<GetRecentRatedProductUseCase.RequestValue, List<RecentRatedProduct>> {


    public GetRecentRatedProductUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<List<RecentRatedProduct>> callback) {
        // The anonymous callback only forwards, so the caller sees exactly the list or message the
        // repository delivers, including an empty list.
        mDataRepository.getRecentRatedProduct(requestValue.page, requestValue.pageSize, new UseCaseCallback<List<RecentRatedProduct>>() {
            @Override
            public void onSuccess(List<RecentRatedProduct> result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        });
    }

    public static class RequestValue implements UseCase.RequestValue {

        int page;
        int pageSize;


        /**
         * page and pageSize are stored as given, and no bounds check guards against zero or
         * negative values.
         */
        public RequestValue(int page, int pageSize) {
            this.page = page;
            this.pageSize = pageSize;
        }

    }

}
