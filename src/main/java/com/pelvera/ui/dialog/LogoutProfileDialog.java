/*
 * Shows a yes/no logout prompt without a title bar. Yes calls the listener set through
 * setLogOutListener, and No closes the dialog. The Yes handler calls the listener with no null
 * check, so setLogOutListener has to be called before the user can tap Yes.
 */
package com.pelvera.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.pelvera.R;

/**
 * Confirmation dialog for logging out; the host performs the logout through the listener.
 */
public class LogoutProfileDialog extends DialogFragment {


    public void setLogOutListener(LogOutListener logOutListener) {
        mLogOutListener = logOutListener;
    }

    public interface LogOutListener {
        void logOutProfile();
    }

    private LogOutListener mLogOutListener;

    private Button btnYes, btnNo;

    public static LogoutProfileDialog newInstance() {
        LogoutProfileDialog fragment = new LogoutProfileDialog();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_logout_profile, container, false);
        mapView(view);
        // The no-title feature has to be requested before the dialog window gets its content, so
        // it is requested here, while the view is still being created.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    private void mapView(View view) {
        btnYes = view.findViewById(R.id.btnYes);
        btnNo = view.findViewById(R.id.btnNo);
        // Yes does not dismiss the dialog itself; the sign-out closes the host screen.
        btnYes.setOnClickListener(v -> mLogOutListener.logOutProfile());
        // No only closes the dialog, and the listener is not told about it.
        btnNo.setOnClickListener(v -> getDialog().dismiss());
    }
}
