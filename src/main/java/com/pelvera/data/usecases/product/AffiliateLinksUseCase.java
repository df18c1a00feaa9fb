/*
 * Fetches the affiliate links for one product in a given currency. It hands the product id and
 * currency code from its request to the repository, then relays the repository's list or error
 * message to the caller's callback unchanged.
 */
package com.pelvera.data.usecases.product;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.AffiliateLink;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

import java.util.List;

public class AffiliateLinksUseCase extends UseCase<AffiliateLinksUseCase.RequestValue, List<AffiliateLink>> {

    public AffiliateLinksUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<List<AffiliateLink>> callback) {
        // The inner callback passes results through without filtering or mapping, so an empty list
        // reaches the caller exactly as the repository gave it.
        mDataRepository.getAffiliateLinks(requestValue.productId, requestValue.currencyCode, new UseCaseCallback<List<AffiliateLink>>() {
            @Override
            public void onSuccess(List<AffiliateLink> affiliateLinks) {
                callback.onSuccess(affiliateLinks);
            }

            @Override
            public void onError(String errorMessage) {
                callback.onError(errorMessage);
            }
        });
    }

    public static class RequestValue implements UseCase.RequestValue {
        int productId;
        String currencyCode;

        public RequestValue(int productId, String currencyCode) {
            this.productId = productId;
            this.currencyCode = currencyCode;
        }
    }
}
