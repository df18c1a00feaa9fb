/*
 * Builds name-only rows for the sub-categories of a brand page group, using the same row layout as
 * the plain sub-category list. Each bind fills the row and sets a new click listener that reports
 * the item together with the row's position at tap time.
 */
package com.pelvera.ui.home.category.subcategory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvera.R;
import com.pelvera.data.model.BrandSubCategory;
import com.pelvera.ui.BaseAdapter;

/**
 * List adapter for the sub-categories of one group on a brand page; a tap hands the sub-category
 * and its position to the position listener set on it.
 */
public class BrandSubCategoryListAdapter extends BaseAdapter<BrandSubCategory, BrandSubCategoryListAdapter.ItemViewHolder> {

    public BrandSubCategoryListAdapter() {
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.row_sub_category_list, parent, false);

        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        BrandSubCategory subCategory = mItems.get(position);
        holder.setData(subCategory);
        // Holders are reused, so each bind replaces the listener left over from the row's earlier
        // item.
        holder.itemView.setOnClickListener(view -> {
            // A tap is dropped when no position listener is set. The position is read at tap time,
            // so it follows moves made after binding, and it may be RecyclerView.NO_POSITION while
            // the row is being removed.
            if (mPositionClickListener != null)
                mPositionClickListener.onItemClick(subCategory, holder.getAdapterPosition());
        });
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView tvSubCategoryName;

        ItemViewHolder(View itemView) {
            super(itemView);
            tvSubCategoryName = itemView.findViewById(R.id.tv_sub_category_name);
        }

        void setData(BrandSubCategory subCategory) {
            tvSubCategoryName.setText(subCategory.getName());
        }
    }
}
