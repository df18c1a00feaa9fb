package com.pelvera.ui.signin.login.forgotpassword.verification;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pelvera.R;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.repository.DataRepositoryFactory;
import com.pelvera.ui.BaseFragment;
import com.pelvera.ui.signin.login.forgotpassword.resetpassword.ResetPasswordFragment;
import com.pelvera.util.AppUtils;
import com.pelvera.util.PageUtils;
import com.pelvera.util.sessionConstants.InteractionType;
import com.pelvera.util.sessionConstants.SessionPage;

/**
 * Second step of a forgotten password: the code from the email is checked for the address, then
 * the new password is asked for.
 */
public class VerificationFragment extends BaseFragment implements VerificationView, View.OnClickListener {
    public static final String TAG = "VerificationFragment";
    private static final String PARAM_SOURCE = "PARAM_SOURCE";

    /**
     * Set by ForgotPasswordFragment before the fragment is shown: the address the code went to,
     * and the reply of the request that sent it.
     */
    public String Email;
    public String Code;

    private EditText mCodeEditText;
    private View mVerifyButton;
    private View mProgressBar;
    private String mSource;
    private VerificationPresenter mPresenter;

    /**
     * The source is stored as a string in the arguments and later matched against
     * ForgotPasswordSource names.
     */
    public static VerificationFragment newInstance(InteractionType interactionType, String source) {
        Bundle arguments = new Bundle();
        arguments.putString(PARAM_SOURCE, source);

        return newInstance(VerificationFragment.class, interactionType, arguments);
    }

    @Override
    protected void mapView(View v) {
        mCodeEditText = v.findViewById(R.id.edt_verification_code);
        mVerifyButton = v.findViewById(R.id.btn_verification_verify);
        mVerifyButton.setOnClickListener(this);
        mProgressBar = v.findViewById(R.id.progress_bar);
    }

    @Override
    protected void initData() {
        super.initData();

        // Without arguments mSource stays null. onSuccess then uses the edit-profile container,
        // and getSource falls back to Login.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mSource = arguments.getString(PARAM_SOURCE);
        }

        setupUI(getView(), getActivity());

        DataRepository dataRepository = DataRepositoryFactory.createDataRepository(getActivity());
        mPresenter = new VerificationPresenter(dataRepository, this);
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so whitespace-only input counts as empty and shows the toast instead of sending
        // a request.
        String code = mCodeEditText.getText().toString().trim();
        if (!code.equals("")) {
            // Email is the public field set before the fragment is shown, and it is passed on as
            // it is.
            mPresenter.VerifyForgotPassword(Email, code);
        } else {
            Toast.makeText(getActivity(), getString(R.string.EnterVerificationCode), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the new-password step the same way this step was opened: added over the sign-in frame
     * when coming from login, otherwise in the edit-profile container.
     */
    @Override
    public void onSuccess(String message) {
        ResetPasswordFragment fragment = ResetPasswordFragment.newInstance(InteractionType.TapButton, getSource());

        fragment.Email = Email;
        // The code is read again and trimmed the same way as in onClick, so the next step gets the
        // verified value unless the field was edited in the meantime.
        fragment.Code = mCodeEditText.getText().toString().trim();

        if (PageUtils.ForgotPasswordSource.Login.name.equals(mSource))
            AppUtils.addFragment(getActivity().getSupportFragmentManager(), fragment, R.id.signin_frame, ResetPasswordFragment.TAG, true);
        else
            loadFragmentTo(fragment, R.id.flFragmentContainer, false);
    }

    /**
     * Maps the stored name back to the enum. An unknown or null name gives Login.
     */
    private PageUtils.ForgotPasswordSource getSource() {
        for (PageUtils.ForgotPasswordSource source : PageUtils.ForgotPasswordSource.values()) {
            if (source.name.equals(mSource))
                return source;
        }
        return PageUtils.ForgotPasswordSource.Login;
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
    protected int getResourceLayout() {
        return R.layout.fragment_forgotpassword_verification;
    }

    /**
     * There is no page of its own for this step, so it reports the forgot-password flow it belongs to.
     */
    @Override
    protected void setPage(SessionPage page) {
        // The page argument is ignored.
        super.setPage(SessionPage.ForgotPasswordFragment);
    }

    @Override
    protected void destroyView() {

    }
}
