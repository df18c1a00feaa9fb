/*
 * Hosts the home screen: a bottom bar that switches between three reused tab fragments, a toolbar
 * notification button, and a fragment back stack that other fragments push onto through the
 * listener interface. On creation it builds one repository shared by two presenters, registers the
 * push player id, and asks whether the user's survey is filled. It then either sends the stored
 * language and currency or opens language selection. When the check reports the survey unfilled, a
 * timer later opens a dialog whose choices become integer codes sent back through the presenter.
 * Each start consumes one pending redirect flag from preferences, and each resume closes the
 * screen if the stored token is empty.
 */
package com.pelvera.ui.home;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvera.R;
import com.pelvera.data.model.CheckFillSurveyResponse;
import com.pelvera.data.model.MessageEvent;
import com.pelvera.data.model.SurveyInfo;
import com.pelvera.data.model.request.SurveyBody;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.repository.DataRepositoryFactory;
import com.pelvera.data.source.preference.PreferenceHelper;
import com.pelvera.ui.BaseActivity;
import com.pelvera.ui.BaseFragment;
import com.pelvera.ui.OnFragmentInteractionListener;
import com.pelvera.ui.customview.CustomTextView;
import com.pelvera.ui.home.category.CategoriesFragment;
import com.pelvera.ui.home.category.product.detail.ProductDetailFragment;
import com.pelvera.ui.home.feed.FeedsFragment;
import com.pelvera.ui.home.notification.message.NotificationMessageFragment;
import com.pelvera.ui.home.profile.ProfileFragment;
import com.pelvera.ui.home.scanner.ScannerFragment;
import com.pelvera.ui.languageselection.LanguageSelectionActivity;
import com.pelvera.ui.languageselection.UpdateLanguageAndCurrencyPresenter;
import com.pelvera.ui.languageselection.UpdateLanguageAndCurrencyView;
import com.pelvera.ui.signin.SignInActivity;
import com.pelvera.util.sessionConstants.InteractionType;
import com.pelvera.util.sessionConstants.SessionPage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class HomeTabActivity extends BaseActivity implements OnFragmentInteractionListener, HomeTapView,UpdateLanguageAndCurrencyView {

    /**
     * Request codes passed to requestPermission and echoed back in onRequestPermissionsResult; any
     * other code is ignored by both.
     */
    public static final int REQUEST_CAMERA_PERMISSION = 19881;
    public static final int REQUEST_WRITE_PERMISSION = 19882;

    /**
     * Web view that only loads a remote image, see loadMakeInfluenceDot; it is kept invisible.
     */
    @BindView(R.id.wbMakeInfluence)
    WebView wbMakeInfluence;

    /**
     * Tab code set by onTabSelected and read by loadbaseFragment: 1 is categories, 2 is scanner, 3
     * is feeds.
     */
    int currentSelectedTab = 1;

    @BindView(R.id.home_bottom_tab_category_imageButton)
    View mCategoryButton;
    @BindView(R.id.home_bottom_tab_feeds_imageButton)
    View mFeedsButton;
    @BindView(R.id.home_bottom_tab_barcode_scanner_imageButton)
    View mBarCodeScannerButton;

    @BindView(R.id.home_bottom_tab_bar)
    LinearLayout mBottomLayout;

    @BindView(R.id.btn_notification)
    ImageButton mBtnNotification;

    /**
     * The three tab fragments are created once in onCreate, and the same instances are reloaded on
     * every tab switch.
     */
    private BaseFragment mCategoriesFragment;
    private BaseFragment mFeedsFragment;
    private BaseFragment mScannerFragment;
    private HomePresenter mPresenter;
    private UpdateLanguageAndCurrencyPresenter mUpdateLanguageAndCurrencyPresenter;
    /**
     * Null unless an unfilled survey result started the countdown. onDestroy cancels it when set.
     */
    private CountDownTimer mSurveyTimer;

    private DataRepository dataRepository;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_tab);
        setUpToolbar();
        // Views must be bound before mCategoryButton is touched a few lines below.
        ButterKnife.bind(this);

        mCategoriesFragment = CategoriesFragment.newInstance(InteractionType.OpenApp);
        mFeedsFragment = FeedsFragment.newInstance(InteractionType.OpenApp);
        mScannerFragment = ScannerFragment.newInstance(InteractionType.OpenApp);

        loadFragment(mFeedsFragment, false, false);
        mCategoryButton.setSelected(true);

        // One repository instance serves both presenters created below.
        DataRepository dataRepository = DataRepositoryFactory.createDataRepository(this);
        mUpdateLanguageAndCurrencyPresenter = new UpdateLanguageAndCurrencyPresenter(dataRepository,this);

        mPresenter = new HomePresenter(dataRepository, this);
        // Registration runs on every creation of this screen, not only after sign in.
        mPresenter.registerPlayerId();

        // The reply arrives in onSuccess, which may start the survey timer.
        checkSurvey();

        // On a fresh screen the back stack is empty, so the notification button is shown.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            showNotificationButton();
        }

        // Subscribes the presenter to bus events; it is paired with mPresenter.onDestroy in
        // onDestroy.
        mPresenter.onCreate();
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(this);
        String languageCode = preferenceHelper.getLanguageCode();
        String currencyCode = preferenceHelper.getCurrencyCode();
        // A missing or empty language code opens language selection instead of an update, see
        // saveUpdatedLanguageAndCurrency.
        saveUpdatedLanguageAndCurrency(languageCode,currencyCode);

        loadMakeInfluenceDot();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PreferenceHelper pref = PreferenceHelper.getInstance(this);
        String token = pref.getToken();
        // An empty token, as left by signOut, closes this screen whenever it resumes.
        if (token.isEmpty()) {
            finish();
        }

        // Only switches to the unread icon; onNotificationClick sets it back to the read icon.
        if (PreferenceHelper.getInstance(this).hasUnreadNotifications()) {
            mBtnNotification.setImageResource(R.drawable.ic_notif_1);
        }
    }

    /**
     * Builds a small HTML page with a black background that embeds one remote image, loads it into
     * the web view, and keeps the view invisible, so the page loads but is not displayed.
     */
    private void loadMakeInfluenceDot()
    {
        String image_url = "https://system.makeinfluence.com/p?bid=YOUR_MAKEINFLUENCE_BID";

        String data  = "<html><body " + "style=\"background-color:black;\">" + "<img src=\"" + image_url + "\">" + "</body></html>";
        // loadData takes the markup itself rather than a URL. The web view requests the image when
        // it renders this page.
        wbMakeInfluence.loadData(data, "text/html; charset=utf-8", "utf-8");

        wbMakeInfluence.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the presenter from the event bus so that posts stop reaching this destroyed
        // activity.
        mPresenter.onDestroy();
        if (mSurveyTimer != null) {
            mSurveyTimer.cancel();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, so a redirect flag set while the activity was in the background is
        // handled when it returns to the foreground.
        redirectToPage();

    }

    /**
     * Handles at most one pending redirect per call, in a fixed priority: product page, inbox, a
     * product comment, then another user's profile. The handled flag is cleared after its fragment
     * is pushed, so the same redirect does not repeat on the next start. Other flags set at the
     * same time stay and are handled on later starts, one per start.
     */
    private void redirectToPage() {

        PreferenceHelper preferenceHelper = getPreference();

        if (preferenceHelper.shouldRedirectToProductPage())
        {
            int productId = preferenceHelper.getRedirectProductId();
            int currentUserId = PreferenceHelper.getInstance(this).getUserId();


            ProductDetailFragment productDetailFragment =
                    ProductDetailFragment.newInstance(InteractionType.OpenApp, productId, "", currentUserId);
            loadNewFragment(productDetailFragment);
            preferenceHelper.setShouldRedirectToProductPage(false);
        } else if(preferenceHelper.shouldRedirectToInbox()){

            NotificationMessageFragment notificationMessageFragment =
                    NotificationMessageFragment.newInstance();
            loadNewFragment(notificationMessageFragment);
            preferenceHelper.setShouldRedirectToInbox(false);

        } else if(preferenceHelper.shouldRedirectToComment()){

            int productId = preferenceHelper.getRedirectProductId();
            int currentUserId = PreferenceHelper.getInstance(this).getUserId();
            int commentId = preferenceHelper.getRedirectCommentId();

            // Same as the product redirect, but with the stored comment id passed through the
            // five-argument factory.
            ProductDetailFragment productDetailFragment =
                    ProductDetailFragment.newInstance(InteractionType.OpenApp, productId, "", currentUserId, commentId);
            loadNewFragment(productDetailFragment);
            preferenceHelper.setShouldRedirectToComment(false);

        } else if(preferenceHelper.shouldRedirectToOtherUserProfilePage()) {

            // The boxed Integer from preferences is passed to the profile factory as is.
            Integer otherUserId = preferenceHelper.getRedirectOtherUserProfileId();
            ProfileFragment profileFragment = ProfileFragment.newInstance(InteractionType.OpenApp, otherUserId);
            loadNewFragment(profileFragment);
            preferenceHelper.setShouldRedirectToOtherUserProfilePage(false);

        }
    }

    /**
     * Called from the presenter's bus subscription on the main thread. It sets the unread icon
     * only when preferences report unread notifications.
     */
    @Override
    public void onNotificationReceived(MessageEvent event) {
        if (PreferenceHelper.getInstance(this).hasUnreadNotifications()) {
            mBtnNotification.setImageResource(R.drawable.ic_notif_1);
        }
    }

    /**
     * Returns the first visible fragment in the manager's list order, skipping null entries, or
     * null when none is visible.
     */
    @Nullable
    public Fragment getVisibleFragment(){
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if(fragments != null){
            for(Fragment fragment : fragments){
                if(fragment != null && fragment.isVisible())
                    return fragment;
            }
        }
        return null;
    }

    PreferenceHelper getPreference() {
        return PreferenceHelper.getInstance(this);
    }


    /**
     * The check runs only while the presenter holds a view.
     */
    private void checkSurvey(){
            mPresenter.ischeckSurvey();
    }


    /**
     * Builds and shows the survey dialog. On apply, the choices become integer codes: hair boxes 1
     * to 9, skin boxes 1 to 7 and style boxes 4 to 7, in the order they are checked below. For
     * example, ticking damaged and curly gives hair types [1, 6].
     */
    void showConfirmDataPopup() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.popup_confirmation_info, null);

        LinearLayout applyLinearLayout = (LinearLayout) view.findViewById(R.id.apply_infor);

        ImageView imClose = (ImageView) view.findViewById(R.id.imClose);

        CheckBox mistress = (CheckBox) view.findViewById(R.id.mistress);
        CheckBox hustler = (CheckBox) view.findViewById(R.id.hustler);
        CheckBox hero = (CheckBox) view.findViewById(R.id.hero);
        CheckBox nymfe = (CheckBox) view.findViewById(R.id.nymfe);

        RadioButton male = (RadioButton) view.findViewById(R.id.male);

        RadioButton blue = (RadioButton) view.findViewById(R.id.blue);
        RadioButton brown = (RadioButton) view.findViewById(R.id.brown);
        RadioButton green = (RadioButton) view.findViewById(R.id.green);
        RadioButton grey = (RadioButton) view.findViewById(R.id.grey);

        CheckBox acne = (CheckBox) view.findViewById(R.id.acne);
        CheckBox normal = (CheckBox) view.findViewById(R.id.normal);
        CheckBox dry = (CheckBox) view.findViewById(R.id.dry);
        CheckBox greasy = (CheckBox) view.findViewById(R.id.greasy);
        CheckBox conbined = (CheckBox) view.findViewById(R.id.conbined);
        CheckBox sensitive = (CheckBox) view.findViewById(R.id.sensitive);
        CheckBox mature = (CheckBox) view.findViewById(R.id.mature);

        CheckBox damaged = (CheckBox) view.findViewById(R.id.damaged);
        CheckBox hairnormal = (CheckBox) view.findViewById(R.id.hairnormal);
        CheckBox hairGreasy = (CheckBox) view.findViewById(R.id.hairGreasy);
        CheckBox hairDandruff = (CheckBox) view.findViewById(R.id.hairDandruff);
        CheckBox dryScalp = (CheckBox) view.findViewById(R.id.dryScalp);
        CheckBox curly = (CheckBox) view.findViewById(R.id.curly);
        CheckBox hairFrizzy = (CheckBox) view.findViewById(R.id.hairFrizzy);
        CheckBox smooth = (CheckBox) view.findViewById(R.id.smooth);
        CheckBox coloured = (CheckBox) view.findViewById(R.id.coloured);

        Spinner spYear = (Spinner) view.findViewById(R.id.spYear);

        List<Integer> arraySpinner = new ArrayList<Integer>();
        // Birth years run from 1920 to 2005 inclusive, which is 86 entries. The spinner starts on
        // the first one, 1920.
        for (int year = 1920; year <= 2005; year++) {
            arraySpinner.add(year);
        }

        ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(this,
                android.R.layout.simple_spinner_item, arraySpinner);

        spYear.setAdapter(adapter);

        alertDialogBuilder
                .setView(view);


        // create alert dialog
        final AlertDialog alertDialog = alertDialogBuilder.create();
        // Shows nothing while the activity is finishing, since the timer that calls this can fire
        // as the screen closes.
        if (!isFinishing()) {
            alertDialog.show();
        }

        // Apply reads every control at click time, so the values sent are whatever is selected
        // when the user taps it.
        applyLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Integer eyeColor;

                List<Integer> hairTypes = new ArrayList<>();
                List<Integer> skinTypes =new ArrayList<>();
                List<Integer> styles = new ArrayList<>();
                // Each checked box appends its code and unchecked boxes add nothing, so an empty
                // list means no choice in that group.
                if(damaged.isChecked()){
                    hairTypes.add(1);
                }
                if(hairnormal.isChecked()){
                    hairTypes.add(2);
                }
                if(hairGreasy.isChecked()){
                    hairTypes.add(3);
                }
                if(hairDandruff.isChecked()){
                    hairTypes.add(4);
                }
                if(dryScalp.isChecked()){
                    hairTypes.add(5);
                }
                if(curly.isChecked()){
                    hairTypes.add(6);
                }
                if(hairFrizzy.isChecked()){
                    hairTypes.add(7);
                }
                if(smooth.isChecked()){
                    hairTypes.add(8);
                }
                if(coloured.isChecked()){
                    hairTypes.add(9);
                }

                if(acne.isChecked()){
                    skinTypes.add(1);
                }
                if(normal.isChecked()){
                    skinTypes.add(2);
                }
                if(dry.isChecked()){
                    skinTypes.add(3);
                }
                if(greasy.isChecked()){
                    skinTypes.add(4);
                }
                if(conbined.isChecked()){
                    skinTypes.add(5);
                }
                if(sensitive.isChecked()){
                    skinTypes.add(6);
                }
                if(mature.isChecked()){
                    skinTypes.add(7);
                }

                // Style codes start at 4, not 1.
                if(mistress.isChecked()){
                    styles.add(4);
                }
                if(hustler.isChecked()){
                    styles.add(5);
                }
                if(hero.isChecked()){
                    styles.add(6);
                }
                if(nymfe.isChecked()){
                    styles.add(7);
                }

                // Only a checked male radio gives true; any other selection, or none, sends false.
                Boolean isMale = male.isChecked()?true:false;

                // blue and no selection both map to 1
                if(grey.isChecked()){
                    eyeColor=4;
                } else if(green.isChecked()){
                    eyeColor=3;
                } else if(brown.isChecked()){
                    eyeColor=2;
                } else {
                    eyeColor=1;
                }


                // The spinner items are Integers, and the cast unboxes the selected one.
                int birthYear = (int)spYear.getSelectedItem();

                SurveyBody body = new SurveyBody(styles, isMale,birthYear, eyeColor, skinTypes,hairTypes);
                Gson gson = new Gson();
                String json = gson.toJson(body);
                // Only the SurveyBody object is sent. Errors come back through onFailure as a
                // short message.
                mPresenter.surveyUserInfo(body);
                alertDialog.dismiss();
            }
        });

        // Closing sends nothing. The survey check runs again the next time this screen is created.
        imClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }


    @OnClick(R.id.btn_notification)
    void onNotificationClick(View view) {
        // Resets the icon to the read state, then hides the button and pushes the message list
        // fragment.
        mBtnNotification.setImageResource(R.drawable.ic_notif_0);
        hideNotificationButton();
        loadNewFragment(NotificationMessageFragment.newInstance());
    }

    @OnClick({R.id.home_bottom_tab_category_imageButton, R.id.home_bottom_tab_barcode_scanner_imageButton,
            R.id.home_bottom_tab_feeds_imageButton})
    public void onTabSelected(View view) {
        // All three buttons are reset to unselected and fully opaque, then the tapped one is
        // selected and dimmed to 0.7 alpha.
        mCategoryButton.setSelected(false);
        mCategoryButton.setAlpha(1f);
        mBarCodeScannerButton.setSelected(false);
        mBarCodeScannerButton.setAlpha(1f);
        mFeedsButton.setSelected(false);
        mFeedsButton.setAlpha(1f);
        view.setSelected(true);
        view.setAlpha(0.7f);

        if (view.getId() == R.id.home_bottom_tab_category_imageButton) {
            loadFragment(mCategoriesFragment, true, false);
            currentSelectedTab = 1;
        } else if (view.getId() == R.id.home_bottom_tab_feeds_imageButton) {
            loadFragment(mFeedsFragment, true, false);
            currentSelectedTab = 3;
        } else {
            loadFragment(mScannerFragment, true, false);
            currentSelectedTab = 2;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // With an empty back stack the default back action runs. Otherwise only the top fragment
        // is popped and the activity stays.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
            showNotificationButton();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar up arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.menu_profile) {

            // Opens the signed-in user's own profile with the extra true flag. It then hides the
            // notification button and its text and zeroes the title's padding.
            ProfileFragment profileFragment = ProfileFragment.newInstance(InteractionType.TapButton
                    , PreferenceHelper.getInstance(this).getUserId(), true);
            loadNewFragment(profileFragment);

            ImageButton notificationButton = (ImageButton) findViewById(R.id.btn_notification);
            CustomTextView customTextView = (CustomTextView) findViewById(R.id.text_view_title);
            notificationButton.setVisibility(View.GONE);
            findViewById(R.id.txt_notification).setVisibility(View.GONE);
            customTextView.setPadding(0, 0, 0, 0);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void loadbaseFragment() {

        // Reloads the fragment of the last selected tab; a value outside 1 to 3 loads nothing.
        if (currentSelectedTab == 1) {
            loadFragment(mCategoriesFragment, true, false);
        } else if (currentSelectedTab == 2) {
            loadFragment(mScannerFragment, true, false);
        } else if (currentSelectedTab == 3) {
            loadFragment(mFeedsFragment, true, false);
        }

    }

    @Override
    public void loadNewFragment(BaseFragment fragment) {
        loadFragment(fragment, true, false);
    }

    @Override
    public void loadNewFragmentWithTransition(Fragment fragmentToLoad, View[] sharedElements, String[] sharedElementsNaming) {
        // Any exception from the animated load is printed and not rethrown to the calling
        // fragment.
        try {
            loadFragmentWithAnimation(fragmentToLoad, true, sharedElements, sharedElementsNaming);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void signOut() {
        // Clears the token, user name and avatar to empty strings, finishes this screen and starts
        // sign in. The empty token is what onResume treats as signed out.
        PreferenceHelper.getInstance(this).setToken("");
        PreferenceHelper.getInstance(this).setUserName("");
        PreferenceHelper.getInstance(this).setUserAvatar("");
        finish();
        Intent intent = new Intent(this, SignInActivity.class);

        startActivity(InteractionType.TapButton,intent);
    }

    @Override
    public void showHideBottomOptions(boolean showOption) {
        // The feed and category buttons turn INVISIBLE and keep their space, but the whole bar
        // turns GONE, so hiding removes the bar from the layout entirely.
        mFeedsButton.setVisibility(showOption ? View.VISIBLE : View.INVISIBLE);
        mCategoryButton.setVisibility(showOption ? View.VISIBLE : View.INVISIBLE);
        mBottomLayout.setVisibility(!showOption ? View.GONE : View.VISIBLE);
    }

    @Override
    public void requestPermission(int code) {
        if (code == REQUEST_CAMERA_PERMISSION) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    REQUEST_CAMERA_PERMISSION);
        } else if (code == REQUEST_WRITE_PERMISSION) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_WRITE_PERMISSION);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. A grant is forwarded to the current fragment
        // when one is set, and a denial shows a toast. Unknown codes match no case and do nothing.
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (currentFragment != null) {
                        currentFragment.permissionGranted(REQUEST_CAMERA_PERMISSION);
                    }
                } else {
                    Toast.makeText(this, "Camera Permission Not Given", Toast.LENGTH_SHORT).show();
                }

                return;
            }

            case REQUEST_WRITE_PERMISSION: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (currentFragment != null) {
                        currentFragment.permissionGranted(REQUEST_WRITE_PERMISSION);
                    }
                } else {
                    Toast.makeText(this, "Memory Write Permission Not Given", Toast.LENGTH_SHORT).show();
                }

                return;
            }
        }

    }

    private void saveUpdatedLanguageAndCurrency(String languageCode, String currencyCode){
        // A null or empty language code means none has been chosen yet, so language selection
        // opens; otherwise both codes go to the presenter.
        if (languageCode == null || languageCode.equals("")) {
            Intent intentObject = new Intent(this, LanguageSelectionActivity.class);
            startActivity(InteractionType.OpenApp, intentObject);
        } else {
            mUpdateLanguageAndCurrencyPresenter.UpdateLanguageAndCurrency(languageCode, currencyCode);
        }
    }

    /**
     * These language presenter callbacks are left empty, so progress, errors and update success
     * show nothing here.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String errorMessage) {

    }

    @Override
    public void onSuccessUpdateLanguageAndCurrency() {

    }

    @Override
    public void onSuccessGetSurvey(SurveyInfo response) {

    }

    @Override
    public void onSuccess(CheckFillSurveyResponse response) {
        // The survey popup appears 20000 ms, 20 s, after an unfilled result, unless the activity
        // is destroyed first.
        if (!response.isFill()) {
            // The first-login flag is cleared only on an unfilled result.
            PreferenceHelper.getInstance(this).setFirstLogin(false);

            // Ticks every 1000 ms are ignored; only onFinish acts.
            mSurveyTimer = new CountDownTimer(20000, 1000) {

                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    showConfirmDataPopup();
                }

            }.start();
        }
    }

    @Override
    public void onFailure(String errorMessage) {
        // Survey submit errors from the presenter reach here and are shown as a short message.
        showShortMessage(errorMessage);
    }

    @Override
    protected void setPage(SessionPage page) {
        // Whatever page is passed in, the base class is always given HomeTabActivity.
        super.setPage(SessionPage.HomeTabActivity);
    }
}
