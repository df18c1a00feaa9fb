/*
 * Collects an email address, asks the presenter to send a verification code to it, and on success
 * opens the verification screen. The newInstance overloads put the source and an optional email
 * into the argument bundle, and initData reads them back, prefills the field and builds the
 * presenter. A button click passes the typed address to the presenter, which reports back through
 * showProgress, hideProgress, showError and onSuccess. The stored source decides which container
 * the verification screen is placed in.
 */
package com.pelvera.ui.signin.login.forgotpassword;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pelvera.R;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.repository.DataRepositoryFactory;
import com.pelvera.ui.BaseFragment;
import com.pelvera.ui.signin.login.forgotpassword.verification.VerificationFragment;
import com.pelvera.util.AppUtils;
import com.pelvera.util.PageUtils;
import com.pelvera.util.sessionConstants.InteractionType;
import com.pelvera.util.sessionConstants.SessionPage;

public class ForgotPasswordFragment extends BaseFragment implements ForgotPasswordView, View.OnClickListener {
    public static final String TAG = "ForgotPasswordFragment";
    /**
     * Argument keys shared by both newInstance overloads and initData.
     */
    private static final String PARAM_SOURCE = "PARAM_SOURCE";
    private static final String PARAM_EMAIL = "PARAM_EMAIL";
    private EditText mEmailEditText;
    private View mSendVerificationButton;
    private View mProgressBar;
    /**
     * Starts as "" so the isEmpty check in initData works even when no arguments were supplied.
     */
    private String mEmail = "";
    /**
     * Holds a ForgotPasswordSource name; onSuccess compares it with Login.name and passes it on to
     * VerificationFragment.
     */
    private String mSource;
    private ForgotPasswordPresenter mPresenter;

    /**
     * Stores only the source's name, so the email field starts blank.
     */
    public static ForgotPasswordFragment newInstance(InteractionType interactionType, PageUtils.ForgotPasswordSource source) {
        Bundle arguments = new Bundle();
        arguments.putString(PARAM_SOURCE, source.name);

        return newInstance(ForgotPasswordFragment.class, interactionType, arguments);
    }

    /**
     * Takes the source as a raw string and an email that initData will prefill.
     */
    public static ForgotPasswordFragment newInstance(InteractionType interactionType, String source, String email) {
        Bundle arguments = new Bundle();
        arguments.putString(PARAM_SOURCE, source);
        arguments.putString(PARAM_EMAIL, email);

        return newInstance(ForgotPasswordFragment.class, interactionType, arguments);
    }

    @Override
    protected void mapView(View v) {
        mEmailEditText = v.findViewById(R.id.edt_forgotpassword_email);
        mSendVerificationButton = v.findViewById(R.id.btn_forgotpassword_sendverification);
        // Only this button is registered, so onClick does not check which view was tapped.
        mSendVerificationButton.setOnClickListener(this);
        mProgressBar = v.findViewById(R.id.progress_bar);
    }

    @Override
    protected void initData() {
        super.initData();

        // mEmailEditText is written below, so the view must already be mapped before this runs.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mSource = arguments.getString(PARAM_SOURCE);
            // A missing email becomes "" rather than null, keeping mEmail non-null for the isEmpty
            // call.
            mEmail = arguments.getString(PARAM_EMAIL) == null ? "" : arguments.getString(PARAM_EMAIL);
        }

        if (!mEmail.isEmpty()) {
            mEmailEditText.setText(mEmail);
        }

        setupUI(getView(), getActivity());

        DataRepository dataRepository = DataRepositoryFactory.createDataRepository(getActivity());
        // onClick calls into this presenter, so clicks depend on initData having run.
        mPresenter = new ForgotPasswordPresenter(dataRepository, this);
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
    public void onClick(View v) {
        // Only an exactly empty field is rejected; a value such as " " is still sent to the
        // presenter.
        if (!mEmailEditText.getText().toString().equals("")) {
            mPresenter.ForgotPassword(mEmailEditText.getText().toString());
        } else {
            Toast.makeText(getActivity(), getString(R.string.EnterEmailAddress), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(String message) {
        Toast.makeText(getActivity(), getString(R.string.SentVerificationCode), Toast.LENGTH_SHORT).show();
        VerificationFragment fragment = VerificationFragment.newInstance(InteractionType.TapButton, mSource);

        // Reads the field at this moment rather than mEmail, so edits made after prefilling are
        // carried over.
        fragment.Email = mEmailEditText.getText().toString();

        // When opened from login, the verification screen goes into signin_frame through the
        // activity's fragment manager; any other source loads it into flFragmentContainer through
        // the base class.
        if (mSource.equals(PageUtils.ForgotPasswordSource.Login.name))
            AppUtils.addFragment(getActivity().getSupportFragmentManager(), fragment, R.id.signin_frame, VerificationFragment.TAG, true);
        else
            loadFragmentTo(fragment, R.id.flFragmentContainer, false);
    }

    @Override
    protected int getResourceLayout() {
        return R.layout.fragment_forgotpassword_email;
    }

    @Override
    protected void setPage(SessionPage page) {
        // Whatever page is passed in, this screen always records itself as
        // SessionPage.ForgotPasswordFragment.
        super.setPage(SessionPage.ForgotPasswordFragment);
    }

    @Override
    protected void destroyView() {

    }
}
