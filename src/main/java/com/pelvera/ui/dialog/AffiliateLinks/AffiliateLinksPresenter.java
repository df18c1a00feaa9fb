/*
 * Presenter that runs AffiliateLinksUseCase with a product id and currency code. It forwards the
 * resulting list, or the error message, to the view handed to the base presenter. The use case is
 * built once in the constructor from the same repository.
 */
package com.pelvera.ui.dialog.AffiliateLinks;

import android.content.Context;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.AffiliateLink;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.product.AffiliateLinksUseCase;
import com.pelvera.ui.BasePresenter;

import java.util.List;

public class AffiliateLinksPresenter extends BasePresenter<AffiliateLinksView> {
	AffiliateLinksUseCase affiliateLinksUseCase;

	public AffiliateLinksPresenter(Context context, DataRepository dataRepository, AffiliateLinksView view) {
		super(context, dataRepository, view);
		affiliateLinksUseCase = new AffiliateLinksUseCase(dataRepository);
	}

	public void getAffiliateLinks(final int productId, final String currencyCode) {
		affiliateLinksUseCase.execute(new AffiliateLinksUseCase.RequestValue(productId, currencyCode), new UseCaseCallback<List<AffiliateLink>>() {
			@Override
			public void onSuccess(List<AffiliateLink> affiliateLinks) {
				// Both callbacks drop the result when mView is null instead of calling into it.
				if (mView != null) {
					mView.onGetAffiliateLinksSuccess(affiliateLinks);
				}
			}

			@Override
			public void onError(String message) {
				if (mView != null) {
					mView.onGetAffiliateLinksError(message);
				}
			}
		});
	}
}
