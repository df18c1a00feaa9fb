/*
 * Shows a list of user profiles, each row with an avatar, a product count, a rank badge and a
 * follow button. onBindViewHolder fills a row through ItemViewHolder.setData and wires its clicks.
 * Taps on the avatar, name, count and badge go to the inherited item listener with the profile.
 * The follow button goes to FollowUserListener with the profile and its position. The badge
 * depends on the product count, and the follow button is hidden on the row whose id matches the
 * stored user id.
 */
package com.pelvera.ui.home.feed.topprofile;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvera.R;
import com.pelvera.data.model.Profile;
import com.pelvera.data.source.preference.PreferenceHelper;
import com.pelvera.ui.BaseAdapter;
import com.pelvera.util.AppUtils;

public class TopProfileAdapter extends BaseAdapter<Profile, TopProfileAdapter.ItemViewHolder> {
    /**
     * Context used to load avatar images; the holder's own context is used for resources and
     * preferences.
     */
    private final Context mContext;
    /**
     * Optional; follow taps are ignored while it is null.
     */
    private FollowUserListener mFollowUserListener;

    public void setFollowUserListener(FollowUserListener followUserListener) {
        this.mFollowUserListener = followUserListener;
    }

    public TopProfileAdapter(Context mContext) {
        this.mContext = mContext;
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_top_profile_list, parent, false);
        return new ItemViewHolder(view, parent.getContext());
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        // mItems and mListener come from BaseAdapter.
        final Profile profile = mItems.get(position);
        holder.setData(profile);

        // Listeners are set again on every bind, so a recycled row reports the profile it now
        // shows and not the one it showed before.
        holder.userImageView.setOnClickListener(view -> {
            if (mListener != null)
                mListener.onItemClick(profile);
        });
        holder.tvName.setOnClickListener(view -> {
            if (mListener != null)
                mListener.onItemClick(profile);
        });
        holder.createProductCountTextView.setOnClickListener(view -> {
            if (mListener != null)
                mListener.onItemClick(profile);
        });
        holder.beautyPointsTextView.setOnClickListener(view -> {
            if (mListener != null)
                mListener.onItemClick(profile);
        });


        // The position passed on is the one captured at bind time; the fragment uses it to update
        // this row after a follow request.
        holder.followButton.setOnClickListener(view -> {
            if (mFollowUserListener != null)
                mFollowUserListener.followUser(profile, position);
        });


    }


    /**
     * Receives the profile and the adapter position of the row whose follow button was tapped.
     */
    public interface FollowUserListener {
        void followUser(Profile profile, int position);
    }


    /**
     * An inner, non-static class, so setData can use the adapter's mContext for image loading.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.row_top_profile_imageView)
        ImageView userImageView;
        @BindView(R.id.row_top_profile_create_product_count_textView)
        TextView createProductCountTextView;
        @BindView(R.id.row_top_profile_beauty_points_textView)
        TextView beautyPointsTextView;
        @BindView(R.id.row_top_profile_follow_button)
        TextView followButton;
        @BindView(R.id.row_top_profile_name_textView)
        TextView tvName;
        @BindView(R.id.beauty_points_layout)
        RelativeLayout pointLayout;

        /**
         * Context of the parent RecyclerView, used for drawables, colors, strings and the stored
         * user id.
         */
        Context context;

        ItemViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            // Fills the @BindView fields through the matching ViewBinding class.
            ButterKnife.bind(this, itemView);
        }

        void setData(Profile topProfile) {
            // Placeholder first, so a recycled row does not keep the previous avatar while the new
            // one loads.
            userImageView.setImageResource(R.drawable.placeholder);
            // An empty or null avatar shows the default user drawable. A value starting with
            // "http" is loaded as it is; any other value is appended to the fixed image host
            // prefix.
            if (TextUtils.isEmpty(topProfile.getAvatar())) {
                userImageView.setImageResource(R.drawable.user);
            } else {
                if (topProfile.getAvatar().startsWith("http")) {
                    AppUtils.loadImage(mContext, userImageView, topProfile.getAvatar());
                } else {
                    AppUtils.loadImage(mContext, userImageView, "https://media-host.example/images/" + topProfile.getAvatar());
                }
            }
            createProductCountTextView.setText(String.valueOf(topProfile.getTotalProduct()));
            // Badge by product count: 49 gives BeautyLover, 50 to 149 give BeautyEditor, and 150
            // or more give BeautyBoardMember, each with its own circle background.
            if (topProfile.getTotalProduct() < 50) {
                beautyPointsTextView.setText(R.string.BeautyLover);
                pointLayout.setBackgroundResource(R.drawable.filled_lover_circle);
            } else if (topProfile.getTotalProduct() < 150) {
                beautyPointsTextView.setText(R.string.BeautyEditor);
                pointLayout.setBackgroundResource(R.drawable.filled_editer_circle);
            } else {
                beautyPointsTextView.setText(R.string.BeautyBoardMember);
                pointLayout.setBackgroundResource(R.drawable.filled_member_circle);
            }
            tvName.setText(topProfile.getFullName());
            // Compares with the user id stored in PreferenceHelper, so the row matching that id
            // gets no follow button.
            if (topProfile.getId() == PreferenceHelper.getInstance(context).getUserId()) {
                followButton.setVisibility(View.GONE);
            } else {
                // recycled rows may still have the button hidden
                followButton.setVisibility(View.VISIBLE);
                changeFollowButtonColor(topProfile.isFollowed());
            }
        }

        void changeFollowButtonColor(boolean isFollow) {
            // false shows the "Follow" style and text, true shows "Following".
            if (!isFollow) {
                // Both states use black text; they differ only in the border drawable and the
                // label.
                followButton.setBackground(context.getResources().getDrawable(R.drawable.border_followed_user));
                followButton.setTextColor(context.getResources().getColor(R.color.black));
                followButton.setText(context.getResources().getString(R.string.Follow));
            } else {
                followButton.setBackground(context.getResources().getDrawable(R.drawable.border_follower_user));
                followButton.setTextColor(context.getResources().getColor(R.color.black));
                followButton.setText(context.getResources().getString(R.string.Following));
            }
        }

    }
}
