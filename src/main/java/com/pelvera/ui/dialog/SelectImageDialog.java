/*
 * Bottom sheet offering three choices: camera, album or cancel. The first two are reported to a
 * listener set through setSelectImageDialogListener. That listener is a plain field and is not
 * stored in the arguments, so the caller sets it after creating the instance. All three rows share
 * this fragment as their click handler, which dispatches on the view id.
 */
package com.pelvera.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvera.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class SelectImageDialog extends BottomSheetDialogFragment implements View.OnClickListener {
    private SelectImageDialogListener mSelectImageDialogListener;

    public static SelectImageDialog newInstance() {
        return new SelectImageDialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_select_image, container);
        View txt_select_camera = v.findViewById(R.id.txt_select_camera);
        View txt_select_album = v.findViewById(R.id.txt_select_album);
        View txt_select_cancel = v.findViewById(R.id.txt_select_cancel);

        txt_select_camera.setOnClickListener(this);
        txt_select_album.setOnClickListener(this);
        txt_select_cancel.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        // Camera and album close the sheet only when a listener is set; without one, those taps do
        // nothing and the sheet stays open. Cancel always closes it.
        switch (v.getId()) {
            case R.id.txt_select_camera:
                if (mSelectImageDialogListener != null) {
                    // The listener is called before dismiss, so it runs while the dialog is still
                    // showing.
                    mSelectImageDialogListener.selectFromCamera();
                    getDialog().dismiss();
                }

                break;
            case R.id.txt_select_album:
                if (mSelectImageDialogListener != null) {
                    mSelectImageDialogListener.selectFromAlbum();
                    getDialog().dismiss();
                }
                break;
            case R.id.txt_select_cancel:
                getDialog().dismiss();
                break;
        }
    }

    /**
     * The two image-source callbacks take no arguments.
     */
    public interface SelectImageDialogListener {
        public void selectFromCamera();
        public void selectFromAlbum();
    }

    public void setSelectImageDialogListener(SelectImageDialogListener listener) {
        mSelectImageDialogListener = listener;
    }
}
