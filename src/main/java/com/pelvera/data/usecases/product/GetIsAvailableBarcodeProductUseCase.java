/*
 * Looks up a product by barcode. execute passes the request's barcode to the repository and relays
 * the returned product or error message to the caller's callback unchanged.
 */
package com.pelvera.data.usecases.product;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.Product;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

public class GetIsAvailableBarcodeProductUseCase extends UseCase<GetIsAvailableBarcodeProductUseCase.RequestValue, Product> {

    public GetIsAvailableBarcodeProductUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<Product> callback) {
        // The barcode is not checked here, so a null or empty value is passed to the repository as
        // given.
        mDataRepository.getIsAvailableBarcodeProduct(requestValue.barcode, new UseCaseCallback<Product>() {
            @Override
            public void onSuccess(Product product) {
                callback.onSuccess(product);
            }

            @Override
            public void onError(String errorMessage) {
                callback.onError(errorMessage);
            }
        });
    }

    public static class RequestValue implements UseCase.RequestValue {
        String barcode;

        public RequestValue(String barcode) {
            this.barcode = barcode;
        }
    }
}
