/*
 * Binds each Product in the base adapter's item list to a row with its name, brand name, image and
 * average rating. A tap on a row goes to the inherited click listener. The constructor passes the
 * RecyclerView to BaseAdapter and keeps the Context, which the inner view holder uses for image
 * loading. An image URL that does not start with "http" gets a fixed storage prefix before it is
 * loaded.
 */
package com.pelvera.ui.home.category.product.searchproduct;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvera.R;
import com.pelvera.data.model.Product;
import com.pelvera.ui.BaseAdapter;
import com.pelvera.util.AppUtils;

/**
 * Recycler view adapter for the product search results
 */
public class SearchProductListAdapter extends BaseAdapter<Product, SearchProductListAdapter.ItemViewHolder> {

    /**
     * Read by ItemViewHolder.setData, which can see it because the holder is an inner, non-static
     * class.
     */
    private Context mContext;
    public SearchProductListAdapter(Context context, RecyclerView recyclerView) {
        super(recyclerView);
        this.mContext = context;
    }
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // The product is final, so the click listener reports the item bound at this position, not
        // whatever the holder shows later.
        final Product product = mItems.get(position);
        holder.setData(product);
        // A new listener is set on every bind and replaces the one left on a recycled row;
        // mListener is read at click time, so a listener set after binding still gets the tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onItemClick(product);
            }
        });
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subTitle;
        final ImageView imageView;
        final RatingBar ratingBar;
        ItemViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.text_view_title);
            imageView = itemView.findViewById(R.id.product_image_view);
            ratingBar = itemView.findViewById(R.id.product_rating_bar);
            subTitle = itemView.findViewById(R.id.text_view_sub_title);
        }
        void setData(Product product){
            this.title.setText(product.getName());
            this.subTitle.setText(product.getBrandName());
            // getImageUrl must not be null here; the "http" prefix test matches both http and
            // https URLs, which are loaded unchanged.
            if(product.getImageUrl().startsWith("http")){
                AppUtils.loadImage(mContext, imageView, product.getImageUrl());
            }else {
                // relative image paths are resolved against the image storage
                AppUtils.loadImage(mContext, imageView, "https://storage.example/images/" + product.getImageUrl());
            }
            this.ratingBar.setRating(product.getAvgRate());
        }
    }
}
