/*
 * Lets the user pick a new password, sends it with Email and Code to the presenter, and then signs
 * straight in with it. The chain runs onClick, ResetPassword, onSuccess(), LoginInternal,
 * onSuccess(Account): the first success only triggers the login, and the second stores the session
 * in preferences, logs an analytics event and replaces the task with the home screen. mNewPassword
 * carries the password between the two steps.
 */
package com.pelvera.ui.signin.login.forgotpassword.resetpassword;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pelvera.R;
import com.pelvera.data.DataUtils;
import com.pelvera.data.model.Account;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.repository.DataRepositoryFactory;
import com.pelvera.data.source.preference.PreferenceHelper;
import com.pelvera.ui.BaseFragment;
import com.pelvera.ui.home.HomeTabActivity;
import com.pelvera.util.PageUtils;
import com.pelvera.util.sessionConstants.InteractionType;
import com.pelvera.util.sessionConstants.SessionPage;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ResetPasswordFragment extends BaseFragment implements ResetPasswordView, View.OnClickListener {
    public static final String TAG = "ResetPasswordFragment";
    private ResetPasswordPresenter accountPresenter;

    /**
     * Assigned directly by whoever creates the fragment, not through the argument bundle, and must
     * be set before the update button is pressed.
     */
    public String Code;
    public String Email;

    private EditText edt_password;
    private EditText edt_passwordconfirm;
    private View btn_update;
    private View mProgressBar;

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Saved at click time because the login in onSuccess() needs the same password after the reset
     * returns.
     */
    private String mNewPassword;

    public static ResetPasswordFragment newInstance(InteractionType interactionType, PageUtils.ForgotPasswordSource source) {
        // Uses an empty argument bundle; all request data comes from the public Code and Email
        // fields.
        return newInstance(ResetPasswordFragment.class, interactionType, new Bundle());
    }

    @Override
    protected void mapView(View v) {
        btn_update = v.findViewById(R.id.btn_update);
        btn_update.setOnClickListener(this);
        edt_password = v.findViewById(R.id.edt_login_password);
        edt_passwordconfirm = v.findViewById(R.id.edt_login_passwordconfirm);
        mProgressBar = v.findViewById(R.id.progress_bar);
    }

    @Override
    protected void initData() {
        super.initData();
        setupUI(getView(),getActivity());
        // Used only in onSuccess(Account) to log the visit event.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());

        DataRepository dataRepository = DataRepositoryFactory.createDataRepository(getActivity());
        accountPresenter = new ResetPasswordPresenter(dataRepository, this);
    }

    @Override
    protected int getResourceLayout() {
        return R.layout.fragment_forgotpassword_update;
    }

    @Override
    public void onClick(View view) {
        if (checkValidate()) {
            // Taking the confirm field is equivalent to the first field, since checkValidate has
            // just required them to match.
            mNewPassword = edt_passwordconfirm.getText().toString();
            accountPresenter.ResetPassword(Email, Code, mNewPassword);
        }
    }

    /**
     * Checks run in order and only the first failure shows a toast: "" gives EnterPassword, "abc"
     * (3 chars) gives Password8Characters, and "abcdefgh" against "abcdefgx" passes the length
     * rule but gives PasswordConfirmValidationText. Length is checked on the first field only.
     */
    private boolean checkValidate() {
        boolean check = edt_password.getText().toString().equals(edt_passwordconfirm.getText().toString());

        if (edt_password.getText().toString().equals("")) {
            Toast.makeText(getActivity(), getString(R.string.EnterPassword), Toast.LENGTH_SHORT).show();
            return false;
        } else if (edt_password.getText().toString().length() < 8) {
            Toast.makeText(getActivity(), getString(R.string.Password8Characters), Toast.LENGTH_SHORT).show();
            return false;
        } else if (!check) {
            Toast.makeText(getActivity(), getString(R.string.PasswordConfirmValidationText), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onSuccess() {
        // The reset step leaves progress visible, so this login continues under the same
        // indicator.
        accountPresenter.LoginInternal(Email, mNewPassword);
    }

    @Override
    public void onSuccess(Account account) {
        // Stores the token, user id, avatar and full name from the returned account for later
        // sessions.
        final PreferenceHelper prefs = PreferenceHelper.getInstance(getActivity());

        prefs.setToken(account.getAccessToken());
        prefs.setUserId(account.getUserId());
        prefs.setUserAvatar(account.getAvatar());
        prefs.setUserName(account.getFullName());

        Bundle bundle = new Bundle();
        // The date is formatted as day.month.year hour:minute:second using the device's default
        // time zone and locale.
        bundle.putString("date", new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new Date()));
        bundle.putInt("id", account.getUserId());
        mFirebaseAnalytics.logEvent("app_visits_event", bundle);

        // Copies the just-saved token into the static DataUtils.AUTH_TOKEN as well as preferences.
        DataUtils.AUTH_TOKEN =  prefs.getToken();

        Intent intent = new Intent(getActivity(), HomeTabActivity.class);
        // NEW_TASK with CLEAR_TASK makes HomeTabActivity the only activity in a fresh task, and
        // finish() also ends the sign-in activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(InteractionType.TapButton, intent);
        getActivity().finish();
    }

    @Override
    public void showProgress() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showError(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void setPage(SessionPage page) {
        // Always records SessionPage.ResetPasswordFragment regardless of the argument.
        super.setPage(SessionPage.ResetPasswordFragment);
    }

    @Override
    protected void destroyView() {

    }
}
