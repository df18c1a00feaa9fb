/*
 * Shows brands in a RecyclerView, one row per brand with its name and a label that reads Remove
 * for favourites and AddBrand for the rest. Rows come from the item list inherited from
 * BaseAdapter. In editable mode, the default, each row shows the label and passes clicks to the
 * inherited position click listener with the brand and its position. A read-only adapter hides the
 * label and sets no click listener.
 */
package com.pelvera.ui.home.profile.brand;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvera.R;
import com.pelvera.data.model.Brand;
import com.pelvera.ui.BaseAdapter;

public class BrandListAdapter extends BaseAdapter<Brand, BrandListAdapter.ItemViewHolder> {

    /**
     * Fixed for the life of the adapter; the one-argument constructor leaves it true.
     */
    private boolean isEditable = true;

    public BrandListAdapter(RecyclerView visibleRecyclerView) {
        super(visibleRecyclerView);
    }

    public BrandListAdapter(RecyclerView visibleRecyclerView, boolean isEditable) {
        super(visibleRecyclerView);
        this.isEditable = isEditable;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_brand_list, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        Brand brand = mItems.get(position);
        holder.setData(brand);

        // A read-only adapter never sets a listener, so a recycled row can't hold a stale one.
        if (isEditable) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional; with none set, a click on the row does nothing.
                    if (mPositionClickListener != null)
                        mPositionClickListener.onItemClick(brand, position);
                }
            });
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView brandNameTextView, addBrandTextView;

        ItemViewHolder(View itemView) {
            super(itemView);
            brandNameTextView = itemView.findViewById(R.id.text_view_brand_name);
            addBrandTextView = itemView.findViewById(R.id.add_brand_textView);
        }

        void setData(Brand brand) {
            brandNameTextView.setText(brand.getName());
            // Label visibility follows the same flag that decides whether rows are clickable.
            addBrandTextView.setVisibility(isEditable ? View.VISIBLE : View.GONE);
            if (brand.isFav())
                addBrandTextView.setText(R.string.Remove);
            else
                addBrandTextView.setText(R.string.AddBrand);
        }
    }
}
