/*
 * Callback through which the search presenter hands a page of products to the screen, next to
 * BaseView's progress and error methods.
 */
package com.pelvera.ui.home.category.product.searchproduct;

import com.pelvera.data.model.Product;
import com.pelvera.ui.BaseView;

import java.util.List;

public interface SearchProductListView extends BaseView{
    void onSuccess(List<Product> products);
}
