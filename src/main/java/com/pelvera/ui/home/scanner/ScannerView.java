/*
 * Contract through which ScannerPresenter gives ScannerFragment a found product.
 */
package com.pelvera.ui.home.scanner;

import com.pelvera.data.model.Product;
import com.pelvera.ui.BaseView;

public interface ScannerView extends BaseView {
    void onSuccess(Product product);
}
