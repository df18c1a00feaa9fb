/*
 * Screen callbacks through which the presenter returns listing pages and search pages.
 */
package com.pelvera.ui.home.category.product.list;

import com.pelvera.data.model.Product;
import com.pelvera.ui.BaseView;

import java.util.List;

public interface ProductListView extends BaseView {
    void onSuccess(List<Product> products);

    void onSearchSuccess(List<Product> products);
}
