/*
 * RecyclerView adapter that shows RecentRatedProduct items as feed rows with user, product,
 * rating, and like and share counts. onBindViewHolder fills each row through
 * ItemViewHolder.setData and attaches new click listeners that capture that item and its position.
 * Row and avatar taps go to the inherited listeners, while the like and share areas call the
 * listeners passed to setLikeAndShareFeedListener. A like or share changes the item's own count
 * and flag and then asks for the row to be rebound, so setData and the like icon show the new
 * state.
 */
package com.pelvera.ui.home.feed.nyeste;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvera.R;
import com.pelvera.data.model.Product;
import com.pelvera.data.model.RecentRatedProduct;
import com.pelvera.ui.BaseAdapter;
import com.pelvera.util.AppUtils;

import java.util.concurrent.ExecutionException;

public class NyesteAdapter extends BaseAdapter<RecentRatedProduct, NyesteAdapter.ItemViewHolder> {

    /**
     * Either may be null; a tap on the like or share area then does nothing and leaves the counts
     * unchanged.
     */
    private LikeNyesteListener mLikeNyesteListener;
    private ShareNyesteListener mShareNyesteListener;

    public void setLikeAndShareFeedListener(LikeNyesteListener likeFeedListener,
                                            ShareNyesteListener shareFeedListener) {
        this.mLikeNyesteListener = likeFeedListener;
        this.mShareNyesteListener = shareFeedListener;
    }

    public NyesteAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_feed_list, parent, false);

        return new ItemViewHolder(itemView, parent.getContext());
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        // The listeners below capture this item and position and are replaced on each bind, so a
        // recycled holder never acts for its previous item.
        final RecentRatedProduct recentRated = mItems.get(position);

        holder.setData(recentRated);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(recentRated);
                }
            }
        });

        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mLikeNyesteListener != null) {
                    // The listener gets only the id; the local count and flag change right after
                    // it returns, so with totaLike 4 the row shows 5 once notifyItemChanged
                    // rebinds it, and setData then disables the like area.
                    mLikeNyesteListener.likeNyeste(recentRated.getId());
                    recentRated.setTotaLike(recentRated.getTotaLike() + 1);
                    recentRated.setIsLike(true);
                    notifyItemChanged(position);
                }
            }
        });

        // Both branches set the icon so a recycled holder does not keep the previous item's liked
        // state.
        if (recentRated.getIsLike()) {
            holder.imLike.setImageResource(R.drawable.liked);
        } else {
            holder.imLike.setImageResource(R.drawable.like);
        }

        holder.rlroot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPositionClickListener != null) {
                    // The second argument tells the two position clicks apart: 0 for the row root,
                    // 1 for the user image below.
                    mPositionClickListener.onItemClick(recentRated, 0);
                }
            }
        });


        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mShareNyesteListener != null) {
                    try {
                        // A failed share is only logged, and the share count stays as it was.
                        mShareNyesteListener.shareNyeste(recentRated);
                        // After a share that returns normally, the count rises by one, and the
                        // rebind disables the share area through setData.
                        recentRated.setTotalShare(recentRated.getTotalShare() + 1);
                        recentRated.setIsShare(true);
                        notifyItemChanged(position);
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        holder.userImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPositionClickListener != null) {
                    mPositionClickListener.onItemClick(recentRated, 1);
                }
            }
        });

    }

    /**
     * Holds one row's views, filled by ButterKnife.bind in the constructor, and the context used
     * for image loading.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private Context context;

        // Text views
        @BindView(R.id.feed_user_name_textView)
        TextView userName;
        @BindView(R.id.feed_text_view_title)
        TextView title;
        @BindView(R.id.feed_text_view_brand_name)
        TextView brandName;
        @BindView(R.id.feed_text_view_categori)
        TextView category;
        @BindView(R.id.row_feed_likes_textView)
        TextView likesTextView;
        @BindView(R.id.row_feed_share_textView)
        TextView shareTextView;

        // Image view
        @BindView(R.id.feed_user_image_view)
        ImageView userImageView;
        @BindView(R.id.feed_product_image_view)
        ImageView imageView;
        @BindView(R.id.row_feed_likes_imageView)
        ImageView imLike;
        //view
        @BindView(R.id.row_feed_likes_layout)
        View likeLayout;
        @BindView(R.id.feed_share_layout)
        View shareLayout;

        @BindView(R.id.rlroot)
        RelativeLayout rlroot;

        // Rating bar
        @BindView(R.id.feed_product_rating_bar)
        RatingBar ratingBar;

        Product product;

        ItemViewHolder(View itemView, Context context) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            this.context = context;
        }

        public void setData(RecentRatedProduct recentRatedProduct) {
            userName.setText(recentRatedProduct.getFullName());
            // TextUtils.isEmpty is true for null as well as "", so both take the fallback branch
            // with the user drawable.
            if (!TextUtils.isEmpty(recentRatedProduct.getAvatar())) {
                // Same rule as the product image below: values starting with "http" are used as
                // they are, and others are appended to a fixed image base URL.
                if (recentRatedProduct.getAvatar().startsWith("http")) {
                    AppUtils.loadImage(context, userImageView, recentRatedProduct.getAvatar());
                } else {
                    AppUtils.loadImage(context, userImageView, "https://storage.example/images/" + recentRatedProduct.getAvatar());
                }
            } else {
                AppUtils.loadImage(context, userImageView, null, R.drawable.user);
            }

            title.setText(recentRatedProduct.getBrandName());
            brandName.setText(recentRatedProduct.getProductName());
            category.setText(recentRatedProduct.getCategory());

            if (!TextUtils.isEmpty(recentRatedProduct.getProductAvatar())) {
                if (recentRatedProduct.getProductAvatar().startsWith("http")) {
                    AppUtils.loadImage(context, imageView, recentRatedProduct.getProductAvatar());
                } else {
                    AppUtils.loadImage(context, imageView, "https://storage.example/images/" + recentRatedProduct.getProductAvatar());
                }
            }

            // recycled holders must be re-enabled for items not yet liked or shared
            if (recentRatedProduct.getIsLike()) {
                // A disabled view does not deliver clicks, so a liked item's like area cannot
                // raise its count again.
                likeLayout.setEnabled(false);
                likeLayout.setClickable(false);
            } else {
                likeLayout.setEnabled(true);
                likeLayout.setClickable(true);
            }
            if (recentRatedProduct.getIsShare()) {
                shareLayout.setEnabled(false);
                shareLayout.setClickable(false);
            } else {
                shareLayout.setEnabled(true);
                shareLayout.setClickable(true);
            }

            // Counts are written from the item on every bind, so they show the local increments
            // made by the click handlers.
            ratingBar.setRating(recentRatedProduct.getRating());
            likesTextView.setText(String.valueOf(recentRatedProduct.getTotaLike()));
            shareTextView.setText(String.valueOf(recentRatedProduct.getTotalShare()));
        }
    }

    public interface LikeNyesteListener {
        /**
         * Receives the item's id as returned by getId.
         */
        void likeNyeste(int nyesteId);
    }

    public interface ShareNyesteListener {
        /**
         * May throw either checked exception; the adapter's share click handler catches both.
         */
        void shareNyeste(RecentRatedProduct recentRatedProduct) throws ExecutionException, InterruptedException;
    }
}
