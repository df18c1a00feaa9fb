/*
 * Shows brand categories as rows in a RecyclerView. Each row is inflated from
 * row_category_list_old. Binding writes the category name into the row's title and routes taps on
 * that title to the inherited item listener, which BrandFragment sets so that it can open the
 * tapped category.
 */
package com.pelvera.ui.home.category.product.brand;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvera.R;
import com.pelvera.data.model.BrandCategory;
import com.pelvera.ui.BaseAdapter;

public class BrandCategoryAdapter extends BaseAdapter<BrandCategory, BrandCategoryAdapter.ItemViewHolder> {

    private Context mContext;

    public BrandCategoryAdapter(Context context, RecyclerView recyclerView) {
        super(recyclerView);
        this.mContext = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.row_category_list_old, parent, false);

        return new ItemViewHolder(v, parent.getContext());
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // A new listener is set on every bind, so a recycled holder reports the item now at its
        // position, not the one it first showed.
        BrandCategory item = mItems.get(position);
        holder.tvCategoryTitle.setOnClickListener(view -> mListener.onItemClick(item));
        holder.setData(item);
    }


    /**
     * Looks up the title view once when the holder is created, so each bind only has to set text.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView tvCategoryTitle;

        public ItemViewHolder(View itemView, final Context context) {
            super(itemView);
            tvCategoryTitle = itemView.findViewById(R.id.tvCategoryTitle);
        }

        public void setData(BrandCategory item) {
            tvCategoryTitle.setText(item.getName());
        }

    }
}
