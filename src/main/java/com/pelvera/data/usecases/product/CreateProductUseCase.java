/*
 * Creates a product from the fields captured in its request value and returns the resulting
 * product detail. execute spreads the seven request fields into the repository's createProduct
 * call in a fixed positional order. It relays success or error to the caller's callback without
 * change.
 */
package com.pelvera.data.usecases.product;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.ProductDetail;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

public class CreateProductUseCase extends UseCase<CreateProductUseCase.RequestValue, ProductDetail> {

    public CreateProductUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<ProductDetail> callback) {
        // Arguments are positional: name, description, imageUrl, subCategoryId, barcode,
        // brandName, brandId. Four of them are String and two are int, so swapping two of the same
        // type would still compile but send the wrong data.
        mDataRepository.createProduct(requestValue.name, requestValue.description, requestValue.imageUrl, requestValue.subCategoryId,
                requestValue.barcode, requestValue.brandName, requestValue.brandId, new UseCaseCallback<ProductDetail>() {
                    @Override
                    public void onSuccess(ProductDetail productDetail) {
                        callback.onSuccess(productDetail);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        callback.onError(errorMessage);
                    }
                });
    }

    /**
     * The request fields are private, yet execute can read them because the enclosing class has
     * access to a nested class's private members.
     */
    public static class RequestValue implements UseCase.RequestValue {
        private String name;
        private String description;
        private String imageUrl;
        private int subCategoryId;
        private String barcode;
        private String brandName;
        private int brandId;

        public RequestValue(String name, String description, String imageUrl, int subCategoryId,
                            String barcode, String brandName, int brandId) {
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
