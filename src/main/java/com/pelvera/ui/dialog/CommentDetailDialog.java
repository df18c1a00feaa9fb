/*
 * Dialog that shows one comment with its avatar, user name, text and rating. newInstance stores
 * every value in the arguments bundle, and onCreateView inflates the layout, binds the views in
 * mapView and then fills them in init, so mapView must run before init. The avatar string is used
 * unchanged when it starts with "http"; any other value is appended to a fixed storage base URL.
 * The rating bar is shown only for review comments, yet its rating is set in both cases.
 */
package com.pelvera.ui.dialog;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.pelvera.R;
import com.pelvera.util.AppUtils;

public class CommentDetailDialog extends DialogFragment {

    private static final String PARAM_AVATAR = "avatar";
    private static final String PARAM_USER_NAME = "username";
    private static final String PARAM_COMMENT = "comment";
    private static final String PARAM_RATE = "rate";
    private static final String PARAM_FROM_REVIEW = "fromReview";
    /**
     * Read from the arguments, so each dialog keeps its own value, also after recreation.
     */
    private boolean fromReview = false;

    private ImageView mAvatar;
    private TextView mUserName;
    private TextView mComment;
    private RatingBar mRatingBar;

    public static CommentDetailDialog newInstance(String avatarImg, String userName, String comment, float rate, boolean fromReview) {
        CommentDetailDialog fragment = new CommentDetailDialog();
        Bundle args = new Bundle();
        args.putString(PARAM_AVATAR, avatarImg);
        args.putString(PARAM_USER_NAME, userName);
        args.putString(PARAM_COMMENT, comment);
        args.putFloat(PARAM_RATE, rate);
        args.putBoolean(PARAM_FROM_REVIEW, fromReview);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_comment_detail, container);
        mapView(view);
        init();
        // A window feature has to be requested before the dialog's content is set, which happens
        // only after this method returns the view.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    private void mapView(View view) {
        mAvatar = view.findViewById(R.id.img_user_avatar);
        mUserName = view.findViewById(R.id.txt_user_name);
        mComment = view.findViewById(R.id.txt_comment);
        mRatingBar = view.findViewById(R.id.ratingBar);
    }

    private void init() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            String img = bundle.getString(PARAM_AVATAR);

            // "http" also matches "https", so both kinds of full URL load unchanged; a bare file
            // name such as "a.png" is loaded from the base path followed by "a.png". A missing
            // avatar string throws here.
            if (img.startsWith("http")) {
                AppUtils.loadImage(getActivity(), mAvatar, img);
            } else {
                String avatar = "https://storage.example/images/" + img;

                AppUtils.loadImage(getActivity(), mAvatar, avatar);
            }

            fromReview = bundle.getBoolean(PARAM_FROM_REVIEW);
            // INVISIBLE rather than GONE keeps the bar's space, so the layout stays the same size
            // for review and non-review comments.
            mRatingBar.setVisibility(fromReview ? View.VISIBLE : View.INVISIBLE);
            mUserName.setText(bundle.getString(PARAM_USER_NAME));
            mComment.setText(bundle.getString(PARAM_COMMENT));
            mRatingBar.setRating(bundle.getFloat(PARAM_RATE));
            // Lets a long comment scroll inside its TextView instead of stretching the dialog.
            mComment.setMovementMethod(new ScrollingMovementMethod());
        }
    }
}
