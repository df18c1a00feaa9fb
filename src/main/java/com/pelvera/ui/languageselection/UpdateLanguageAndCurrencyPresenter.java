/*
 * Sends the chosen language and currency codes to the server through one use case. It reports
 * either a bare success or the error message to its view. Unlike CreateProductPresenter, it makes
 * no progress calls and does not check the view for null.
 */
package com.pelvera.ui.languageselection;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.account.UpdateLanguageAndCurrencyUseCase;

public class UpdateLanguageAndCurrencyPresenter {
    private UpdateLanguageAndCurrencyView mView;
    private UpdateLanguageAndCurrencyUseCase mUpdateLanguageAndCurrencyUseCase;

    public UpdateLanguageAndCurrencyPresenter(DataRepository dataRepository, UpdateLanguageAndCurrencyView updateLanguageAndCurrencyView) {
        mView = updateLanguageAndCurrencyView;
        mUpdateLanguageAndCurrencyUseCase = new UpdateLanguageAndCurrencyUseCase(dataRepository);
    }

    /**
     * Passes both codes unchanged. The String the use case returns on success is discarded, and
     * the view only learns that the update succeeded.
     */
    public void UpdateLanguageAndCurrency(String languageCode, String currency) {

        UpdateLanguageAndCurrencyUseCase.RequestValue requestValues = new UpdateLanguageAndCurrencyUseCase.RequestValue(
                languageCode,
                currency
        );

        mUpdateLanguageAndCurrencyUseCase.execute(requestValues, new UseCaseCallback<String>() {

            @Override
            public void onSuccess(String response) {
                mView.onSuccessUpdateLanguageAndCurrency();
            }

            @Override
            public void onError(String message) {
                mView.showError(message);
            }
        });
    }
}
