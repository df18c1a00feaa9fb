/*
 * Callbacks through which CreateProductPresenter hands each operation's result to the screen.
 * Progress and error reporting come from BaseView.
 */
package com.pelvera.ui.home.scanner.createProduct;

import com.pelvera.data.model.Brand;
import com.pelvera.data.model.ProductDetail;
import com.pelvera.data.model.SubCategory;
import com.pelvera.ui.BaseView;

import java.util.List;

public interface CreateProductView extends BaseView {
    void onSuccess(ProductDetail response);

    void onLoadSubCategorySuccess(List<SubCategory> items);

    void onLoadBrandSuccess(List<Brand> items);

    void onUpdateProduct(String response);

    void onFilterBrand(List<Brand> response);
}
