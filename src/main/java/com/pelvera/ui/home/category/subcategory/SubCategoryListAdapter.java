/*
 * Builds name-only rows for the sub-categories of one group, using the shared sub-category row
 * layout. Each bind fills in the name and sets a click listener that passes only the item, with no
 * position, to the item listener.
 */
package com.pelvera.ui.home.category.subcategory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvera.R;
import com.pelvera.data.model.SubCategory;
import com.pelvera.ui.BaseAdapter;

/**
 * List adapter for the sub-categories of one group; a tap on a row hands its sub-category to the
 * listener set on it.
 */
public class SubCategoryListAdapter extends BaseAdapter<SubCategory, SubCategoryListAdapter.ItemViewHolder> {

    public SubCategoryListAdapter() {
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
        SubCategory subCategory = mItems.get(position);
        holder.setData(subCategory);
        // Holders are reused, so every bind replaces the listener set for the row's earlier item,
        // and the lambda keeps the item bound now.
        holder.itemView.setOnClickListener(view -> {
            // A tap does nothing until an item listener is set.
            if (mListener != null)
                mListener.onItemClick(subCategory);
        });
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView tvSubCategoryName;

        ItemViewHolder(View itemView) {
            super(itemView);
            tvSubCategoryName = itemView.findViewById(R.id.tv_sub_category_name);
        }

        void setData(SubCategory subCategory) {
            tvSubCategoryName.setText(subCategory.getName());
        }
    }
}
