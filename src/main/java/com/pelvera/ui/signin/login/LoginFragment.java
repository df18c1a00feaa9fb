/*
 * Signs the user in either with email and password through LoginPresenter or with a Facebook
 * account through the Facebook SDK, then opens HomeTabActivity and finishes the host activity. On
 * the Facebook path, the SDK callback stores the access token, Glide loads the profile picture
 * into mBitmap, UploadUpdateImageAsyncTask uploads it, and the returned URL goes to
 * SignInPresenter.loginExternal. Both paths end in a similar success handler. It stores the
 * account in PreferenceHelper, sets DataUtils.AUTH_TOKEN, logs an analytics event and applies the
 * saved language. initData relies on views bound in mapView.
 */
package com.pelvera.ui.signin.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvera.R;
import com.pelvera.data.DataUtils;
import com.pelvera.data.model.Account;
import com.pelvera.data.model.request.LoginBody;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.repository.DataRepositoryFactory;
import com.pelvera.data.source.preference.PreferenceHelper;
import com.pelvera.ui.BaseFragment;
import com.pelvera.ui.home.HomeTabActivity;
import com.pelvera.ui.languageselection.LanguageSelectionActivity;
import com.pelvera.ui.languageselection.UpdateLanguageAndCurrencyPresenter;
import com.pelvera.ui.languageselection.UpdateLanguageAndCurrencyView;
import com.pelvera.ui.signin.SignInPresenter;
import com.pelvera.ui.signin.SignInView;
import com.pelvera.ui.signin.login.forgotpassword.ForgotPasswordFragment;
import com.pelvera.ui.signin.signup.SignUpFragment;
import com.pelvera.util.ImageManager;
import com.pelvera.util.PageUtils;
import com.pelvera.util.sessionConstants.InteractionType;
import com.pelvera.util.sessionConstants.RelatedEntity;
import com.pelvera.util.sessionConstants.SessionPage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LoginFragment extends BaseFragment implements LoginView, View.OnClickListener, UpdateLanguageAndCurrencyView, SignInView {
    public static final String TAG = "LoginFragment";
    private RelativeLayout root;
    private EditText mEmailEditText, mPasswordEditText;
    private TextView mLoginTextView, mForgotPasswordTextview, mSignupTextview;
    private LoginPresenter mPresenter;
    private SignInPresenter mSignInPresenter;
    private View mProgressBar;
    private View mFbButtonWrapper;
    private CallbackManager callbackManager;
    private TextView mTxtTermsCondition;
    /**
     * Profile picture handed from the Glide target to UploadUpdateImageAsyncTask; it is assigned
     * just before each execute call, which reads it on the background thread.
     */
    private Bitmap mBitmap;
    private UpdateLanguageAndCurrencyPresenter mUpdateLanguageAndCurrencyPresenter;
    private FirebaseAnalytics mFirebaseAnalytics;
    private LoginButton mFacebookLoginButton;
    /**
     * Facebook token captured in the login callback and later sent in the LoginBody together with
     * the uploaded picture URL.
     */
    private String accessToken;
    private String mUrlText;
    private URL imageURL;

    /**
     * Delegates to the inherited generic factory with an empty argument bundle, so the fragment
     * itself carries no arguments beyond what that factory adds.
     */
    public static LoginFragment newInstance(InteractionType source) {
        Bundle args = new Bundle();
        return newInstance(LoginFragment.class, source, args);
    }

    @Override
    protected void setPage(SessionPage page) {
        // Ignores the page passed in and always reports this screen as SessionPage.LoginFragment.
        super.setPage(SessionPage.LoginFragment);
    }

    @Override
    protected void mapView(View view) {
        // The fragment is the click listener for the login, forgot-password, sign-up and Facebook
        // wrapper views; onClick tells them apart by view id.
        mLoginTextView = view.findViewById(R.id.txt_login);
        mLoginTextView.setOnClickListener(this);
        mForgotPasswordTextview = view.findViewById(R.id.txt_forgotpassword);
        mForgotPasswordTextview.setOnClickListener(this);
        mEmailEditText = view.findViewById(R.id.edt_login_email);
        mPasswordEditText = view.findViewById(R.id.edt_login_password);
        mProgressBar = view.findViewById(R.id.progress_bar);
        mSignupTextview = view.findViewById(R.id.txt_signup);
        mSignupTextview.setOnClickListener(this);
        mFacebookLoginButton = view.findViewById(R.id.fb_login);
        mTxtTermsCondition = view.findViewById(R.id.txt_terms_conditions);
        mFbButtonWrapper = view.findViewById(R.id.fb_button_wrapper);
        // Taps on the wrapper are forwarded in onClick to the SDK LoginButton, so the wrapper
        // starts the Facebook flow.
        mFbButtonWrapper.setOnClickListener(this);
        root = view.findViewById(R.id.activity_splash_screen);
    }

    @Override
    protected void initData() {
        super.initData();
        setupUI(getView(), getActivity());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        // One repository instance is shared by all three presenters created here.
        DataRepository repository = DataRepositoryFactory.createDataRepository(getActivity());
        mUpdateLanguageAndCurrencyPresenter = new UpdateLanguageAndCurrencyPresenter(repository, this);
        mPresenter = new LoginPresenter(getContext(), repository, this);
        mSignInPresenter = new SignInPresenter(repository, this);
        // Both calls dereference views from mapView (mTxtTermsCondition, mFacebookLoginButton), so
        // they would fail if those views were not bound yet.
        addLinksToTermsAndCondition();
        initFacebookButton();
    }

    @Override
    protected void destroyView() {

    }

    @Override
    protected int getResourceLayout() {
        return R.layout.fragment_login;
    }


    /**
     * A null or empty language code opens LanguageSelectionActivity instead of sending the codes;
     * the currency code is not checked. Both callers start HomeTabActivity right afterwards,
     * whichever branch runs.
     */
    private void saveUpdatedLanguageAndCurrency(String languageCode, String currencyCode) {
        if (languageCode != null && !languageCode.equals("")) {
            mUpdateLanguageAndCurrencyPresenter.UpdateLanguageAndCurrency(languageCode, currencyCode);
        } else {
            startActivity(InteractionType.OpenApp, new Intent(getActivity(), LanguageSelectionActivity.class));
        }
    }

    /**
     * Success callback for the email and password path, called by LoginPresenter before it hides
     * the progress view.
     */
    @Override
    public void onSuccessLogin(Account account) {
        PreferenceHelper pref = PreferenceHelper.getInstance(getContext());
        pref.setToken(account.getAccessToken());
        pref.setUserId(account.getUserId());
        pref.setUserAvatar(account.getAvatar());
        pref.setUserName(account.getFullName());
        Bundle bundle = new Bundle();
        // SimpleDateFormat without a Locale formats with the device's default locale and time
        // zone, day first, in 24-hour time.
        bundle.putString("date", new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new Date()));
        bundle.putInt("id", account.getUserId());
        mFirebaseAnalytics.logEvent("app_visits_event", bundle);
        // Read back from preferences after setToken, so the in-memory token matches the stored
        // one.
        DataUtils.AUTH_TOKEN = pref.getToken();
        saveUpdatedLanguageAndCurrency(pref.getLanguageCode(), pref.getCurrencyCode());
        Intent intent = new Intent(getActivity(), HomeTabActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the existing task, so Back from the home
        // screen cannot return to sign-in.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        setRelatedEntity(RelatedEntity.User, account.getUserId());
        startActivity(InteractionType.TapButton, intent);
        // Finishing the host activity as well removes the sign-in screens.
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
    public void showError(String error) {
        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_login:
                // mPresenter is created in initData, so a tap before that does nothing. Email and
                // password are passed as typed, without trimming or an empty check here.
                if (mPresenter != null) {
                    String email = mEmailEditText.getText().toString();
                    String password = mPasswordEditText.getText().toString();
                    mPresenter.loginInternal(email, password);
                }
                break;
            case R.id.txt_forgotpassword:
                loadFragmentTo(ForgotPasswordFragment.newInstance(InteractionType.TapLabel, PageUtils.ForgotPasswordSource.Login), R.id.signin_frame, true);
                break;
            case R.id.txt_signup:
                loadFragmentTo(SignUpFragment.newInstance(InteractionType.TapLabel), R.id.signin_frame, true);
                break;
            case R.id.fb_button_wrapper: {
                // performClick starts the SDK login. Its result comes back through
                // onActivityResult to callbackManager and then to the callback registered in
                // initFacebookButton.
                mFacebookLoginButton.performClick();
                break;
            }
        }
    }

    private void CreateStatisticsData() {
        mPresenter.createSession();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Pass the activity result back to the Facebook SDK
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uploads mBitmap off the main thread and passes the resulting URL to onPostExecute on the
     * main thread. As an inner class, it reads mBitmap and accessToken from the fragment when it
     * runs.
     */
    class UploadUpdateImageAsyncTask extends AsyncTask<Void, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // The returned string is used as the avatar URL in the external login request.
                return ImageManager.uploadImage(mBitmap);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        @Override
        protected void onPostExecute(String url) {
            super.onPostExecute(url);

            // An empty URL, which doInBackground returns on any upload exception, stops the
            // Facebook login here as a failed login.
            if (!TextUtils.isEmpty(url)) {
                // Provider name, the Facebook token and the uploaded picture URL make up the
                // external login request; success arrives at onSuccess(Account) through
                // SignInView.
                LoginBody loginBody = new LoginBody("Facebook", accessToken, url);
                mSignInPresenter.loginExternal(loginBody);
            } else {
                mProgressBar.setVisibility(View.GONE);
                Toast.makeText(mProgressBar.getContext(), "Login failed!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sets up the callbacks for the Facebook button.
     */
    private void initFacebookButton() {
        callbackManager = CallbackManager.Factory.create();
        // Logging out of any cached Facebook session first means each tap runs a fresh login, and
        // onSuccess receives a new token.
        LoginManager.getInstance().logOut();
        // Initialize Facebook Login button
        mFacebookLoginButton.setPermissions("email", "public_profile");
        // Each failure branch below (cancel, error, picture load failure, empty upload URL) hides
        // the progress view and shows the same toast.
        mFacebookLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Progress stays visible across the picture load, the upload and the
                        // external login request.
                        mProgressBar.setVisibility(View.VISIBLE);
                        accessToken = loginResult.getAccessToken().getToken();
                        // Graph API picture URL for the logged-in user's large profile image,
                        // authorised with the token just received.
                        mUrlText = "https://graph.facebook.com/v14.0/" + loginResult.getAccessToken().getUserId() + "/picture?type=large&access_token=" + accessToken;
                        // Glide decodes the image off the main thread and delivers the Bitmap to
                        // this target on the main thread.
                        Glide.with(getContext())
                                .asBitmap()
                                .load(mUrlText)
                                .into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        if (resource != null) {
                                            // Stored in the field because
                                            // UploadUpdateImageAsyncTask takes no parameters and
                                            // reads mBitmap itself.
                                            mBitmap = resource;
                                            new UploadUpdateImageAsyncTask().execute();
                                        }
                                    }

                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        mProgressBar.setVisibility(View.GONE);
                                        Toast.makeText(mProgressBar.getContext(), "Login failed!", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                    }
                                });
                    }

                    @Override
                    public void onCancel() {
                        // Handle cancellation.
                        mProgressBar.setVisibility(View.GONE);
                        Toast.makeText(mProgressBar.getContext(), "Login failed!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(FacebookException error) {
                        // Handle error.
                        mProgressBar.setVisibility(View.GONE);
                        Toast.makeText(mProgressBar.getContext(), "Login failed!", Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    @Override
    public void onSuccessUpdateLanguageAndCurrency() {

    }

    /**
     * Success callback for the Facebook path from SignInPresenter. Unlike onSuccessLogin, it sets
     * AUTH_TOKEN before logging the event and sets no task flags on the intent, so the home
     * activity starts on the current task before this activity finishes.
     */
    @Override
    public void onSuccess(Account account) {
        PreferenceHelper pref = PreferenceHelper.getInstance(getContext());
        pref.setToken(account.getAccessToken());
        pref.setUserId(account.getUserId());
        pref.setUserAvatar(account.getAvatar());
        pref.setUserName(account.getFullName());
        DataUtils.AUTH_TOKEN = pref.getToken();
        Bundle bundle = new Bundle();
        bundle.putString("date", new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new Date()));
        bundle.putInt("id", account.getUserId());
        mFirebaseAnalytics.logEvent("app_visits_event", bundle);
        saveUpdatedLanguageAndCurrency(pref.getLanguageCode(), pref.getCurrencyCode());
        Intent intent = new Intent(getActivity(), HomeTabActivity.class);
        setRelatedEntity(RelatedEntity.User, account.getUserId());
        startActivity(InteractionType.TapButton, intent);
        getActivity().finish();
    }

    @Override
    public void onEmailNotFound(String accessToken) {

    }

    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... urls) {

            String imageURL = urls[0];

            Bitmap bitmap = null;
            try {

                InputStream input = new java.net.URL(imageURL).openStream();

                bitmap = BitmapFactory.decodeStream(input);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (result != null) {
                mBitmap = result;
                new UploadUpdateImageAsyncTask().execute();
            }
        }
    }

    @Deprecated
    public class DecodeStream extends AsyncTask<Void, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        public Bitmap getBitmapFromURL(String src) {
            try {
                java.net.URL url = new java.net.URL(src);
                HttpURLConnection connection = (HttpURLConnection) url
                        .openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                return BitmapFactory.decodeStream(input);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected Bitmap doInBackground(Void... path) {
            try {

                return getBitmapFromURL(mUrlText);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap image) {
            super.onPostExecute(image);

            if (image != null) {
                mBitmap = image;
                new UploadUpdateImageAsyncTask().execute();
            }
        }
    }

    private void mapViews() {
        addLinksToTermsAndCondition();

        SpannableStringBuilder tc = new SpannableStringBuilder();
        SpannableString sString = new SpannableString("Ved at tilmelde mig accepterer jeg samtidigt alle ");
        ForegroundColorSpan blackForegroundColorSpan = new ForegroundColorSpan(Color.BLACK);
        sString.setSpan(blackForegroundColorSpan, 0, 50, 0);
        tc.append(sString);

        sString = new SpannableString("betingelser ");
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://app-site.example/handelsbetingelser/"));
                startActivity(InteractionType.TapLabel, intent);
            }
        };
        sString.setSpan(clickableSpan2, 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tc.append(sString);

        sString = new SpannableString("og ");

        tc.append(sString);

        sString = new SpannableString("guidelines");

        ForegroundColorSpan blueForegroundColorSpan = new ForegroundColorSpan(Color.BLUE);
        sString.setSpan(blueForegroundColorSpan, 0, 10, 0);

        ClickableSpan clickableSpan3 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://app-site.example/guidelines/"));
                startActivity(InteractionType.TapLabel, intent);
            }
        };
        sString.setSpan(clickableSpan3, 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tc.append(sString);

        mTxtTermsCondition.setText(tc, TextView.BufferType.SPANNABLE);
        mTxtTermsCondition.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Fills mTxtTermsCondition with the localized terms sentence and turns each linked phrase into
     * a blue, underlined ClickableSpan that opens its URL in a viewer activity.
     */
    private void addLinksToTermsAndCondition() {
        String completeText = getString(R.string.SignUpTermsAndCondition);
        String guidelines = getString(R.string.guidelines);
        String guidelinesUrl = getString(R.string.guidelinesLink);
        String privacyPolicy = getString(R.string.privacy_policy);
        String privacyPolicyUrl = getString(R.string.privacyPolicyLink);
        String termsAndCondition = getString(R.string.terms_and_condition);
        String termsAndConditionUrl = getString(R.string.termsAndConditionLink);

        SpannableString spannableString = new SpannableString(completeText);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(guidelinesUrl));
                startActivity(InteractionType.TapLabel, intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getContext().getColor(R.color.blue));
                ds.setUnderlineText(true);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(privacyPolicyUrl));
                startActivity(InteractionType.TapLabel, intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getContext().getColor(R.color.blue));
                ds.setUnderlineText(true);
            }
        };
        ClickableSpan clickableSpan3 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(termsAndConditionUrl));
                startActivity(InteractionType.TapLabel, intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getContext().getColor(R.color.blue));
                ds.setUnderlineText(true);
            }
        };
        // indexOf finds only the first occurrence of each phrase and gives -1 when the phrase is
        // absent. The end is start plus length: for a text "Read our guidelines" and the phrase
        // "guidelines", the start is 9 and the end is 19.
        int guidelineStart = completeText.indexOf(guidelines);
        int guidelineEnd = guidelineStart + guidelines.length();
        int privacyPolicyStart = completeText.indexOf(privacyPolicy);
        int privacyPolicyEnd = privacyPolicyStart + privacyPolicy.length();
        int termsAndConditionStart = completeText.indexOf(termsAndCondition);
        int termsAndConditionEnd = termsAndConditionStart + termsAndCondition.length();
        try {
            // A phrase missing from the localized text is left as plain text rather than linked.
            if (guidelineStart >= 0)
                spannableString.setSpan(clickableSpan1, guidelineStart, guidelineEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (privacyPolicyStart >= 0)
                spannableString.setSpan(clickableSpan2, privacyPolicyStart, privacyPolicyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (termsAndConditionStart >= 0)
                spannableString.setSpan(clickableSpan3, termsAndConditionStart, termsAndConditionEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (ArrayIndexOutOfBoundsException e) {
        }
        mTxtTermsCondition.setText(spannableString);
        // LinkMovementMethod is what routes taps on the text to the ClickableSpan onClick
        // handlers; without it the spans are only drawn.
        mTxtTermsCondition.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
