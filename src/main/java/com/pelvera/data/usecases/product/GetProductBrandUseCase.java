/*
 * Loads a brand page by brand id. execute passes the id from its request to the repository and
 * relays the resulting BrandPage or error message to the caller's callback unchanged.
 */
package com.pelvera.data.usecases.product;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.BrandPage;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

public class GetProductBrandUseCase extends UseCase<GetProductBrandUseCase.RequestValue, BrandPage> {

    public GetProductBrandUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<BrandPage> callback) {
        // The result type is BrandPage rather than a list, so one successful call yields a single
        // page object for the requested brand.
        mDataRepository.getProductBrand(requestValue.brandId, new UseCaseCallback<BrandPage>() {
            @Override
            public void onSuccess(BrandPage brand) {
                callback.onSuccess(brand);
            }

            @Override
            public void onError(String errorMessage) {
                callback.onError(errorMessage);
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
