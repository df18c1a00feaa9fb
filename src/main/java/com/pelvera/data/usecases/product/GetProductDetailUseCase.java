/*
 * Loads the detail for one product id. execute hands the id to the repository and relays the
 * ProductDetail or error message back to the caller unchanged.
 */
package com.pelvera.data.usecases.product;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.ProductDetail;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

public class GetProductDetailUseCase extends UseCase<GetProductDetailUseCase.RequestValue, ProductDetail> {

    public GetProductDetailUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<ProductDetail> callback) {
        // This is the same ProductDetail type that CreateProductUseCase delivers after creation,
        // so both results can be handled by the same caller code.
        mDataRepository.getProductDetail(requestValue.productId, new UseCaseCallback<ProductDetail>() {
            @Override
            public void onSuccess(ProductDetail product) {
                callback.onSuccess(product);
            }

            @Override
            public void onError(String errorMessage) {
                callback.onError(errorMessage);
            }
        });
    }

    public static class RequestValue implements UseCase.RequestValue {
        int productId;

        public RequestValue(int productId) {
            this.productId = productId;
        }
    }
}
