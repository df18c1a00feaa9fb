/*
 * Fetches one page of reviews for a product, optionally with a language value. execute picks one
 * of two repository overloads depending on whether the request carries a non-empty acceptLanguage.
 * Both branches relay the review list or error message to the caller unchanged. The three-argument
 * request constructor leaves acceptLanguage null, which steers execute into the overload that
 * sends no language.
 */
package com.pelvera.data.usecases.product;

import android.text.TextUtils;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.ProductReview;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

import java.util.List;

public class GetProductReviewUseCase extends UseCase<GetProductReviewUseCase.RequestValue, List<ProductReview>> {

    public GetProductReviewUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<List<ProductReview>> callback) {
        // TextUtils.isEmpty is true for both null and "". A request built with the three-argument
        // constructor, or one given an empty string, therefore takes this branch and sends no
        // language.
        if (TextUtils.isEmpty(requestValue.acceptLanguage)) {
            mDataRepository.getProductReview(requestValue.productId, requestValue.page, requestValue.pageSize, new UseCaseCallback<List<ProductReview>>() {
                @Override
                public void onSuccess(List<ProductReview> productReviews) {
                    callback.onSuccess(productReviews);
                }

                @Override
                public void onError(String errorMessage) {
                    callback.onError(errorMessage);
                }
            });
        } else {
            // This branch is reached only with a non-empty acceptLanguage, which is passed as the
            // extra fourth argument before the callback.
            mDataRepository.getProductReview(requestValue.productId, requestValue.page, requestValue.pageSize, requestValue.acceptLanguage, new UseCaseCallback<List<ProductReview>>() {
                @Override
                public void onSuccess(List<ProductReview> productReviews) {
                    callback.onSuccess(productReviews);
                }

                @Override
                public void onError(String errorMessage) {
                    callback.onError(errorMessage);
                }
            });
        }
    }

    public static class RequestValue implements UseCase.RequestValue {
        int productId;
        int page;
        int pageSize;
        String acceptLanguage;

        public RequestValue(int productId, int page, int pageSize) {
            this.productId = productId;
            this.page = page;
            this.pageSize = pageSize;
        }

        public RequestValue(int productId, int page, int pageSize, String acceptLanguage) {
            this.productId = productId;
            this.page = page;
            this.pageSize = pageSize;
            this.acceptLanguage = acceptLanguage;
        }
    }
}
