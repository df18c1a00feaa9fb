/*
 * Updates an existing product. execute passes the product id, followed by the same seven fields
 * CreateProductUseCase uses, to the repository's updateProduct. It relays the String result or
 * error message to the caller unchanged. Unlike creation, the success value is a String, not a
 * ProductDetail.
 */
package com.pelvera.data.usecases.product;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

public class UpdateProductUseCase extends UseCase<UpdateProductUseCase.RequestValue, String> {

    public UpdateProductUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<String> callback) {
        // Positional order is productId, name, description, imageUrl, subCategoryId, barcode,
        // brandName, brandId. The four String fields share a type, so a swap would compile but
        // send the wrong data.
        mDataRepository.updateProduct(requestValue.productId, requestValue.name, requestValue.description, requestValue.imageUrl, requestValue.subCategoryId,
                requestValue.barcode, requestValue.brandName, requestValue.brandId, new UseCaseCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        callback.onError(errorMessage);
                    }
                });
    }

    public static class RequestValue implements UseCase.RequestValue {
        /**
         * productId is package-private while the other fields are private. All of them are
         * readable from execute because it belongs to the enclosing class.
         */
        int productId;
        private String name;
        private String description;
        private String imageUrl;
        private int subCategoryId;
        private String barcode;
        private String brandName;
        private int brandId;

        public RequestValue(int productId, String name, String description, String imageUrl, int subCategoryId,
                            String barcode, String brandName, int brandId) {
            this.productId = productId;
            this.name = name;
            this.description = description;
            this.imageUrl = imageUrl;
            this.subCategoryId = subCategoryId;
            this.barcode = barcode;
            this.brandName = brandName;
            this.brandId = brandId;
        }
    }
}
