/*
 * Callbacks the presenter uses to hand loaded sub-categories and product search results to the
 * screen.
 */
package com.pelvera.ui.home.category.groupname;

import com.pelvera.data.model.Product;
import com.pelvera.data.model.SubCategory;
import com.pelvera.ui.BaseView;

import java.util.List;

public interface GroupNameView extends BaseView {

    void onSuccess(List<SubCategory> data);
    void onSearchSuccess(List<Product> data);
}
