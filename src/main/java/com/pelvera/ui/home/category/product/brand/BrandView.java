/*
 * Screen contract that BrandPresenter calls back with a loaded brand page.
 */
package com.pelvera.ui.home.category.product.brand;

import com.pelvera.data.model.BrandPage;
import com.pelvera.ui.BaseView;

public interface BrandView extends BaseView {
    void onLoadBrandSuccess(BrandPage brandPage);
}
