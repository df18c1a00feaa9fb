/*
 * Binds the fragment's recycler view and no-data text view from the inflated layout into its
 * fields. It uses ButterKnife's required-view lookup, which fails when an id is missing or has the
 * wrong view type. unbind nulls both fields.
 */
package com.pelvera.ui.home.profile.brand;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvera.R;

public class BrandsListFragment_ViewBinding implements Unbinder {
    private BrandsListFragment target;

    public BrandsListFragment_ViewBinding(BrandsListFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.brand_list_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.noDataView = Utils.findRequiredViewAsType(source, R.id.no_data_view, "field 'noDataView'", TextView.class);
    }

    @Override
    public void unbind() {
        BrandsListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The stored target is cleared first, so a second unbind hits the check above and throws.
        this.target = null;

        target.mRecyclerView = null;
        target.noDataView = null;
    }
}
