/*
 * Passes the language and currency strings from the request to the repository's
 * updateLanguageAndCurrency, then relays the string response or error message to the caller
 * unchanged.
 */
package com.pelvera.data.usecases.account;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

public class UpdateLanguageAndCurrencyUseCase extends UseCase<UpdateLanguageAndCurrencyUseCase.RequestValue, String> {

    public UpdateLanguageAndCurrencyUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<String> callback) {
        // Language goes first and currency second, matching the constructor. Both are plain
        // strings, so swapped arguments would still compile.
        mDataRepository.updateLanguageAndCurrency(requestValue.language,
                requestValue.currency,
                new UseCaseCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(String message) {
                        callback.onError(message);
                    }
                });
    }

    public static class RequestValue implements UseCase.RequestValue {
        /**
         * These fields are private, yet execute reads them, because an enclosing class may access
         * the private members of its nested class.
         */
        private String language;
        private String currency;

        public RequestValue(String language, String currency) {
            this.language = language;
            this.currency = currency;
        }
    }
}
