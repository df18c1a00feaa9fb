package com.pelvera.ui.home.category.product.detail;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvera.R;
import com.pelvera.data.DataUtils;
import com.pelvera.data.model.ProductReview;
import com.pelvera.data.source.preference.PreferenceHelper;
import com.pelvera.ui.BaseAdapter;
import com.pelvera.ui.BaseFragment;
import com.pelvera.ui.dialog.ReportSelectionDialog;
import com.pelvera.ui.home.category.product.brand.BrandFragment;
import com.pelvera.ui.home.profile.ProfileFragment;
import com.pelvera.util.AppUtils;
import com.pelvera.util.ReportValues;
import com.pelvera.util.sessionConstants.InteractionType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Review rows of the product detail screen. Each row holds its own ReviewReplyAdapter for the
 * review's replies, a reply box, and the like, edit, report and original/translated controls.
 * The rows show the text of the stream that filled the list; the other text is asked from the
 * TranslateReviewListener when the user toggles.
 */
public class ProductReviewAdapter extends BaseAdapter<ProductReview, ProductReviewAdapter.ItemViewHolder> {

    /**
     * Used for each row's reply adapter and for loading avatars, while the holder keeps the
     * parent's context for preferences.
     */
    Context mContext;
    /**
     * Replies of every loaded page, in both languages. The same list objects are handed to each
     * row's ReviewReplyAdapter, so later pages and new replies reach rows already shown.
     */
    private List<ProductReview.Reply> originalReplies = new ArrayList<>();
    private List<ProductReview.Reply> translatedReplies = new ArrayList<>();
    /**
     * The reply rows of each review, by review id. New replies are added to these lists by the
     * row's ReviewReplyAdapter, so they stay when the row is bound again.
     */
    private Map<Integer, List<ProductReview.Reply>> repliesByReview = new HashMap<>();
    /**
     * Reviews switched away from the list's language, in this screen.
     */
    private Set<Integer> toggledReviews = new HashSet<>();
    /**
     * Whether the list was filled with translated text; each row's reply adapter is built with the
     * same value, not with the row's toggle.
     */
    private boolean shouldTranslateAutomatically;
    private String translateCountry;
    private FragmentManager fragmentManager;
    private BaseFragment parentFragment;
    private EditReviewListener mEditReviewListener;
    private ReviewReplyListener mReviewReplyListener;
    private LikeListener mLikeListener;
    private TranslateReviewListener mTranslateReviewListener;

    public ProductReviewAdapter(Context context, RecyclerView recyclerView,
                                String translateCountry,
                                boolean shouldTranslateAutomatically,
                                FragmentManager fragmentManager) {
        super(recyclerView);
        mContext = context;
        this.translateCountry = translateCountry;
        this.shouldTranslateAutomatically = shouldTranslateAutomatically;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Unlike ReviewReplyAdapter, this adds to the stored list, so replies of earlier pages keep
     * their text; the same holds for appendTranslatedReplies. Rows are bound again, which also
     * hands the full lists back to every row's reply adapter.
     */
    public void appendOriginalReplies(List<ProductReview.Reply> originalReplies) {
        this.originalReplies.addAll(originalReplies);
        notifyDataSetChanged();
    }

    public void appendTranslatedReplies(List<ProductReview.Reply> translatedReplies) {
        this.translatedReplies.addAll(translatedReplies);
        notifyDataSetChanged();
    }

    public void setEditReviewListener(EditReviewListener editReviewListener) {
        this.mEditReviewListener = editReviewListener;
    }

    public void setReviewReplyListener(ReviewReplyListener reviewReplyListener) {
        this.mReviewReplyListener = reviewReplyListener;
    }

    public void setLikeListener(LikeListener likeListener) {
        this.mLikeListener = likeListener;
    }

    public void setTranslateReviewListener(TranslateReviewListener translateReviewListener) {
        this.mTranslateReviewListener = translateReviewListener;
    }

    public void setParentFragment(BaseFragment fragment) {
        this.parentFragment = fragment;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_review,
                parent, false);
        return new ItemViewHolder(v, parent.getContext());
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        final ProductReview review = mItems.get(position);
        holder.setData(review);
        //Set Container Background
        if (position % 2 != 0) {
            holder.llContainer.setBackgroundColor(Color.WHITE);
        } else {
            holder.llContainer.setBackgroundColor(Color.rgb(251, 252, 251));
        }

        // Listeners are set on every bind because holders are recycled; each lambda holds the
        // review bound this time, not the one the holder was built for.
        holder.llLikeContainer.setOnClickListener(v -> {
            // Each tap flips the like, here and on the server; reviews arrive with the user's like.
            review.setLike(!review.isLike());
            holder.imgLike.setImageResource(review.isLike()
                    ? R.drawable.ico_heart_full : R.drawable.ico_heart_empty);
            if (mLikeListener != null) {
                mLikeListener.onLikeToggle(review.getId());
            }
        });

        holder.tvEdit.setOnClickListener(v -> {
            if (mEditReviewListener != null) {
                mEditReviewListener.onEditReviewClick(review);
            }
        });

        holder.tvTranslateReview.setOnClickListener(v -> {
            // remove returns false when the id was absent, so one tap adds it and the next takes
            // it out again, back to the list's language.
            if (!toggledReviews.remove(review.getId())) {
                toggledReviews.add(review.getId());
            }
            // Only this row's text and label change, so the row is not bound again.
            holder.setContent(review);
        });

        holder.imgReviewAvatar.setOnClickListener(v -> openReviewer(InteractionType.TapIconImage, review));
        holder.tvReviewAuthor.setOnClickListener(v -> openReviewer(InteractionType.TapLabel, review));

        // The review goes to the click listener set on BaseAdapter.
        holder.tvReviewContent.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(review);
            }
        });

        // The dialog is built on tap, for this row's review.
        holder.imgReviewReport.setOnClickListener(v -> ReportSelectionDialog.newInstance(
                ReportValues.EntityType.Review, review.getId())
                .show(fragmentManager, "ReportSelectionDialog"));

        holder.imgSendReply.setOnClickListener(v -> {
            // Trimmed, so a reply of only spaces counts as empty.
            String content = holder.edtReply.getText().toString().trim();
            // An empty reply is ignored.
            if (content.isEmpty() || mReviewReplyListener == null) {
                return;
            }
            mReviewReplyListener.onReplyClick(ProductReviewAdapter.this, holder.replyAdapter,
                    content, review.getId());
            // The box is cleared only once the reply has been handed on; with no listener the
            // typed text stays.
            holder.edtReply.setText("");
        });
    }

    /**
     * A reviewer with a brand id speaks for that brand and opens the brand page; anyone else opens
     * their profile.
     */
    private void openReviewer(InteractionType interactionType, ProductReview review) {
        ProductReview.Reviewer reviewer = review.getReviewer();
        BaseFragment nextFragment;
        // A brand id of 0 means the reviewer speaks for no brand.
        if (reviewer.getBrandId() != 0) {
            nextFragment = BrandFragment.newInstance(interactionType, reviewer.getBrandId());
        } else {
            nextFragment = ProfileFragment.newInstance(interactionType, reviewer.getId(), false);
        }
        // setParentFragment must have been called before a reviewer is tapped.
        parentFragment.loadFragment(nextFragment, true);
    }

    /**
     * The review's replies, oldest first, kept for the review id so that replies added later stay
     * with it.
     */
    private List<ProductReview.Reply> getReplies(ProductReview review) {
        // The list is built once per review id and then returned as is, so later changes to
        // review.getReplies() are not picked up for that id.
        List<ProductReview.Reply> replies = repliesByReview.get(review.getId());
        if (replies == null) {
            replies = new ArrayList<>();
            if (review.getReplies() != null) {
                replies.addAll(review.getReplies());
            }
            // Sorted oldest first only when the list is built; replies added afterwards keep the
            // order they were added in.
            Collections.sort(replies, (o, t1) -> o.getDate().compareTo(t1.getDate()));
            repliesByReview.put(review.getId(), replies);
        }
        return replies;
    }

    public interface EditReviewListener {
        void onEditReviewClick(ProductReview review);
    }

    public interface ReviewReplyListener {
        void onReplyClick(ProductReviewAdapter productReviewAdapter, ReviewReplyAdapter replyAdapter,
                          String content, int reviewId);
    }

    public interface LikeListener {
        void onLikeToggle(int reviewId);
    }

    /**
     * Returns the review's text, translated when shouldTranslateAutomatically is true and as
     * written otherwise.
     */
    public interface TranslateReviewListener {
        /**
         * The boolean tells which text to return, not whether the review is toggled.
         */
        String onToggleTranslate(int reviewId, boolean shouldTranslateAutomatically);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout llContainer;
        final ImageView imgReviewAvatar;
        final TextView tvReviewAuthor;
        final RatingBar ratingReview;
        final TextView tvReviewDate;
        final TextView tvReviewContent;
        final TextView tvTranslateReview;
        final TextView tvEdit;
        final LinearLayout llLikeContainer;
        final ImageView imgLike;
        final ImageView imgReviewReport;
        final RecyclerView rvReplies;
        final EditText edtReply;
        final ImageView imgSendReply;
        final ReviewReplyAdapter replyAdapter;
        Context context;

        public ItemViewHolder(View view, Context context) {
            super(view);
            llContainer = view.findViewById(R.id.review_container);
            imgReviewAvatar = view.findViewById(R.id.imgReviewAvatar);
            tvReviewAuthor = view.findViewById(R.id.tvReviewAuthor);
            ratingReview = view.findViewById(R.id.ratingReview);
            tvReviewDate = view.findViewById(R.id.tvReviewDate);
            tvReviewContent = view.findViewById(R.id.tvReviewContent);
            tvTranslateReview = view.findViewById(R.id.tvTranslateProductReview);
            tvEdit = view.findViewById(R.id.tvEditReview);
            llLikeContainer = view.findViewById(R.id.llReviewLikeContainer);
            imgLike = view.findViewById(R.id.imgReviewLike);
            imgReviewReport = view.findViewById(R.id.imgReviewReport);
            rvReplies = view.findViewById(R.id.rvReviewReplies);
            edtReply = view.findViewById(R.id.edtReviewReply);
            imgSendReply = view.findViewById(R.id.imgSendReviewReply);
            this.context = context;

            // The layout manager is set first, as BaseAdapter expects. The replies scroll with the
            // review list, not on their own.
            rvReplies.setLayoutManager(new LinearLayoutManager(context));
            rvReplies.setNestedScrollingEnabled(false);
            // Built once per holder and kept through recycling; setData hands it the replies of
            // whichever review is bound.
            replyAdapter = new ReviewReplyAdapter(mContext, rvReplies, translateCountry,
                    shouldTranslateAutomatically, fragmentManager);
            rvReplies.setAdapter(replyAdapter);
        }

        public void setData(ProductReview review) {
            ProductReview.Reviewer reviewer = review.getReviewer();
            // Decides whether the row offers edit or report.
            boolean isOwnReview = PreferenceHelper.getInstance(context).getUserId() == reviewer.getId();

            //Name: a brand reviewer shows the brand name, as in the reply rows
            tvReviewAuthor.setText(reviewer.getBrandId() != 0 ? DataUtils.BrandName : reviewer.getName());

            //Rating
            ratingReview.setRating(review.getRating());

            //Review Content
            setContent(review);

            //Review Date
            String strDate = review.getDate();
            // Shown as day, full month name and year, lowercased, like the reply dates; the raw
            // string is shown when it does not parse as yyyy-MM-dd.
            try {
                // Only the leading yyyy-MM-dd has to parse, so "2021-03-05T10:00" shows as "05.
                // march 2021" with an English default locale; the month name follows the device
                // locale.
                Date date = new SimpleDateFormat("yyyy-MM-dd").parse(strDate);
                tvReviewDate.setText(new SimpleDateFormat("dd. MMMM yyyy").format(date).toLowerCase());
            } catch (ParseException e) {
                tvReviewDate.setText(strDate.toLowerCase());
            }

            // Avatar
            if (TextUtils.isEmpty(reviewer.getAvatar())) {
                imgReviewAvatar.setImageResource(R.drawable.user);
            } else {
                AppUtils.loadImage(mContext, imgReviewAvatar, AppUtils.getImageUrl(reviewer.getAvatar()));
            }

            //Like Icon
            imgLike.setImageResource(review.isLike()
                    ? R.drawable.ico_heart_full : R.drawable.ico_heart_empty);

            //Edit for the author's own review, report for everyone else's
            tvEdit.setVisibility(isOwnReview ? View.VISIBLE : View.GONE);
            imgReviewReport.setVisibility(isOwnReview ? View.GONE : View.VISIBLE);
            // The report label follows the icon, so both show or hide together.
            itemView.findViewById(R.id.tvReviewReport).setVisibility(imgReviewReport.getVisibility());

            //Replies
            replyAdapter.setParentFragment(parentFragment);
            // ReviewReplyAdapter takes these lists as given rather than adding to them, so every
            // bind passes the full shared lists.
            replyAdapter.appendOriginalReplies(originalReplies);
            replyAdapter.appendTranslatedReplies(translatedReplies);
            // The cached list for this review, so the reply adapter adds new replies to the same
            // object kept in repliesByReview.
            replyAdapter.updateItems(getReplies(review));
        }

        /**
         * Shows the text of the list's stream, or the other one when the user toggled this review,
         * and names the other one on the toggle.
         */
        void setContent(ProductReview review) {
            boolean isToggled = toggledReviews.contains(review.getId());
            // The list's language flipped by the toggle: with automatic translation, an untoggled
            // review is translated and a toggled one shows the original.
            boolean isTranslated = shouldTranslateAutomatically != isToggled;
            if (isToggled && mTranslateReviewListener != null) {
                tvReviewContent.setText(mTranslateReviewListener.onToggleTranslate(review.getId(), isTranslated));
            } else {
                tvReviewContent.setText(review.getContent());
            }
            // The label names the text not shown, the one a tap switches to.
            tvTranslateReview.setText(isTranslated ? R.string.ShowOriginal : R.string.ShowTranslated);
        }
    }
}
