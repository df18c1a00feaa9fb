/*
 * Callbacks the brand list presenter reports to, alongside the progress and error methods from
 * BaseView.
 */
package com.pelvera.ui.home.profile.brand;

import com.pelvera.data.model.Brand;
import com.pelvera.ui.BaseView;

import java.util.List;

public interface BrandListView extends BaseView {
    void onSuccess(List<Brand> brandList);

    void onLoadAddFavoriteBrand(String result);

    void onLoadUnAddFavoriteBrand(String result);
}
