/*
 * Fetches the full brand list from DataRepository.getAllBrand and hands the repository's list or
 * error message straight to the caller's callback. The request type carries no data, so execute
 * never reads its argument.
 */
package com.pelvera.data.usecases.brand;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.Brand;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

import java.util.List;

public class GetAllBrandUseCase extends UseCase<GetAllBrandUseCase.RequestValue, List<Brand>> {

    public GetAllBrandUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<List<Brand>> callback) {
        // requestValue is not dereferenced anywhere, so passing null here still reaches the
        // repository.
        mDataRepository.getAllBrand(new UseCaseCallback<List<Brand>>() {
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

    /**
     * Empty request type that exists only to fill the UseCase type parameter.
     */
    public static class RequestValue implements UseCase.RequestValue {
        public RequestValue() {
        }
    }
}
