/*
 * Binds Follow records to rows showing an avatar, a name and a follow button, on top of the shared
 * list adapter's item storage and click listener. Binding picks the avatar source, hides the
 * button on the signed-in user's own row, and styles the button from the record's follow flag. A
 * button tap reports the row's current adapter position, while an avatar tap reports -1, which the
 * hosting screen reads as a request to open that profile. Row removal is split: this class edits
 * the list and the caller issues the matching change notification.
 */
package com.pelvera.ui.home.profile.follow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvera.R;
import com.pelvera.data.model.Follow;
import com.pelvera.data.source.preference.PreferenceHelper;
import com.pelvera.ui.BaseAdapter;
import com.pelvera.util.AppUtils;

public class FollowAdapter extends BaseAdapter<Follow, FollowAdapter.FollowViewHolder> {

    private static final int TAB_FOLLOWER = 1;
    private static final int TAB_FOLLOWING = 2;
    private boolean mIsCurrentUser = false;

    public FollowAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    /**
     * Removes the row without notifying, so the caller must follow with notifyItemRemoved. A
     * position at or past the list size instead empties the whole list and refreshes every row.
     */
    void removeItem(int positionSelected) {
        if (positionSelected < mItems.size())
            mItems.remove(positionSelected);
        else {
            mItems.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public FollowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_follow_user, parent, false);
        return new FollowViewHolder(view, parent.getContext());
    }

    @Override
    public void onBindViewHolder(final FollowViewHolder holder, final int position) {
        // The row's position at the time of a button click is reported and later used by the
        // fragment to update that row; rows above it may have been removed since binding.
        final Follow follow = mItems.get(position);
        holder.setData(follow);

        // Event listener
        holder.buttonFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPositionClickListener != null)
                    mPositionClickListener.onItemClick(follow, holder.getAdapterPosition());
            }
        });

        // -1 marks an avatar tap, which keeps it apart from button taps that carry the row
        // position.
        holder.imageUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPositionClickListener != null)
                    mPositionClickListener.onItemClick(follow, -1);
            }
        });
    }

    class FollowViewHolder extends RecyclerView.ViewHolder {

        ImageView imageUser;
        TextView userName;
        TextView buttonFollow;
        private Context context;

        public FollowViewHolder(View itemView, Context context) {
            super(itemView);

            this.context = context;
            imageUser = itemView.findViewById(R.id.img_follow_user);
            userName = itemView.findViewById(R.id.txt_follow_user_name);
            buttonFollow = itemView.findViewById(R.id.btn_follow_user);
        }

        /**
         * An avatar value starting with "http" is loaded as given. Any other value is treated as a
         * name and prefixed with a fixed image base address.
         */
        void setData(Follow follow) {
            if (follow.getAvatar().startsWith("http"))
                AppUtils.loadImage(context, imageUser, follow.getAvatar());
            else
                AppUtils.loadImage(context, imageUser, "https://media.example/images/" + follow.getAvatar());

            userName.setText(follow.getFullName());

            // The button is hidden when the row's id equals the user id stored in preferences, so
            // no follow button appears on the user's own row.
            if (follow.getId() == PreferenceHelper.getInstance(context).getUserId())
                buttonFollow.setVisibility(View.GONE);
            else
                buttonFollow.setVisibility(View.VISIBLE);
            buttonFollow.setText(context.getResources().getString(R.string.Following));

            // A record that is not followed gets the filled Follow style, and a followed one gets
            // the bordered Following style. Both branches set the text and re-enable the button,
            // because a recycled row keeps whatever state its last binding left.
            if (!follow.getIsFollow())
                changeFollowButtonColor();
            else {
                buttonFollow.setBackground(context.getResources().getDrawable(R.drawable.border_follower_user));
                buttonFollow.setTextColor(context.getResources().getColor(R.color.black));
                buttonFollow.setText(context.getResources().getString(R.string.Following));
                buttonFollow.setEnabled(true);
            }
        }


        void changeFollowButtonColor() {
            buttonFollow.setBackground(context.getResources().getDrawable(R.drawable.border_followed_user));
            buttonFollow.setTextColor(context.getResources().getColor(R.color.white));
            buttonFollow.setText(context.getResources().getString(R.string.Follow));
            buttonFollow.setEnabled(true);
        }

    }
}
