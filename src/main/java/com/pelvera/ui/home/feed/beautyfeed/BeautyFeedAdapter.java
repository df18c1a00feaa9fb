/*
 * Shows a list of article feeds in a RecyclerView, each row with a cover image, text, counters and
 * a nested ListView of its comments. onBindViewHolder fills the row through
 * ItemViewHolder.setData, builds a fresh comment adapter sorted newest first and wires taps to
 * listeners. It then calls getTotalHeightofListView so the nested list is tall enough to show
 * every comment. A like is applied locally at once by updating the Feed's count and flag and
 * rebinding the row. Reporting a comment opens ReportSelectionDialog through the stored
 * FragmentManager.
 */
package com.pelvera.ui.home.feed.beautyfeed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvera.R;
import com.pelvera.data.model.CommentFeed;
import com.pelvera.data.model.Feed;
import com.pelvera.data.source.preference.PreferenceHelper;
import com.pelvera.ui.BaseActivity;
import com.pelvera.ui.BaseAdapter;
import com.pelvera.ui.dialog.ReportSelectionDialog;
import com.pelvera.ui.home.profile.ProfileFragment;
import com.pelvera.util.AppUtils;
import com.pelvera.util.ReportValues;
import com.pelvera.util.sessionConstants.InteractionType;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.Collections;
import java.util.Optional;

public class BeautyFeedAdapter extends BaseAdapter<Feed, BeautyFeedAdapter.ItemViewHolder> {

    /**
     * Like and share taps do nothing until setLikeAndShareFeedListener stores these listeners;
     * each handler checks for null first.
     */
    private LikeFeedListener mLikeFeedListener;

    private ShareFeedListener mShareFeedListener;

    private CommentFeedListener mCommentFeedListener;
    /**
     * Passed to each comment adapter, and cast to BaseActivity when a commenter's avatar is
     * tapped.
     */
    private final Activity mContext;
    private FragmentManager mFragmentManager;
    private ReportSelectionDialog mReportSelectionDialog;

    public void setLikeAndShareFeedListener(LikeFeedListener likeFeedListener, ShareFeedListener shareFeedListener, BeautyFeedAdapter.CommentFeedListener commentFeedListener) {
        mLikeFeedListener = likeFeedListener;
        mShareFeedListener = shareFeedListener;
        mCommentFeedListener = commentFeedListener;
    }

    public BeautyFeedAdapter(Activity context, RecyclerView recyclerView, FragmentManager fm) {
        super(recyclerView);
        mContext = context;
        this.mFragmentManager = fm;
    }

    @Override
    public BeautyFeedAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_article_list, parent, false);
        return new ItemViewHolder(view, parent.getContext());
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        // Read once and captured by the click handlers below, so a like rebinds, and a share
        // reports, the index the row had when it was bound.
        int itemIndex  = holder.getAdapterPosition();
        Feed feed = mItems.get(itemIndex);
        holder.setData(feed);
        // A new comment adapter is built on every bind, so comment rows never carry over from
        // another feed shown earlier in this holder.
        QuickAdapter<CommentFeed> adapter = new QuickAdapter<CommentFeed>(mContext, R.layout.row_comment_feed) {
            @Override
            protected void convert(BaseAdapterHelper helper, final CommentFeed item) {
                ImageView ivCommentAvatar = (ImageView) helper.getView(R.id.img_comment_feed);
                ImageView imgReportComment = (ImageView) helper.getView(R.id.imgReportComment);
                // The report icon is hidden on comments whose user id equals the signed-in user's
                // id from PreferenceHelper.
                boolean isMyComment = item.getUserId() == PreferenceHelper.getInstance(context).getUserId();
                if (isMyComment) {
                    imgReportComment.setVisibility(View.GONE);
                }

                String url = item.getUserAvatar();
                // A null or empty avatar url falls back to the built-in user drawable.
                if (TextUtils.isEmpty(url)) {
                    ivCommentAvatar.setImageResource(R.drawable.user);
                } else {
                    AppUtils.loadImage(context, ivCommentAvatar, AppUtils.getImageUrl(url));
                }

                helper.setText(R.id.txt_comment_feed_user, item.getUserName());
                helper.setText(R.id.txt_comment_feed_content, item.getContent());
                imgReportComment.setOnClickListener(v -> showReportSelection(item.getCommentId()));
                ivCommentAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The profile opens only when an item listener is set; it is loaded
                        // through the activity with the commenter's id.
                        if (mListener != null) {
                            ProfileFragment fragment = ProfileFragment.newInstance(InteractionType.TapIconImage, item.getUserId(), false);
                            ((BaseActivity) mContext).loadFragment(fragment, true, true);
                        }
                    }
                });
            }
        };
        adapter.clear();
        //Sorting comments by date, newest first.
        Collections.sort(feed.getComments(), (o1, o2) -> o2.getCreateAt().compareTo(o1.getCreateAt()));
        // Collections.sort reorders the Feed's own comment list in place, so the model itself
        // stays newest first after this bind.
        adapter.addAll(feed.getComments());
        holder.lvComment.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The icon is set on every bind because a recycled holder may still show another feed's
        // state.
        if (feed.getIsLike()) {
            holder.imLike.setImageResource(R.drawable.liked);
        } else {
            holder.imLike.setImageResource(R.drawable.like);
        }
        holder.beautyFeedContainer.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onItemClick(feed);
            }
        });
        holder.commentContainer.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onItemClick(feed);
            }
        });
        // A like counts only once. On an unliked feed the tap notifies the listener, raises the
        // count by one (12 becomes 13, for example), marks the feed liked and rebinds the row so
        // the icon turns to liked. Taps on an already liked feed do nothing.
        holder.imLike.setOnClickListener(view -> {
            if (mLikeFeedListener != null) {
                if (!feed.getIsLike()) {
                    mLikeFeedListener.likeFeed(feed.getId());
                    feed.setTotalLike(feed.getTotalLike() + 1);
                    feed.setIsLike(true);
                    notifyItemChanged(itemIndex);
                }

            }
        });
        holder.shareContainer.setOnClickListener(view -> {
            if (mShareFeedListener != null) {
                mShareFeedListener.shareFeed(feed, itemIndex);
            }
        });
        // This listener replaces the one set above on the same view, so it is the one that runs: a
        // tap passes the feed with 1 to mPositionClickListener, while a tap on the likes count
        // passes 2.
        holder.commentContainer.setOnClickListener(view -> {
            if (mPositionClickListener != null)
                mPositionClickListener.onItemClick(feed, 1);
        });
        holder.likesTextView.setOnClickListener(view -> {
            if (mPositionClickListener != null)
                mPositionClickListener.onItemClick(feed, 2);
        });
        // Sizing runs after the comment adapter is set so that the height covers every comment;
        // invalidate and requestLayout then let the row grow to fit.
        getTotalHeightofListView(holder.lvComment);
        holder.parentView.invalidate();
        holder.parentView.requestLayout();

    }

    private void showReportSelection(int commentId) {
        ReportSelectionDialog.newInstance(ReportValues.EntityType.Comment, commentId)
                .show(mFragmentManager, "ReportSelectionDialog");
    }

    /**
     * Sets the list's height to the sum of each row's measured height plus one divider between
     * each pair of consecutive rows. Three rows of 100, 80 and 120 pixels with a 2 pixel divider
     * give 300 plus 2 times 2, which is 304. An empty adapter gives 0. The list must already have
     * an adapter and layout params.
     */
    public static void getTotalHeightofListView(ListView listView) {

        ListAdapter mAdapter = listView.getAdapter();

        int totalHeight = 0;
        // Before its first layout the list has no width yet; it then spans the screen.
        int width = listView.getWidth() > 0 ? listView.getWidth() : listView.getResources().getDisplayMetrics().widthPixels;

        for (int i = 0; i < mAdapter.getCount(); i++) {
            // Each row is built and measured at the list's width, with no height limit, so wrapped
            // text counts all its lines.
            View mView = mAdapter.getView(i, null, listView);

            mView.measure(
                    View.MeasureSpec.makeMeasureSpec(
                            width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(
                            0, View.MeasureSpec.UNSPECIFIED));

            totalHeight += mView.getMeasuredHeight();
            Log.w("HEIGHT" + i, String.valueOf(totalHeight));
        }

        // Math.max keeps zero rows from adding a negative divider height.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(0, mAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();

    }

    /**
     * Holds one article row's views; as an inner class, it reads mContext from the enclosing
     * adapter.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.row_article_imageView)
        ImageView articleImageView;

        @BindView(R.id.row_article_title_textView)
        TextView titleTextView;

        @BindView(R.id.row_article_description_textView)
        TextView descriptionTextView;

        @BindView(R.id.row_article_likes_textView)
        TextView likesTextView;

        @BindView(R.id.row_article_share_textView)
        TextView shareTextView;

        @BindView(R.id.row_article_comment_textView)
        TextView commentTextView;

        @BindView(R.id.row_article_likes_layout)
        View likeContainer;

        @BindView(R.id.row_article_share_layout)
        View shareContainer;

        @BindView(R.id.row_article_comment_layout)
        View commentContainer;

        @BindView(R.id.beautyfeed_container)
        View beautyFeedContainer;

        @BindView(R.id.lvComment)
        ListView lvComment;

        @BindView(R.id.row_article_likes_imageView)
        ImageView imLike;

        @BindView(R.id.row_article_comment_imageView)
        ImageView imComment;


        /**
         * The whole row, kept so onBindViewHolder can request a new layout after the comment list
         * is resized.
         */
        View parentView;

        PreferenceHelper preferenceHelper;
        private Context context;

        ItemViewHolder(View itemView, Context context) {
            super(itemView);
            parentView = itemView;
            ButterKnife.bind(this, itemView);
            this.context = context;
            preferenceHelper = PreferenceHelper.getInstance(context);
        }

        /**
         * Null gives an empty string and a value starting with http is used as is; anything else
         * is treated as a path and appended to a fixed base address.
         */
        private String getImageUrl(String url) {
            if (!Optional.ofNullable(url).isPresent()) {
                return "";
            }
            if (url.startsWith("http")) {
                return url;
            }
            return "https://media.example/images/" + url;
        }

        public void setData(final Feed feed) {
            titleTextView.setText(feed.getTitle());
            AppUtils.loadImage(mContext, articleImageView, getImageUrl(feed.getCoverUrl()), true);
            // The cover's height is set to half the display width and the image is stretched with
            // FIT_XY, so on a 1080 pixel wide display it is 540 pixels tall.
            Activity activity = (Activity) context;
            Display display = activity.getWindowManager().getDefaultDisplay();
            ViewGroup.LayoutParams params = articleImageView.getLayoutParams();
            params.height = display.getWidth() / 2;
            articleImageView.setLayoutParams(params);
            articleImageView.setScaleType(ImageView.ScaleType.FIT_XY);

            descriptionTextView.setText(feed.getBriefContent());
            // A liked feed makes the like container unclickable; the like tap itself is handled on
            // imLike in onBindViewHolder.
            if (feed.getIsLike()) {
                likeContainer.setEnabled(false);
                likeContainer.setClickable(false);
            }
            likesTextView.setText(String.valueOf(feed.getTotalLike()));
            shareTextView.setText(String.valueOf(feed.getTotalShare()));
            commentTextView.setText(String.valueOf(feed.getTotalComment()));
        }

    }

    /**
     * Receives the feed and the adapter index it had at bind time when the share container is
     * tapped.
     */
    public interface ShareFeedListener {
        void shareFeed(Feed feed, int position);
    }

    /**
     * Receives the id of a feed the user likes; onBindViewHolder calls it only for a feed not yet
     * liked.
     */
    public interface LikeFeedListener {
        void likeFeed(int feedId);
    }

    public interface CommentFeedListener {
        void commentFeed(int feedId, String text);
    }

}
