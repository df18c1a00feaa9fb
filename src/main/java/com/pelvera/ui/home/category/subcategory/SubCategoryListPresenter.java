/*
 * Keeps the view passed to its constructor; the class declares no other members.
 */
package com.pelvera.ui.home.category.subcategory;

import com.pelvera.data.repository.DataRepository;

public class SubCategoryListPresenter {
    private SubCategoryListView mView;

    SubCategoryListPresenter(DataRepository dataRepository, SubCategoryListView view) {
        this.mView = view;
    }

}
