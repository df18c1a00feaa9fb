/*
 * Retrieves a page of brands for a given user id through DataRepository.getFavoriteBrand and
 * relays its list or error message unchanged. The request bundles user id, page and page size, and
 * execute unpacks them in that order into the repository call.
 */
package com.pelvera.data.usecases.brand;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.Brand;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

import java.util.List;

public class GetFavoriteBrandUseCase extends UseCase<GetFavoriteBrandUseCase.RequestValue, List<Brand>> {

    public GetFavoriteBrandUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<List<Brand>> callback) {
        // userId, page and pageSize are all ints, so swapping any two would still compile but
        // would query with the wrong values; the order here must match the repository's
        // parameters.
        mDataRepository.getFavoriteBrand(requestValue.userId, requestValue.page, requestValue.pageSize, new UseCaseCallback<List<Brand>>() {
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
         * Package-private and written only in the constructor, so a request's values are fixed
         * once it is built.
         */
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
