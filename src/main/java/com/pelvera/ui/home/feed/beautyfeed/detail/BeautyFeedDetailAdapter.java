/*
 * Shows a list of comments, one row per CommentFeed, with the commenter's avatar, name and text
 * plus a report icon. The items live in mItems, held by BaseAdapter, which also receives the
 * scroll view and recycler id from the constructor. onBindViewHolder reads the row's item, fills
 * the holder and wires the report tap to a ReportSelectionDialog shown through the fragment
 * manager passed in at construction.
 */
package com.pelvera.ui.home.feed.beautyfeed.detail;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvera.R;
import com.pelvera.data.model.CommentFeed;
import com.pelvera.ui.BaseAdapter;
import com.pelvera.ui.dialog.ReportSelectionDialog;
import com.pelvera.util.AppUtils;
import com.pelvera.util.ReportValues;

public class BeautyFeedDetailAdapter extends BaseAdapter<CommentFeed, BeautyFeedDetailAdapter.ViewHolder> {
    private final Activity mContext;
    /**
     * Holds only the most recently opened report dialog, and each tap replaces it.
     */
    private ReportSelectionDialog mReportSelectionDialog;
    private FragmentManager mFragmentManager;

    public BeautyFeedDetailAdapter(Activity context, NestedScrollView nestedScrollView, int recyclerViewId, FragmentManager fragmentManager) {
        super(nestedScrollView, recyclerViewId);
        this.mContext = context;
        mFragmentManager = fragmentManager;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false because RecyclerView attaches it itself. The
        // parent context also goes to the holder for image loading.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_comment_feed, parent, false);
        return new ViewHolder(view, parent.getContext());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CommentFeed commentFeed = mItems.get(position);
        holder.setData(commentFeed);
        // The dialog is built on the tap, so the report targets this row's comment
        holder.imgReportComment.setOnClickListener(view -> {
            mReportSelectionDialog = ReportSelectionDialog.newInstance(ReportValues.EntityType.Comment, commentFeed.getCommentId());
            mReportSelectionDialog.show(mFragmentManager, "ReportSelectionDialog");
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgComment;
        TextView textViewUser;
        TextView textViewContent;
        ImageView imgReportComment;
        private Context context;

        public ViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            imgComment = itemView.findViewById(R.id.img_comment_feed);
            textViewUser = itemView.findViewById(R.id.txt_comment_feed_user);
            textViewContent = itemView.findViewById(R.id.txt_comment_feed_content);
            imgReportComment = itemView.findViewById(R.id.imgReportComment);
        }

        /**
         * Falls back to the bundled user drawable when the avatar path is null or empty, since
         * TextUtils.isEmpty treats both as empty. Otherwise the path is turned into a full URL
         * before loading, and name and content are set as given.
         */
        void setData(CommentFeed commentFeed) {
            if (TextUtils.isEmpty(commentFeed.getUserAvatar())) {
                imgComment.setImageResource(R.drawable.user);
            } else {
                AppUtils.loadImage(context, imgComment, AppUtils.getImageUrl(commentFeed.getUserAvatar()));
            }
            textViewUser.setText(commentFeed.getUserName());
            textViewContent.setText(commentFeed.getContent());
        }
    }
}
