/*
 * Asks the repository's favoriteBrand operation to act on a single brand id and relays its outcome
 * to the caller. execute wraps the caller's callback in an anonymous UseCaseCallback that forwards
 * the success string or error message unchanged, so this use case adds no logic of its own beyond
 * unpacking the request.
 */
package com.pelvera.data.usecases.brand;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

public class FavoriteBrandUseCase extends UseCase<FavoriteBrandUseCase.RequestValue, String> {
    public FavoriteBrandUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<String> callback) {
        // A null requestValue fails here with a NullPointerException before the repository is
        // reached.
        mDataRepository.favoriteBrand(requestValue.brandId, new UseCaseCallback<String>() {
            @Override
            public void onSuccess(String data) {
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
         * Package-private so execute can read it directly; it is written only by the constructor.
         */
        int brandId;

        public RequestValue(int brandId) {
            this.brandId = brandId;
        }
    }
}
