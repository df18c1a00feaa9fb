/*
 * Lets the signed-in user edit their name, email, avatar and password, or delete their account.
 * The launching intent supplies the user id, email, name, avatar and registration mode, and the
 * presenter reports back through the IEditProfileView callbacks. A new avatar takes this path: the
 * system content picker, a square uCrop crop into a cache file, an upload on a background task,
 * then an account update with the returned file name. Two busy flags block a second profile or
 * password request until the presenter reports success or failure. Deletion is confirmed in a
 * dialog and ends in a sign-out that clears stored credentials and returns to sign-in.
 */
package com.pelvera.ui.home.profile.editprofile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvera.R;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.repository.DataRepositoryFactory;
import com.pelvera.data.source.preference.PreferenceHelper;
import com.pelvera.ui.BaseActivity;
import com.pelvera.ui.customview.CustomEditText;
import com.pelvera.ui.customview.RoundedImageView;
import com.pelvera.ui.dialog.DeleteProfileDialog;
import com.pelvera.ui.signin.SignInActivity;
import com.pelvera.ui.signin.login.forgotpassword.ForgotPasswordFragment;
import com.pelvera.util.AppUtils;
import com.pelvera.util.ImageManager;
import com.pelvera.util.PageUtils;
import com.pelvera.util.sessionConstants.InteractionType;
import com.pelvera.util.sessionConstants.RelatedEntity;
import com.pelvera.util.sessionConstants.SessionPage;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public class EditProfileActivity extends BaseActivity implements IEditProfileView, View.OnClickListener, DeleteProfileDialog.DeleteProfileListener {

    EditProfilePresenter mEditProfilePresenter;
    DataRepository mDataRepository;
    RegistrationMode registrationMode;
    /**
     * Set from the intent: an extra of 0, or none, means FirstPartyLogin and any other value means
     * ThirdPartyLogin, whose users have no current password.
     */
    enum RegistrationMode { FirstPartyLogin, ThirdPartyLogin }
    /**
     * Request code that tells the picker result apart from uCrop's result in onActivityResult.
     */
    private static final int SELECT_IMAGE = 100;
    /**
     * Only mImageFileName has an initial value. It is replaced by the stored avatar in
     * populateInitialData and by each successful upload, and it is the avatar name sent with
     * profile updates.
     */
    String mEmail, mFullName, mAvatar, mImageFileName = "";
    /**
     * Last cropped image, read by the upload task on its background thread.
     */
    Bitmap mBitmap;
    int mUserId;
    public static final String PARAM_USER_ID = "PARAM_USER_ID";
    public static final String PARAM_USER_EMAIL = "PARAM_USER_EMAIL";
    public static final String PARAM_USER_FULLNAME = "PARAM_USER_FULLNAME";
    public static final String PARAM_USER_AVATAR = "PARAM_USER_AVATAR";
    public static final String PARAM_REG_MODE = "PARAM_REG_MODE";

    /**
     * Email as loaded, sent with every profile update next to the edited email.
     */
    String oldEmail = "";

    /**
     * Each flag is set when its request starts and cleared only in the matching success or failure
     * callback.
     */
    boolean isActiveUpdatePassword = false;
    boolean isActiveUpdateAccount = false;

    LinearLayout llCurrentPassword;
    FrameLayout flFragmentContainer;
    TextView txtEditAccountDetails;
    RoundedImageView imgAvatar;
    RoundedImageView imgCamera;
    CustomEditText edtFullName;
    CustomEditText edtEmail;
    LinearLayout llUpdateProfile;
    TextView txtChangePassword;
    CustomEditText edtCurrentPassword;
    TextView txtForgotPassword;
    CustomEditText edtNewPassword;
    CustomEditText edtRepeatPassword;
    ImageView imgRepeatPasswordValid;
    LinearLayout llUpdatePassword;
    TextView txtDeleteUserAndData;
    ImageView imgClose;
    DeleteProfileDialog mDeleteProfileDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        this.mUserId = getIntent().getIntExtra(PARAM_USER_ID, 0);
        this.mEmail = getIntent().getStringExtra(PARAM_USER_EMAIL);
        this.mFullName = getIntent().getStringExtra(PARAM_USER_FULLNAME);
        this.mAvatar = getIntent().getStringExtra(PARAM_USER_AVATAR);
        // Example: an extra of 1 or 2 both become ThirdPartyLogin.
        this.registrationMode = getIntent().getIntExtra(PARAM_REG_MODE, 0) == 0 ? RegistrationMode.FirstPartyLogin : RegistrationMode.ThirdPartyLogin;

        // The presenter and dialog are built before the views; mapViews must run before setEvents
        // and populateInitialData, because both use the view fields.
        initializePresenter();
        initializeDialogs();
        setRelatedEntity(RelatedEntity.User, mUserId);

        mapViews();
        setEvents();

        populateInitialData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled here; a crop error comes back with
        // UCrop.RESULT_ERROR and goes to the branch below.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_IMAGE) {
                cropProfilePicture();

                Uri sourceUri = data.getData();
                // Every crop writes to the same file in the cache directory and overwrites the one
                // before.
                File imageFile = new File(getBaseContext().getCacheDir(), "CroppedProfile.png");
                Uri imageUri = Uri.fromFile(imageFile);

                UCrop.Options options = new UCrop.Options();
                options.setCircleDimmedLayer(true);
                options.setHideBottomControls(true);
                options.setToolbarTitle(getString(R.string.EditPhoto));

                // The crop is locked to 1:1 and at most 512 by 512 pixels; uCrop returns here with
                // UCrop.REQUEST_CROP.
                UCrop.of(sourceUri, imageUri)
                        .withAspectRatio(1, 1)
                        .withMaxResultSize(512, 512)
                        .withOptions(options)
                        .start(this);
            } else if (requestCode == UCrop.REQUEST_CROP) {
                Uri imageUri = UCrop.getOutput(data);
                // The cropped file is decoded into memory, shown at once and kept in mBitmap for
                // the upload.
                Bitmap bitmap = BitmapFactory.decodeFile(imageUri.getPath());

                imgAvatar.setImageResource(R.drawable.placeholder);
                imgAvatar.setImageBitmap(bitmap);
                this.mBitmap = bitmap;

                // The upload starts as soon as the crop returns; the new avatar is saved without
                // pressing the update button.
                new UploadImageAsyncTask().execute();
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // A crop error is only printed; the avatar and mImageFileName stay as they were.
            final Throwable cropError = UCrop.getError(data);
            String message = cropError.getMessage();

            System.out.println(message);
        }
    }

    private void initializePresenter() {
        mDataRepository = DataRepositoryFactory.createDataRepository(getBaseContext());
        mEditProfilePresenter = new EditProfilePresenter(mDataRepository, this);
    }

    private void mapViews() {
        llCurrentPassword = (LinearLayout) findViewById(R.id.llCurrentPassword );
        flFragmentContainer = (FrameLayout) findViewById(R.id.flFragmentContainer );
        txtEditAccountDetails = (TextView) findViewById(R.id.txtEditAccountProfileTitle );
        imgAvatar = (RoundedImageView) findViewById(R.id.imgAvatar );
        imgCamera = (RoundedImageView) findViewById(R.id.imgCamera );
        edtFullName = (CustomEditText) findViewById(R.id.edtFullName );
        edtEmail = (CustomEditText) findViewById(R.id.edtEmail );
        llUpdateProfile = (LinearLayout) findViewById(R.id.llUpdateProfile );
        txtChangePassword = (TextView) findViewById(R.id.txtChangePasswordTitle );
        edtCurrentPassword = (CustomEditText) findViewById(R.id.edtCurrentPassword );
        txtForgotPassword = (TextView) findViewById(R.id.txtForgotPassword );
        edtNewPassword = (CustomEditText) findViewById(R.id.edtNewPassword );
        edtRepeatPassword = (CustomEditText) findViewById(R.id.edtRepeatPassword );
        llUpdatePassword = (LinearLayout) findViewById(R.id.llUpdatePassword );
        txtDeleteUserAndData = (TextView) findViewById(R.id.txtDeleteUser );
        imgRepeatPasswordValid = (ImageView) findViewById(R.id.imgRepeatPasswordValid );
        imgClose = (ImageView) findViewById(R.id.imgClose );
    }

    private void setEvents() {
        imgAvatar.setOnClickListener(this);
        imgCamera.setOnClickListener(this);
        llUpdateProfile.setOnClickListener(this);
        txtForgotPassword.setOnClickListener(this);
        llUpdatePassword.setOnClickListener(this);
        txtDeleteUserAndData.setOnClickListener(this);
        // Both fields run the same check, so the match icon updates whichever one changes.
        edtNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                verifyNewAndConfirmPassword();
            }
        });
        edtRepeatPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                verifyNewAndConfirmPassword();
            }
        });

        // Closing ends the screen without saving the edits.
        imgClose.setOnClickListener(icon -> finish());
    }

    private void populateInitialData() {
        // Snapshot of the loaded email, kept so a profile update can send both the old and the new
        // address.
        this.oldEmail = mEmail;

        // The avatar name sent with updates comes from preferences, not from the intent extra that
        // is shown on screen.
        this.mImageFileName = PreferenceHelper.getInstance(this).getAvatar();
        edtEmail.setText(mEmail);
        edtFullName.setText(mFullName);

        // An empty avatar shows the default user drawable, a value starting with "http" is loaded
        // as given, and any other value is treated as a file name and appended to the fixed
        // storage base URL.
        if (TextUtils.isEmpty(mAvatar)) {
            imgAvatar.setImageResource(R.drawable.user);
        } else {
            if (mAvatar.startsWith("http")) {
                AppUtils.loadImage(this, imgAvatar, mAvatar);
            } else {
                AppUtils.loadImage(this, imgAvatar, "https://storage.example/images/" + mAvatar);
            }
        }

        // Third-party accounts have no current password, so both that field and the
        // forgot-password link are hidden.
        if (registrationMode == RegistrationMode.ThirdPartyLogin) {
            llCurrentPassword.setVisibility(View.GONE);
            txtForgotPassword.setVisibility(View.GONE);
        }
    }

    private void initializeDialogs() {
        mDeleteProfileDialog = DeleteProfileDialog.newInstance();
        mDeleteProfileDialog.setDeleteProfileListener(this);
    }

    /**
     * Checks run in order and stop at the first failure with a toast. Example: new and repeat both
     * "abc" with an empty current password passes for ThirdPartyLogin but shows PasswordIsRequired
     * for FirstPartyLogin.
     */
    private boolean isPasswordValid() {
        String currentPassword = edtCurrentPassword.getText().toString();
        String newPassword = edtNewPassword.getText().toString();
        String repeatPassword = edtRepeatPassword.getText().toString();
        boolean isNotValid;

        // First-party logins must fill all three fields; third-party logins have no current
        // password, but still need the new one and its repeat.
        isNotValid = newPassword.isEmpty() || repeatPassword.isEmpty()
                || (registrationMode == RegistrationMode.FirstPartyLogin && currentPassword.isEmpty());
        if (isNotValid) {
            Toast.makeText(this, getBaseContext().getResources().getString(R.string.PasswordIsRequired), Toast.LENGTH_LONG).show();
            return false;
        }

        // The new password and its repeat must match.
        if (!newPassword.equals(repeatPassword)) {
            Toast.makeText(this, getBaseContext().getResources().getString(R.string.PasswordDoNotMatch), Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * Runs on every edit of either field. Two empty fields count as a match and show the success
     * icon; this only sets the icon and blocks nothing.
     */
    private void verifyNewAndConfirmPassword() {
        String newPassword = edtNewPassword.getText().toString();
        String repeatPassword = edtRepeatPassword.getText().toString();

        if (newPassword.equals(repeatPassword)) {
            imgRepeatPasswordValid.setImageResource(R.drawable.ic_textfield_success);
        } else {
            imgRepeatPasswordValid.setImageResource(R.drawable.ic_textfield_error);
        }
    }

    private void showPhotoOptions() {
        // Opens any image through ACTION_GET_CONTENT; on KitKat and later, EXTRA_MIME_TYPES
        // narrows the choice to JPEG and PNG.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String[] mimeTypes = {"image/jpeg", "image/png"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }

        startActivityForResult(Intent.createChooser(intent, "Select Image"), SELECT_IMAGE);
    }

    private void showDeleteUser() {
        // The dialog reports back through the listener set in initializeDialogs, which reaches
        // deleteProfile.
        mDeleteProfileDialog.show(getSupportFragmentManager(), "DeleteProfileDialog");
    }

    private void cropProfilePicture() {

    }

    private void showForgotPassword() {
        flFragmentContainer.setVisibility(View.VISIBLE);
        // The forgot-password screen is loaded into the container and prefilled with the email
        // from the intent, not the edited field.
        loadFragmentTo(
                ForgotPasswordFragment.newInstance(InteractionType.TapLabel, PageUtils.ForgotPasswordSource.EditProfile.name, mEmail),
                R.id.flFragmentContainer,
                true,
                false
        );
    }

    private void updatePassword() {
        // Validation runs before the busy check, so invalid input still shows a toast while a
        // request is pending.
        if (!isPasswordValid()) return;
        if (isActiveUpdatePassword) return;

        isActiveUpdatePassword = true;

        // For third-party logins the hidden current-password field is read and sent, normally
        // empty.
        String currentPassword = edtCurrentPassword.getText().toString();
        String newPassword = edtNewPassword.getText().toString();
        mEditProfilePresenter.updatePassword(currentPassword, newPassword);
    }

    /**
     * Name and email are sent without checks, together with the current avatar name and the email
     * as loaded.
     */
    private void updateProfile() {
        if (isActiveUpdateAccount) return;

        isActiveUpdateAccount = true;

        String fullName = edtFullName.getText().toString();
        String email = edtEmail.getText().toString();

        mEditProfilePresenter.updateAccount(fullName, mImageFileName, email, this.oldEmail);
    }

    private void signOut() {
        // Token, user name and avatar are cleared in preferences; the flags below wipe the task,
        // so Back can't return to this screen.
        PreferenceHelper.getInstance(this).setToken("");
        PreferenceHelper.getInstance(this).setUserName("");
        PreferenceHelper.getInstance(this).setUserAvatar("");

        Intent splashIntent = new Intent(this, SignInActivity.class);
        splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(InteractionType.TapButton, splashIntent);
        finish();
    }

    @Override
    public void onSuccessUpdateProfile(String imageURL) {
        Toast.makeText(this, getBaseContext().getResources().getString(R.string.SuccessfullyUpdatedAccount), Toast.LENGTH_LONG).show();

        // The avatar value returned by the server replaces the stored one, then the update button
        // works again.
        PreferenceHelper.getInstance(this).setUserAvatar(imageURL);
        this.isActiveUpdateAccount = false;
    }

    @Override
    public void onSuccessUpdatePassword() {
        Toast.makeText(this, getBaseContext().getResources().getString(R.string.SuccessfullyChangedPassword), Toast.LENGTH_LONG).show();
        this.isActiveUpdatePassword = false;
    }

    @Override
    public void onSuccessDeleteAccount() {
        signOut();
    }

    @Override
    public void onFailUpdateProfile() {
        Toast.makeText(this, getBaseContext().getResources().getString(R.string.FailedUpdatingAccount), Toast.LENGTH_LONG).show();
        this.isActiveUpdateAccount = false;
    }

    @Override
    public void onFailUpdatePassword() {
        Toast.makeText(this, getBaseContext().getResources().getString(R.string.FailedChangingPassword), Toast.LENGTH_LONG).show();
        this.isActiveUpdatePassword = false;
    }

    @Override
    public void onFailDeleteAccount() {
        Toast.makeText(this, getBaseContext().getResources().getString(R.string.FailedDeleteAccount), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the avatar and the camera icon open the picker.
            case R.id.imgAvatar:
            case R.id.imgCamera:
                showPhotoOptions();
                break;
            case R.id.llUpdateProfile:
                updateProfile();
                break;
            case R.id.llUpdatePassword:
                updatePassword();
                break;
            case R.id.txtDeleteUser:
                showDeleteUser();
                break;
            case R.id.txtForgotPassword:
                showForgotPassword();
                break;
        }
    }

    @Override
    public void deleteProfile() {
        mEditProfilePresenter.deleteUser(mUserId);
    }

    @Override
    protected void setPage(SessionPage sessionPage) {
        super.setPage(SessionPage.EditProfileActivity);
    }

    /**
     * Uploads mBitmap off the main thread; the returned file name comes back to onPostExecute on
     * the main thread.
     */
    class UploadImageAsyncTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String imagefile) {
            super.onPostExecute(imagefile);

            // An empty result means no bitmap or a failed upload; the profile is left as it was and
            // the user is told.
            if (!TextUtils.isEmpty(imagefile)) {
                mImageFileName = imagefile;
                if (mEditProfilePresenter != null)
                    mEditProfilePresenter.updateAccount(edtFullName.getText().toString(), mImageFileName);
            } else {
                Toast.makeText(EditProfileActivity.this, getBaseContext().getResources().getString(R.string.AvatarUploadFailed), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                // With no bitmap the task returns an empty string, which leads to the failure
                // toast.
                if (mBitmap == null) return "";

                return ImageManager.uploadImage(mBitmap);
            } catch (Exception e) {
                // Any upload exception is printed, and the empty result below makes onPostExecute
                // show the failure toast.
                e.printStackTrace();
            }

            return "";
        }
    }
}
