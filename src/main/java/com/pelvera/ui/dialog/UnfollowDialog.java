/*
 * Bottom sheet that asks whether to stop following someone, built from an image reference and a
 * name passed to newInstance. onCreateView finds the views, then init loads the picture and writes
 * the question with the name inserted. Stop calls the listener's unfollow and closes the sheet;
 * cancel only closes it.
 */
package com.pelvera.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvera.R;
import com.pelvera.util.AppUtils;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class UnfollowDialog extends BottomSheetDialogFragment implements View.OnClickListener {
    /**
     * Argument keys shared by newInstance and init.
     */
    private static final String PARAM_IMAGE = "image";
    private static final String PARAM_NAME= "name";

    private UnfollowDialogListener mUnfollowDialogListener;

    private ImageView imageViewUser;
    private View stopFollowButton;
    private View cancelButton;
    private TextView tvContent;

    public static UnfollowDialog newInstance(String image, String name) {
        UnfollowDialog fragment = new UnfollowDialog();
        Bundle args = new Bundle();
        args.putString(PARAM_IMAGE, image);
        args.putString(PARAM_NAME, name);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_unfollow, container);

        // mapView must run first, because init writes into imageViewUser and tvContent, which
        // mapView finds.
        mapView(v);
        init();

        return v;
    }

    private void mapView(View v) {
        imageViewUser = (ImageView) v.findViewById(R.id.img_unfollow_user);
        stopFollowButton = v.findViewById(R.id.btn_stop_follow);
        cancelButton = v.findViewById(R.id.btn_unfollow_cancel);
        tvContent = (TextView) v.findViewById(R.id.tvContent);

        stopFollowButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void init() {
        Bundle bundle = getArguments();

        if(bundle != null) {
            // AppUtils.getImageUrl turns the stored image value into a full URL before loading.
            AppUtils.loadImage(getContext(), imageViewUser, AppUtils.getImageUrl(bundle.getString(PARAM_IMAGE)));
            // The question is built from fixed Danish words around the name, so a missing name
            // shows as "null".
            tvContent.setText("Vil du ikke " +  "følge " + bundle.getString(PARAM_NAME) + " længere?"  );
        }
    }

    @Override
    public void onClick(View view) {
        // Views are matched by reference to the fields set in mapView, not by id.
        if (view == stopFollowButton) {
            // Without a listener, the stop button does nothing and the sheet stays open. With one,
            // unfollow runs before the dialog is dismissed.
            if (mUnfollowDialogListener != null) {
                mUnfollowDialogListener.unfollow();
                getDialog().dismiss();
            }
        } else if (view == cancelButton) {
            getDialog().dismiss();
        }
    }

    public interface UnfollowDialogListener {
        public void unfollow();
    }

    /**
     * The listener lives only in this field, not in the arguments, so the caller sets it on each
     * instance.
     */
    public void setUnfollowDialogListener(UnfollowDialogListener listener) {
        mUnfollowDialogListener = listener;
    }
}
