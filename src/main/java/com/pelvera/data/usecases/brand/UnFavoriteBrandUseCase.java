/*
 * Sends a single brand id to DataRepository.unFavorite and relays that call's success string or
 * error message to the caller's callback. It has the same shape as FavoriteBrandUseCase and
 * differs only in which repository method is invoked.
 */
package com.pelvera.data.usecases.brand;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

public class UnFavoriteBrandUseCase extends UseCase<UnFavoriteBrandUseCase.RequestValue, String> {
    public UnFavoriteBrandUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<String> callback) {
        // The id is forwarded as is; no other state is consulted before the repository call.
        mDataRepository.unFavorite(requestValue.brandId, new UseCaseCallback<String>() {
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
        int brandId;

        public RequestValue(int brandId) {
            this.brandId = brandId;
        }
    }
}
