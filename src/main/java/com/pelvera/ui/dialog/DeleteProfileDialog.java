/*
 * Confirmation dialog for deleting a profile: Yes calls the listener and No dismisses the dialog.
 * The listener lives only in a field and not in the arguments, so the caller must set it after
 * newInstance and before the user taps Yes. Tapping Yes does not close the dialog on its own.
 */
package com.pelvera.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.pelvera.R;

public class DeleteProfileDialog extends DialogFragment {


    public void setDeleteProfileListener(DeleteProfileListener deleteProfileListener) {
        mDeleteProfileListener = deleteProfileListener;
    }

    public interface DeleteProfileListener {
        void deleteProfile();
    }

    private DeleteProfileListener mDeleteProfileListener;

    private Button btnYes, btnNo;
    private TextView tvSorryToSeeYouGo;

    public static DeleteProfileDialog newInstance() {
        DeleteProfileDialog fragment = new DeleteProfileDialog();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_delete_profile, container, false);
        mapView(view);
        init();
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    private void mapView(View view) {
        btnYes = view.findViewById(R.id.btnYes);
        btnNo = view.findViewById(R.id.btnNo);
        tvSorryToSeeYouGo = view.findViewById(R.id.tvSorryToSeeYouGo);
        // The listener field is read at click time, so it may be set after the view has been
        // created.
        btnYes.setOnClickListener(v -> mDeleteProfileListener.deleteProfile());
        btnNo.setOnClickListener(v -> getDialog().dismiss());
    }

    private void init() {
        this.getArguments();
    }
}
