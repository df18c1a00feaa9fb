/*
 * Shows the replies to one product review as alternating rows, each showing its text from either
 * an original-language or a translated list, matched by reply id. The owner passes both lists
 * through appendOriginalReplies and appendTranslatedReplies before rows bind, because setData and
 * the translate tap read them. onBindViewHolder sets adapter-wide fields (reviewId), calls
 * setData, then wires taps for liking, editing, translating, reporting and opening a brand page, a
 * profile or a detail dialog. Navigation goes through parentFragment, so setParentFragment must be
 * called first. The dialogs use the FragmentManager given to the constructor.
 */
package com.pelvera.ui.home.category.product.detail;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvera.R;
import com.pelvera.data.DataUtils;
import com.pelvera.data.model.ProductReview;
import com.pelvera.data.source.preference.PreferenceHelper;
import com.pelvera.ui.BaseAdapter;
import com.pelvera.ui.BaseFragment;
import com.pelvera.ui.dialog.CommentDetailDialog;
import com.pelvera.ui.dialog.ReportSelectionDialog;
import com.pelvera.ui.home.category.product.brand.BrandFragment;
import com.pelvera.ui.home.profile.ProfileFragment;
import com.pelvera.util.AppUtils;
import com.pelvera.util.ReportValues;
import com.pelvera.util.sessionConstants.InteractionType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Rows come from mItems in BaseAdapter; the two content lists below only supply the text shown for
 * each of those rows.
 */
public class ReviewReplyAdapter extends BaseAdapter<ProductReview.Reply,
        ReviewReplyAdapter.ItemViewHolder> {

    /**
     * Used for string lookups and image loading while binding; it is the constructor's context,
     * not the parent's.
     */
    Context mContext;
    /**
     * Both lists are searched by reply id on every bind and translate tap; a reply with no
     * matching entry shows empty text.
     */
    private List<ProductReview.Reply> originalReplies;
    private List<ProductReview.Reply> translatedReplies;
    /**
     * While isInitialLoad is true this picks the list for every row; each holder also starts with
     * the inverse of it as its own flag.
     */
    private boolean shouldTranslateAutomatically;
    private EditReviewListener mEditReviewListener;
    private FragmentManager fragmentManager;
    private BaseFragment parentFragment;
    /**
     * While true, setData ignores each holder's flag and follows shouldTranslateAutomatically.
     */
    private boolean isInitialLoad;
    /**
     * Overwritten by each setData call with the language name of the reply being bound.
     */
    private String translatedRegion;
    /**
     * Compared, lowercased, with each reply's original language; a match hides the translation
     * controls for that row.
     */
    private String translateCountry;
    /**
     * These three fields belong to the adapter, not a row, so each bind overwrites the value left
     * by the previous one.
     */
    private boolean isBrand = false;
    private int reviewId;
    private ReportSelectionDialog mReportSelectionDialog;

    public ReviewReplyAdapter(Context context, RecyclerView recyclerView,
                              String translateCountry,
                              boolean shouldTranslateAutomatically,
                              FragmentManager fragmentManager) {
        super(recyclerView);
        mContext = context;
        this.shouldTranslateAutomatically = shouldTranslateAutomatically;
        this.isInitialLoad = true;
        this.fragmentManager = fragmentManager;
        this.translatedRegion = "";
        this.translateCountry = translateCountry;
    }

    public List<ProductReview.Reply> getOriginalReplies() {
        return originalReplies;
    }

    /**
     * Replaces the stored list with the given one rather than adding to it; the list is kept by
     * reference.
     */
    public void appendOriginalReplies(List<ProductReview.Reply> originalReplies) {
        this.originalReplies = originalReplies;
    }

    public List<ProductReview.Reply> getTranslatedReplies() {
        return translatedReplies;
    }

    public void appendTranslatedReplies(List<ProductReview.Reply> translatedReplies) {
        this.translatedReplies = translatedReplies;
    }

    public void setEditReviewListener(EditReviewListener editReviewListener) {
        this.mEditReviewListener = editReviewListener;
    }

    public void setParentFragment(BaseFragment fragment) {
        this.parentFragment = fragment;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_review_reply_list,
                parent, false);
        // The holder flag is the inverse of auto-translate: with auto-translate on, it starts
        // false and the label offers the original.
        return new ItemViewHolder(v, parent.getContext(),
                !shouldTranslateAutomatically);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        // reviewId must be set before setData, which builds the report dialog from it.
        final ProductReview.Reply reply = mItems.get(position);
        reviewId = reply.getId();
        holder.setData(reply);
        //Set Container Background
        if (position % 2 != 0) {
            // Odd positions (1, 3, ...) are white and even ones get the slightly tinted colour, so
            // neighbouring rows alternate.
            holder.llContainer.setBackgroundColor(Color.WHITE);
        } else {
            holder.llContainer.setBackgroundColor(Color.rgb(251, 252, 251));
        }

        // A reply can be liked only once here: if it is already liked the tap returns; otherwise
        // the icon fills and the count rises locally, e.g. 4 becomes "(5)". No other call is made
        // from this handler.
        holder.llLikeContainer.setOnClickListener(v -> {
            if (reply.isLike()) {
                return;
            } else {
                holder.imgLike.setImageResource(R.drawable.ico_heart_full);
                holder.likeCount++;
                holder.tvLikeCount.setVisibility(View.VISIBLE);
                holder.tvLikeCount.setText("(" + holder.likeCount + ")");
            }

            // Only reached when the reply was not liked, so this sets it to liked and later taps
            // return early.
            reply.setLike(!reply.isLike());
        });

        // A null listener makes the edit tap do nothing.
        holder.tvEdit.setOnClickListener(v -> {
            if (mEditReviewListener != null) {
                mEditReviewListener.onEditReviewClick(reply);
            }
        });

        holder.tvTranslateReview.setOnClickListener(v ->
        {
            // Stays empty if neither list holds this reply's id, so the content view is cleared.
            String content = "";
            // shouldTranslate describes what this click loads. It is flipped after the label is
            // updated, so both branches read the flag's value from before the click.
            if (holder.shouldTranslate) {
                // The loop does not stop at a match, so with duplicate ids the last entry wins.
                for (final ProductReview.Reply temp : translatedReplies) {
                    if (reply.getId().equals(temp.getId())) {
                        content = temp.getContent();
                    }
                }
                holder.tvTranslateReview.setText(R.string.ShowOriginal);
            } else {
                for (final ProductReview.Reply temp : originalReplies) {
                    if (reply.getId().equals(temp.getId())) {
                        content = temp.getContent();
                    }
                }
                holder.tvTranslateReview.setText(R.string.ShowTranslated);
            }
            // With the flag flipped, this is the same expression used in setData.
            holder.shouldTranslate = !holder.shouldTranslate;
            holder.tvReviewCountry.setText(holder.shouldTranslate ?
                    mContext.getString(R.string.ShowingOriginalReply) : String.format("%s %s",
                    mContext.getString(R.string.TranslatedFrom),
                    holder.GetTranslatedTextFromOriginalLanguage(reply.getOriginalLanguage())));
            holder.tvReplyContent.setText(content);
        });

        // A reply by a brand account opens its brand page.
        final boolean isBrandReply = reply.getReviewer().getBrandId() != 0;
        // Brand replies open the brand page only when the reviewer has an avatar; without one the
        // tap does nothing. Other replies open the reviewer's profile.
        holder.imgReplyAvatar.setOnClickListener(v ->
        {
            if (isBrandReply) {
                if (reply.getReviewer().getAvatar() != null) {
                    openBrand(InteractionType.TapIconImage, reply.getReviewer().getBrandId());
                }
            } else {
                openProfile(reply);
            }
        });

        // Same routing as the avatar tap, but the brand page is told the tap came from the label.
        holder.tvReplyAuthor.setOnClickListener(v ->
        {
            if (isBrandReply) {
                if (reply.getReviewer().getAvatar() != null) {
                    openBrand(InteractionType.TapLabel, reply.getReviewer().getBrandId());
                }
            } else {
                openProfile(reply);
            }
        });

        // Tapping the text opens the detail dialog for this row's reply.
        holder.tvReplyContent.setOnClickListener(v -> loadReview(reply));
        // Built on tap, for this row's reply.
        holder.imgReplyReport.setOnClickListener(v -> ReportSelectionDialog.newInstance(
                ReportValues.EntityType.Review, reply.getId()).show(fragmentManager, "ReportSelectionDialog"));
    }

    /**
     * The brand fragment is passed on with isPopUp set to true.
     */
    private void openBrand(InteractionType interactionType, int brandId) {
        BaseFragment nextFragment = BrandFragment.newInstance(interactionType, brandId);
        loadFragment(nextFragment, true);
    }

    /**
     * Both the avatar and the author taps land here, and both pass TapIconImage with the
     * reviewer's id.
     */
    private void openProfile(ProductReview.Reply review) {
        ProductReview.Reviewer reviewer = review.getReviewer();
        BaseFragment nextFragment = ProfileFragment.newInstance(
                InteractionType.TapIconImage, reviewer.getId(), false);
        loadFragment(nextFragment, true);
    }

    /**
     * The dialog receives reply.getContent() from the row item, not the text looked up in the
     * original or translated lists.
     */
    public void loadReview(ProductReview.Reply reply) {
        ProductReview.Reviewer reviewer = reply.getReviewer();
        CommentDetailDialog productReplyDetailDialog = CommentDetailDialog.newInstance(reviewer.getAvatar(), reviewer.getName(), reply.getContent(),
                reply.getRating(), false);
        productReplyDetailDialog.show(fragmentManager, "commentDetailDialog");
    }

    /**
     * Delegates to parentFragment, so this needs setParentFragment to have been called with a
     * non-null fragment.
     */
    protected void loadFragment(BaseFragment fragment, boolean isPopUp) {
        parentFragment.loadFragment(fragment, isPopUp);
    }

    /**
     * Implemented by the owner; the edit tap passes the row's reply object to it.
     */
    public interface EditReviewListener {
        void onEditReviewClick(ProductReview.Reply reply);
    }

    /**
     * An inner class, so setData reads and writes adapter fields such as isBrand, translatedRegion
     * and both content lists.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgReplyAvatar;
        final TextView tvReplyDate;
        final TextView tvReplyAuthor;
        final TextView tvReplyContent;
        final LinearLayout llContainer;
        final TextView tvReviewCountry;
        final ImageView imgReviewCountry;
        final TextView tvTranslateReview;
        final TextView tvReplyDot;
        final ImageView imgLike;
        final TextView tvLikeCount;
        final TextView tvEdit;
        final LinearLayout llLikeContainer;
        final ImageView imgReplyReport;
        /**
         * Per-row translation state; the translate tap reads it to pick which list to load and
         * then flips it.
         */
        boolean shouldTranslate;
        Context context;
        /**
         * Reset from the reply on each bind; the like tap increments this copy, not the reply's
         * total.
         */
        int likeCount;

        public ItemViewHolder(View view, Context context, boolean shouldTranslate) {
            super(view);
            imgReplyAvatar = view.findViewById(R.id.imgReplyAvatar);
            tvReplyDate = view.findViewById(R.id.tvReplyDate);
            tvReplyAuthor = view.findViewById(R.id.tvReplyAuthor);
            tvReplyContent = view.findViewById(R.id.tvReplyContent);
            llContainer = view.findViewById(R.id.container);
            tvReviewCountry = view.findViewById(R.id.tvReviewCountry);
            imgReviewCountry = view.findViewById(R.id.imgReviewCountry);
            tvTranslateReview = view.findViewById(R.id.tvTranslateReview);
            tvReplyDot = view.findViewById(R.id.tvReplyDot);
            imgLike = view.findViewById(R.id.imgLike);
            tvLikeCount = view.findViewById(R.id.tvLikeCount);
            tvEdit = view.findViewById(R.id.tvEdit);
            llLikeContainer = view.findViewById(R.id.llLikeContainer);
            imgReplyReport = view.findViewById(R.id.imgReplyReport);

            this.shouldTranslate = shouldTranslate;
            this.context = context;
            // The initial label offers the text that is not shown; the adapter passes true when the
            // original is shown.
            this.tvTranslateReview.setText(this.shouldTranslate ? R.string.ShowTranslated : R.string.ShowOriginal);
        }

        public void setData(ProductReview.Reply reply) {
            // Compares the reviewer id with the stored user id; only used for the report button at
            // the end.
            boolean isOwnReply = PreferenceHelper.getInstance(context)
                    .getUserId() == reply.getReviewer().getId();
            boolean isNewReply = reply.isNewReply();
            // Any reviewer with a non-zero brand id counts as a brand, and the name then shows
            // DataUtils.BrandName instead of the reviewer's name.
            isBrand = false;
            int brandId = reply.getReviewer().getBrandId();
            if (brandId != 0) {
                isBrand = true;
            }
            // A report dialog is also created on every bind from the id assigned in
            // onBindViewHolder; the report button builds its own on tap.
            mReportSelectionDialog = ReportSelectionDialog.newInstance(
                    ReportValues.EntityType.Review, reviewId);

            // The label is the RepliedBy string followed directly by the brand or reviewer name,
            // with nothing inserted between them.
            String name = context.getString(R.string.RepliedBy) + (isBrand ? DataUtils.BrandName
                    : reply.getReviewer().getName());
            String content = "";

            //Translation
            if (isInitialLoad) {
                // During the initial load the adapter-wide setting decides, e.g. auto-translate on
                // reads translatedReplies for every row.
                if (shouldTranslateAutomatically) {

                    for (final ProductReview.Reply temp : translatedReplies) {
                        if (reply.getId().equals(temp.getId())) {
                            content = temp.getContent();
                        }
                    }
                } else {
                    for (final ProductReview.Reply temp : originalReplies) {
                        if (reply.getId().equals(temp.getId())) {
                            content = temp.getContent();
                        }
                    }
                }
            } else {
                // Outside the initial load the holder's own flag decides: true reads
                // translatedReplies, false reads originalReplies.
                if (shouldTranslate) {
                    for (final ProductReview.Reply temp : translatedReplies) {
                        if (reply.getId().equals(temp.getId())) {
                            content = temp.getContent();
                        }
                    }
                } else {
                    for (final ProductReview.Reply temp : originalReplies) {
                        if (reply.getId().equals(temp.getId())) {
                            content = temp.getContent();
                        }
                    }
                }
            }

            //Name
            tvReplyAuthor.setText(name);

            //Review Content
            tvReplyContent.setText(content);

            //Original Country Icon
            int imageResource = GetCountryImageFromOriginalLanguage(reply.getOriginalLanguage());
            translatedRegion = GetTranslatedTextFromOriginalLanguage(reply.getOriginalLanguage());

            // Only translateCountry is lowercased, so e.g. "SV" matches a reply language of "sv"
            // but not "SV". INVISIBLE keeps the hidden views' space in the layout.
            if (translateCountry.toLowerCase().equals(reply.getOriginalLanguage())) {
                tvReviewCountry.setVisibility(View.INVISIBLE);
                tvReplyDot.setVisibility(View.INVISIBLE);
                tvTranslateReview.setVisibility(View.INVISIBLE);
            } else {
                tvReviewCountry.setVisibility(View.VISIBLE);
                tvReplyDot.setVisibility(View.VISIBLE);
                tvTranslateReview.setVisibility(View.VISIBLE);
            }
            // Shows ShowingOriginalReply when the flag is true, otherwise TranslatedFrom followed
            // by the language name, e.g. "... Danish".
            tvReviewCountry.setText(shouldTranslate ?
                    mContext.getString(R.string.ShowingOriginalReply) : String.format("%s %s",
                    mContext.getString(R.string.TranslatedFrom), translatedRegion));
            // imageResource is 0 when the language code is not one of the five handled.
            imgReviewCountry.setImageResource(imageResource);

            //Like Count
            likeCount = reply.getTotalLike();

            //Reply Date
            String strDate = reply.getDate();
            // parse reads a yyyy-MM-dd prefix and can ignore trailing text; the result is
            // reformatted as day, month name and year, then lowercased. If parsing fails, the raw
            // string is shown lowercased instead.
            try {
                String dateFormat = "yyyy-MM-dd";
                Log.d("ReviewReplyAdapter", "" + strDate);

                Date date = new SimpleDateFormat(dateFormat).parse(strDate);
                Log.d("ReviewReplyAdapter", "" + date);

                // The month name comes from the device's default locale because no locale is
                // passed.
                String finalDate = new SimpleDateFormat("dd. MMMM yyyy").format(date);
                Log.d("ReviewReplyAdapter", "" + finalDate);

                tvReplyDate.setText(finalDate.toLowerCase());
            } catch (ParseException e) {
                e.printStackTrace();
                tvReplyDate.setText(strDate.toLowerCase());
            }

            // Avatar
            boolean isEmpty = TextUtils.isEmpty(reply.getReviewer().getAvatar());
            // A null or empty avatar falls back to the bundled user drawable; otherwise the stored
            // file name is appended to a fixed base URL and loaded.
            if (isEmpty) {
                imgReplyAvatar.setImageResource(R.drawable.user);
            } else {
                String avatar = reply.getReviewer().getAvatar();
                String avatarUrl = "https://images.example/beatyimage/" + avatar;
                AppUtils.loadImage(mContext, imgReplyAvatar, avatarUrl);
            }

            //Like Icon & Count
            if (likeCount > 0) {
                // A positive count shows as e.g. "(3)"; zero or less clears and removes the view
                // with GONE.
                tvLikeCount.setText("(" + likeCount + ")");
                tvLikeCount.setVisibility(View.VISIBLE);
            } else {
                tvLikeCount.setText("");
                tvLikeCount.setVisibility(View.GONE);
            }

            //Show Edit Icon
            if (reply.getReviewer().getId() == PreferenceHelper.getInstance(context).getUserId()) {
                // Edit is offered only on the user's own reply, the same test as isOwnReply.
                tvEdit.setVisibility(View.VISIBLE);
            } else {
                tvEdit.setVisibility(View.GONE);
            }

            //If it is new reply then hide edit and translate
            if (isNewReply) {
                // This runs after the visibility steps above, so a new reply hides edit and
                // translate even when those steps showed them.
                tvEdit.setVisibility(View.GONE);
                tvTranslateReview.setVisibility(View.GONE);
            }
            // The report button is hidden for the user's own reply and shown for every other.
            imgReplyReport.setVisibility(isOwnReply ? View.GONE : View.VISIBLE);
        }

        /**
         * Returns drawable resource based on the original language
         */
        private int GetCountryImageFromOriginalLanguage(String originalLanguage) {
            // Null maps to the English icon; matching ignores case because of toUpperCase, and
            // unknown codes return 0.
            if (originalLanguage == null) {
                return R.drawable.ico_english;
            }
            switch (originalLanguage.toUpperCase()) {
                case "DA":
                    return R.drawable.ico_danish;
                case "EN":
                    return R.drawable.ico_english;
                case "FI":
                    return R.drawable.ico_finnish;
                case "NO":
                    return R.drawable.ico_norwegian;
                case "SV":
                    return R.drawable.ico_swedish;
            }
            return 0;
        }

        /**
         * Returns language name based on the original language
         */
        private String GetTranslatedTextFromOriginalLanguage(String originalLanguage) {
            // Null gives "English" and unknown codes give "", which leaves only the TranslatedFrom
            // text in the country label.
            if (originalLanguage == null) {
                return "English";
            }

            switch (originalLanguage.toUpperCase()) {
                case "DA":
                    return "Danish";
                case "EN":
                    return "English";
                case "FI":
                    return "Finnish";
                case "NO":
                    return "Norwegian";
                case "SV":
                    return "Swedish";
            }
            return "";
        }
    }
}
