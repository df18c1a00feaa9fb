/*
 * Bottom sheet that shares a feed item by email or through AppUtils.facebookShare. newInstance
 * stores the title, image and content in the arguments. onCreateView wires the three rows, then
 * copies those arguments into fields, and onClick passes them to the chosen share path. After
 * either share, an optional listener is told through shareFeed and the sheet closes. Cancel only
 * closes it.
 */
package com.pelvera.ui.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvera.R;
import com.pelvera.util.AppUtils;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ShareFeedDialog extends BottomSheetDialogFragment implements View.OnClickListener {
    private static final String PARAM_IMAGE = "image";
    private static final String PARAM_TITLE = "title";
    private static final String PARAM_CONTENT = "content";
    private ShareFeedDialogListener mShareFeedDialogListener;

    private View shareEmail;
    private View shareFB;
    private View cancelShare;

    /**
     * Copied from the arguments in init. They stay null if no arguments were set, and null values
     * are passed on as they are.
     */
    private String img;
    private String title;
    private String content;

    public static ShareFeedDialog newInstance(String title, String image, String content) {
        ShareFeedDialog fragment = new ShareFeedDialog();
        Bundle args = new Bundle();
        args.putString(PARAM_TITLE, title);
        args.putString(PARAM_CONTENT, content);
        args.putString(PARAM_IMAGE, image);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_share_feed, container);

        // Both steps finish before the view is returned, so the fields are filled before any click
        // can arrive.
        mapView(v);
        init();

        return v;
    }

    private void init() {
        Bundle bundle = getArguments();

        if (bundle != null){
            img = bundle.getString(PARAM_IMAGE);
            title = bundle.getString(PARAM_TITLE);
            content = bundle.getString(PARAM_CONTENT);
        }
    }

    private void mapView(View v) {
        shareEmail = v.findViewById(R.id.txt_share_email);
        shareFB = v.findViewById(R.id.txt_share_fb);
        cancelShare = v.findViewById(R.id.txt_share_cancel);

        shareEmail.setOnClickListener(this);
        shareFB.setOnClickListener(this);
        cancelShare.setOnClickListener(this);
    }

    private void sendEmail(String title, String content){
        // ACTION_SENDTO with a mailto URI limits the chooser to email apps. The subject and body
        // come from the feed title and content.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto: abc@xyz.com"));
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        // The chooser lets the user pick a mail app each time, under the given caption.
        startActivity(Intent.createChooser(intent, "Send feedback"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_share_email:
                // The share starts whether or not a listener is set. Only the callback and the
                // dismiss depend on the listener, so without one the sheet stays open after
                // sharing.
                sendEmail(title, content);

                if (mShareFeedDialogListener != null) {
                    mShareFeedDialogListener.shareFeed();
                    getDialog().dismiss();
                }
                break;

            case R.id.txt_share_fb:
                // Hands the hosting activity, image, title and content to AppUtils.facebookShare.
                AppUtils.facebookShare(getActivity(), img, title, content);

                if (mShareFeedDialogListener != null) {
                    mShareFeedDialogListener.shareFeed();
                    getDialog().dismiss();
                }
                break;
            case R.id.txt_share_cancel:
                getDialog().dismiss();
                break;
        }
    }

    public interface ShareFeedDialogListener {
        public void shareFeed();
    }

    public void setShareFeedDialogListener(ShareFeedDialogListener listener) {
        mShareFeedDialogListener = listener;
    }
}
