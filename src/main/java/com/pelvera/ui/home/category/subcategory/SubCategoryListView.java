/*
 * Callback through which a new list of plain subcategories reaches the screen, next to BaseView's
 * progress and error methods.
 */
package com.pelvera.ui.home.category.subcategory;

import com.pelvera.data.model.SubCategory;
import com.pelvera.ui.BaseView;

import java.util.List;

public interface SubCategoryListView extends BaseView {
    void onSuccess(List<SubCategory> subCategories);
}
