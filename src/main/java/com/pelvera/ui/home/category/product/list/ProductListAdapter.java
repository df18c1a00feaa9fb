/*
 * Binds each Product to a row_product_list row, showing its name, brand name, image and average
 * rating, and reports row taps to the listener held by BaseAdapter. The fragment fills the items
 * through BaseAdapter. onBindViewHolder reads them from mItems by position and hands each one to
 * ItemViewHolder.setData.
 */
package com.pelvera.ui.home.category.product.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvera.R;
import com.pelvera.data.model.Brand;
import com.pelvera.data.model.Product;
import com.pelvera.ui.BaseAdapter;
import com.pelvera.util.AppUtils;

public class ProductListAdapter extends BaseAdapter<Product, ProductListAdapter.ItemViewHolder> {

    private boolean isProfile;
    /**
     * Context used by setData for image loading, kept from the constructor rather than taken from
     * the row's view.
     */
    private Context mContext;

    public ProductListAdapter(Context mContext, RecyclerView recyclerView, boolean isProfile) {
        super(recyclerView);
        this.mContext = mContext;
        this.isProfile = isProfile;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_list, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        final Product product = mItems.get(position);
        holder.setData(product);
        // A new listener is set on every bind, so a recycled row reports the product it shows now,
        // not the one it was first bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(product);
                }
            }
        });
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView subTitle;
        final TextView title;
        final ImageView imageView;
        final RatingBar ratingBar;

        ItemViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.text_view_title);
            imageView = itemView.findViewById(R.id.product_image_view);
            ratingBar = itemView.findViewById(R.id.product_rating_bar);
            subTitle = itemView.findViewById(R.id.text_view_sub_title);
        }

        void setData(Product product) {
            Brand brand = product.getBrand();
            // A missing brand sets the subtitle to an empty string, so a recycled row does not
            // keep the previous product's brand.
            String brandName = brand == null ? "" : brand.getName();

            title.setText(product.getName());
            subTitle.setText(brandName);

            // Relative image paths are resolved against the image storage base URL
            if (product.getImageUrl().startsWith("http")) {
                AppUtils.loadImage(mContext, imageView, product.getImageUrl());
            } else {
                // A value beginning with "http", which includes "https", is loaded as it is. Any
                // other value, such as a bare file name, gets the fixed store prefix put in front
                // of it.
                AppUtils.loadImage(mContext, imageView, "https://images.example/store/" + product.getImageUrl());
            }
            ratingBar.setRating(product.getAvgRate());
        }
    }
}
