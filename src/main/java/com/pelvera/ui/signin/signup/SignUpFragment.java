/*
 * Runs the sign-up form. A tap on the sign-up button validates the fields. If an avatar was
 * picked, an AsyncTask uploads mBitmap and passes the returned image name to register; otherwise
 * register gets an empty name. The presenter then calls onSuccess(), which asks it to log in with
 * the same credentials, and onSuccess(Account) stores the session and opens home. mBitmap is the
 * only state that links the picker result, the form and the upload.
 */
package com.pelvera.ui.signin.signup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.pelvera.R;
import com.pelvera.data.DataUtils;
import com.pelvera.data.model.Account;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.repository.DataRepositoryFactory;
import com.pelvera.data.source.preference.PreferenceHelper;
import com.pelvera.ui.BaseFragment;
import com.pelvera.ui.home.HomeTabActivity;
import com.pelvera.util.ImageManager;
import com.pelvera.util.sessionConstants.InteractionType;
import com.pelvera.util.sessionConstants.RelatedEntity;
import com.pelvera.util.sessionConstants.SessionPage;

import java.io.IOException;
import java.io.InputStream;

/**
 * Registration: name, email, password twice, gender and an optional avatar from the gallery. The
 * avatar is uploaded first, then the account is registered and logged in, and home opens.
 */
public class SignUpFragment extends BaseFragment implements SignUpView, View.OnClickListener {
    public static final String TAG = "SignUpFragment";
    /**
     * onActivityResult matches this request code to recognise the gallery pick.
     */
    private static final int SELECT_IMAGE = 1001;
    /**
     * The picked image is scaled down until its longer side is at most this many pixels.
     */
    private static final int MAX_AVATAR_SIZE = 512;

    private ImageView mAvatarImageView;
    private EditText mFullNameEditText;
    private EditText mEmailEditText;
    private EditText mPasswordEditText;
    private EditText mPasswordConfirmEditText;
    private RadioButton mMaleRadioButton;
    private View mSignUpButton;
    private View mProgressBar;

    private SignUpPresenter mPresenter;
    /**
     * Stays null until an image is decoded, and signUp checks it to decide whether to upload; a
     * later pick replaces it.
     */
    private Bitmap mBitmap;

    public static SignUpFragment newInstance(InteractionType interactionType) {
        return newInstance(SignUpFragment.class, interactionType, new Bundle());
    }

    @Override
    protected void mapView(View v) {
        mAvatarImageView = v.findViewById(R.id.imgAvatar);
        mAvatarImageView.setOnClickListener(this);
        // The avatar image and this text both open the picker, because onClick sends every view
        // except the sign-up button there.
        v.findViewById(R.id.txt_signup_avatar).setOnClickListener(this);
        mFullNameEditText = v.findViewById(R.id.edt_signup_fullname);
        mEmailEditText = v.findViewById(R.id.edt_signup_email);
        mPasswordEditText = v.findViewById(R.id.edt_signup_password);
        mPasswordConfirmEditText = v.findViewById(R.id.edt_signup_passwordconfirm);
        mMaleRadioButton = v.findViewById(R.id.rb_signup_male);
        mSignUpButton = v.findViewById(R.id.btn_signup);
        mSignUpButton.setOnClickListener(this);
        mProgressBar = v.findViewById(R.id.progress_bar);
    }

    @Override
    protected void initData() {
        super.initData();
        setupUI(getView(), getActivity());

        DataRepository dataRepository = DataRepositoryFactory.createDataRepository(getActivity());
        mPresenter = new SignUpPresenter(dataRepository, this);
    }

    @Override
    protected int getResourceLayout() {
        return R.layout.fragment_signup;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_signup) {
            if (checkValidate()) {
                signUp();
            }
        } else {
            showPhotoOptions();
        }
    }

    /**
     * Checks run in order and stop at the first failure with a single toast: name or email blank
     * after trimming, password empty, password shorter than 8 characters, then password not equal
     * to the confirmation.
     */
    private boolean checkValidate() {
        String password = mPasswordEditText.getText().toString();

        if (mFullNameEditText.getText().toString().trim().equals("")
                || mEmailEditText.getText().toString().trim().equals("")) {
            Toast.makeText(getActivity(), getString(R.string.AllFieldsAreNeccessary), Toast.LENGTH_SHORT).show();
            return false;
        } else if (password.equals("")) {
            Toast.makeText(getActivity(), getString(R.string.EnterPassword), Toast.LENGTH_SHORT).show();
            return false;
        } else if (password.length() < 8) {
            Toast.makeText(getActivity(), getString(R.string.Password8Characters), Toast.LENGTH_SHORT).show();
            return false;
        } else if (!password.equals(mPasswordConfirmEditText.getText().toString())) {
            Toast.makeText(getActivity(), getString(R.string.PasswordConfirmValidationText), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Without a picked avatar the account is registered with an empty avatar name.
     */
    private void signUp() {
        if (mBitmap != null) {
            // Shown here because the upload runs first, before Register's own showProgress.
            showProgress();
            new UploadAvatarAsyncTask().execute();
        } else {
            register("");
        }
    }

    private void register(String avatar) {
        String password = mPasswordEditText.getText().toString();
        // Email and name are trimmed, but both passwords are sent exactly as typed; gender is true
        // when the male button is checked.
        mPresenter.Register(mEmailEditText.getText().toString().trim(),
                password,
                avatar,
                mPasswordConfirmEditText.getText().toString(),
                mFullNameEditText.getText().toString().trim(),
                mMaleRadioButton.isChecked());
    }

    private void showPhotoOptions() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png"});

        // The picked image comes back to onActivityResult under SELECT_IMAGE.
        startActivityForResult(Intent.createChooser(intent, getString(R.string.TakePickPhoto)), SELECT_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without a URI leaves the current avatar unchanged.
        if (requestCode == SELECT_IMAGE && resultCode == Activity.RESULT_OK
                && data != null && data.getData() != null) {
            try {
                Bitmap bitmap = decodeAvatar(data.getData());
                // decodeStream gives null for data it cannot decode; then the earlier avatar and
                // mBitmap are kept.
                if (bitmap != null) {
                    mBitmap = bitmap;
                    mAvatarImageView.setImageBitmap(bitmap);
                }
            } catch (IOException e) {
                // A read failure is only logged, and the form keeps its earlier avatar.
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the image twice: once for its size, then scaled by a power of two, so a 3000 px photo
     * comes back at 375 px.
     */
    private Bitmap decodeAvatar(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass only fills outWidth and outHeight without allocating pixels, so a large photo
        // is not loaded at full size.
        options.inJustDecodeBounds = true;
        // The first read uses up the stream, so the second pass opens the URI again;
        // try-with-resources closes each stream.
        try (InputStream input = requireActivity().getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(input, null, options);
        }

        int sampleSize = 1;
        // The sample size doubles until the longer side fits. For 1100 px: 1100 > 512 gives 2, 550
        // > 512 gives 4, and 275 stops the loop.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_AVATAR_SIZE) {
            sampleSize *= 2;
        }

        BitmapFactory.Options scaled = new BitmapFactory.Options();
        // For a 1024 px image: 1024/2 = 512 is not above the limit, so it is decoded at 2, which
        // gives 512 px.
        scaled.inSampleSize = sampleSize;
        try (InputStream input = requireActivity().getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(input, null, scaled);
        }
    }

    /**
     * Uploads the picked avatar off the main thread, then registers with the returned image name.
     * A failed upload registers nothing.
     */
    class UploadAvatarAsyncTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            try {
                // Runs on a background thread because the upload waits on the network.
                return ImageManager.uploadImage(mBitmap);
            } catch (Exception e) {
                e.printStackTrace();
                // Every failure becomes an empty name, which onPostExecute treats as a failed
                // upload.
                return "";
            }
        }

        @Override
        protected void onPostExecute(String imageName) {
            super.onPostExecute(imageName);
            // The fragment may have been detached during the upload; then getString and the views
            // can't be used, so the result is dropped.
            if (!isAdded()) {
                return;
            }

            if (TextUtils.isEmpty(imageName)) {
                // Progress is hidden here because register, which would take over progress, is not
                // called.
                hideProgress();
                showError(getString(R.string.AvatarUploadFailed));
            } else {
                // register shows progress again and starts the presenter's register-then-login
                // chain.
                register(imageName);
            }
        }
    }

    @Override
    public void onSuccess() {
        // Uses the same trimmed email and the untyped-over password that register sent, so the
        // login matches the new account.
        mPresenter.LoginInternal(mEmailEditText.getText().toString().trim(), mPasswordEditText.getText().toString());
    }

    @Override
    public void onSuccess(Account account) {
        PreferenceHelper prefs = PreferenceHelper.getInstance(getActivity());

        // The session values are saved before home opens.
        prefs.setToken(account.getAccessToken());
        prefs.setUserId(account.getUserId());
        prefs.setUserAvatar(account.getAvatar());
        prefs.setUserName(account.getFullName());

        // Read back from the preferences, so the in-memory token is the value that was stored.
        DataUtils.AUTH_TOKEN = prefs.getToken();

        Intent intent = new Intent(getActivity(), HomeTabActivity.class);
        // Clears the task so Back from home does not return to sign-up.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Tags the session with the new user's id before home is started.
        setRelatedEntity(RelatedEntity.User, account.getUserId());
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

    /**
     * There is no page of its own for registration, so it reports the sign-in screen that hosts it.
     */
    @Override
    protected void setPage(SessionPage page) {
        super.setPage(SessionPage.SignInActivity);
    }

    @Override
    protected void destroyView() {

    }
}
