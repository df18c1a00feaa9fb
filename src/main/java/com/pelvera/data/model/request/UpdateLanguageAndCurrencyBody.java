package com.pelvera.data.model.request;

/**
 * Request body carrying the chosen language and currency codes.
 */
public class UpdateLanguageAndCurrencyBody {
    private String language;
    private String currency;

    /**
     * Codes are stored as given, with no case change or check.
     */
    public UpdateLanguageAndCurrencyBody(String language, String currency) {
        this.language = language;
        this.currency = currency;
    }
}
