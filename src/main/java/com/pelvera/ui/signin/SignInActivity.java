/*
 * Runs the sign-in screen. onCreate binds the views, builds both presenters over one shared
 * repository and shows the login fragment in the sign-in frame. A successful external login
 * arrives in onSuccess, which stores the account in preferences and the global auth token, logs a
 * visit event, may push the stored language and currency, then opens the home tabs and finishes.
 * Two chained background tasks download an image from imageURL, upload it and pass the returned
 * URL with accessToken to the presenter as a Facebook login, so those fields must be set before
 * the chain starts.
 */
package com.pelvera.ui.signin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvera.R;
import com.pelvera.data.DataUtils;
import com.pelvera.data.model.Account;
import com.pelvera.data.model.request.LoginBody;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.repository.DataRepositoryFactory;
import com.pelvera.data.source.preference.PreferenceHelper;
import com.pelvera.ui.BaseActivity;
import com.pelvera.ui.home.HomeTabActivity;
import com.pelvera.ui.languageselection.UpdateLanguageAndCurrencyPresenter;
import com.pelvera.ui.languageselection.UpdateLanguageAndCurrencyView;
import com.pelvera.ui.signin.login.LoginFragment;
import com.pelvera.util.ImageManager;
import com.pelvera.util.sessionConstants.InteractionType;
import com.pelvera.util.sessionConstants.RelatedEntity;
import com.pelvera.util.sessionConstants.SessionPage;
import com.facebook.CallbackManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Implements both SignInView and UpdateLanguageAndCurrencyView, so the login presenter and the
 * language presenter both report back to this activity.
 */
public class SignInActivity extends BaseActivity implements SignInView , UpdateLanguageAndCurrencyView {
    private final String TAG = "SignInActivity";

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    // Firebase instance variables
    private FirebaseAnalytics mFirebaseAnalytics;

    private CallbackManager callbackManager;

    /**
     * Shared with the inner tasks: imageURL is the download source, mBitmap carries the decoded
     * image from the download task to the upload task, and accessToken goes into the Facebook
     * LoginBody.
     */
    Bitmap mBitmap;
    URL imageURL;
    String accessToken;
    private SignInPresenter mPresenter;
    private UpdateLanguageAndCurrencyPresenter mUpdateLanguageAndCurrencyPresenter;
    private String mUrlText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign_in);
        // Must follow setContentView, because ButterKnife binds to the views of the layout set
        // just above.
        mapViews();
        init();
        // Starts on the login fragment inside signin_frame, passing a button-tap interaction type.
        loadFragmentTo(LoginFragment.newInstance(InteractionType.TapButton), R.id.signin_frame, false, false);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void mapViews() {
        ButterKnife.bind(this);

        mProgressBar.setVisibility(View.GONE);

        // Builds the consent text from three pieces: a black lead-in, then two tappable phrases
        // that each open their page through an ACTION_VIEW intent.
        SpannableStringBuilder spanTxt = new SpannableStringBuilder();
        SpannableString beginST = new SpannableString("Ved at tilmelde mig accepterer jeg samtidigt alle ");
        // The range 0 to 50 is exactly the lead-in's length, so the whole sentence, including its
        // trailing space, is black.
        beginST.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 50, 0);
        spanTxt.append(beginST);
        // The click span ends at 11, one short of the 12-character text, so the trailing space is
        // not tappable.
        SpannableString termsSS = new SpannableString("betingelser ");
        termsSS.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent urlIntent = new Intent(Intent.ACTION_VIEW);
                urlIntent.setData(Uri.parse("https://shop.example/handelsbetingelser/"));
                // Goes through the startActivity overload that takes an interaction type, tagging
                // this as a label tap.
                startActivity(InteractionType.TapLabel, urlIntent);
            }
        }, 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanTxt.append(termsSS);

        SpannableString guideSS = new SpannableString("og guidelines");
        // 13 is the full length of "og guidelines", so both the colour and the click span cover
        // the whole phrase.
        guideSS.setSpan(new ForegroundColorSpan(Color.BLUE), 0, 13, 0);
        guideSS.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent urlIntent = new Intent(Intent.ACTION_VIEW);
                urlIntent.setData(Uri.parse("https://shop.example/guidelines/"));
                startActivity(InteractionType.TapLabel, urlIntent);
            }
        }, 0, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanTxt.append(guideSS);
    }

    private void init() {
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // A single repository instance backs both presenters created below.
        DataRepository dataRepository = DataRepositoryFactory.createDataRepository(this);

        mUpdateLanguageAndCurrencyPresenter = new UpdateLanguageAndCurrencyPresenter(dataRepository, this);
        mPresenter = new SignInPresenter(dataRepository, this);
    }

    @Override
    public void onSuccess(Account account) {

        // Persists the token, user id, avatar and name. AUTH_TOKEN is then read back from
        // preferences, so the global token matches what was stored.
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(this);
        preferenceHelper.setToken(account.getAccessToken());
        preferenceHelper.setUserId(account.getUserId());
        preferenceHelper.setUserAvatar(account.getAvatar());
        preferenceHelper.setUserName(account.getFullName());
        DataUtils.AUTH_TOKEN = preferenceHelper.getToken();

        //Log event on Firebase for user visit
        Bundle bundleVisit = new Bundle();
        // The visit event carries the current time as text in dd.MM.yyyy HH:mm:ss form, plus the
        // user id.
        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
        Date date = new Date();
        bundleVisit.putString("date", formatter.format(date));
        bundleVisit.putInt("id", account.getUserId());
        mFirebaseAnalytics.logEvent("app_visits_event", bundleVisit);

        // Sends the stored language and currency only while preferences say they have not yet been
        // sent. The success callback for that update does nothing here.
        if (preferenceHelper.hasNotRequestedUpdateLanguageToServer()) {

            String languageCode = preferenceHelper.getLanguageCode();
            String currencyCode = preferenceHelper.getCurrencyCode();
            mUpdateLanguageAndCurrencyPresenter.UpdateLanguageAndCurrency(languageCode, currencyCode);

        }
        Intent intent = new Intent(this, HomeTabActivity.class);
        // Records the user as the related entity before navigating. finish then removes this
        // screen, so going back from the home tabs does not return to sign-in.
        setRelatedEntity(RelatedEntity.User, account.getUserId());
        startActivity(InteractionType.TapButton, intent);
        finish();
    }

    @Override
    public void onEmailNotFound(String accessToken) {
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
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hands every result to each fragment currently in the support fragment manager, so fragments
     * hosted here receive results that are delivered to this activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }



    @Override
    public void onSuccessUpdateLanguageAndCurrency() {}

    /**
     * Decodes the image at imageURL off the main thread. Only a non-null bitmap is stored in
     * mBitmap and starts the upload task, so the upload never runs on a failed download.
     */
    class DownloadImageAsyncTask extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Bitmap doInBackground(Void... params) {

            try {

                // Any exception, including a null imageURL or a network failure, is printed and
                // turned into null, which ends the chain in onPostExecute.
                return BitmapFactory.decodeStream(imageURL.openConnection().getInputStream());

            } catch (Exception e) {

                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            super.onPostExecute(bitmap);
            if (bitmap != null) {
                mBitmap = bitmap;
                new UploadUpdateImageAsyncTask().execute();
            }
        }
    }

    /**
     * Uploads mBitmap. If a non-empty URL comes back, it logs in externally as "Facebook" with
     * accessToken and that URL.
     */
    class UploadUpdateImageAsyncTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                return ImageManager.uploadImage(mBitmap);
            } catch (Exception e) {
                e.printStackTrace();
                // The empty string on failure is rejected by TextUtils.isEmpty in onPostExecute,
                // so no login request is sent.
                return "";
            }
        }

        @Override
        protected void onPostExecute(String imageUrl) {
            super.onPostExecute(imageUrl);
            if (!TextUtils.isEmpty(imageUrl)) {
                LoginBody loginBody = new LoginBody("Facebook", accessToken, imageUrl);
                mPresenter.loginExternal(loginBody);
            }
        }
    }

    @Override
    protected void setPage(SessionPage page) {
        // Ignores the page it is given and always reports SignInActivity as the session page.
        super.setPage(SessionPage.SignInActivity);
    }
}
