/*
 * Finds the two annotated views of SubCategoryListFragment under the given root and assigns them
 * to its fields; it fails if either view is missing or has the wrong type. ButterKnife.bind in
 * mapView creates this binding. unbind clears both fields and the target.
 */
package com.pelvera.ui.home.category.subcategory;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvera.R;

public class SubCategoryListFragment_ViewBinding implements Unbinder {
  private SubCategoryListFragment target;

  public SubCategoryListFragment_ViewBinding(SubCategoryListFragment target, View source) {
    this.target = target;

    target.mCategoryDetailListRecyclerView = Utils.findRequiredViewAsType(source, R.id.category_detail_list_recyclerView, "field 'mCategoryDetailListRecyclerView'", RecyclerView.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.no_data_view, "field 'noDataView'", TextView.class);
  }

  @Override
  public void unbind() {
    SubCategoryListFragment target = this.target;
    // The target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCategoryDetailListRecyclerView = null;
    target.noDataView = null;
  }
}
