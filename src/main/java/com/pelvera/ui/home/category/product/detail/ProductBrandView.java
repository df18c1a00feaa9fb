/*
 * View callback contract that receives a successfully loaded brand page.
 */
package com.pelvera.ui.home.category.product.detail;

import com.pelvera.data.model.BrandPage;
import com.pelvera.ui.BaseView;

public interface ProductBrandView extends BaseView {

    /**
     * Called with the loaded brand data.
     */
    void onLoadBrandSuccess(BrandPage brandPage);

}
