/*
 * Adds a success signal with no data to BaseView's callbacks.
 */
package com.pelvera.ui.languageselection;

import com.pelvera.ui.BaseView;

public interface UpdateLanguageAndCurrencyView extends BaseView {
    void onSuccessUpdateLanguageAndCurrency();
}
