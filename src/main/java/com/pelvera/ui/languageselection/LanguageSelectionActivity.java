/*
 * Lets the user pick one of five languages, a currency and whether reviews are translated. It
 * saves the choices through PreferenceHelper and then moves on to the walkthrough, the home tabs
 * or sign-in. On the first visit, defaults are saved immediately and the shown flag is set. Later
 * visits restore the saved values into the widgets. Flag taps and checkbox clicks only change
 * fields in memory. The save button persists them, sends them to the server through
 * UpdateLanguageAndCurrencyPresenter when a token exists, and navigates away without waiting for
 * the reply.
 */
package com.pelvera.ui.languageselection;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvera.R;
import com.pelvera.data.DataUtils;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.repository.DataRepositoryFactory;
import com.pelvera.data.source.preference.PreferenceHelper;
import com.pelvera.ui.BaseActivity;
import com.pelvera.ui.customview.CustomCheckbox;
import com.pelvera.ui.home.HomeTabActivity;
import com.pelvera.ui.intro.AppIntroActivity;
import com.pelvera.ui.signin.SignInActivity;
import com.pelvera.util.sessionConstants.InteractionType;
import com.pelvera.util.sessionConstants.SessionPage;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LanguageSelectionActivity extends BaseActivity implements UpdateLanguageAndCurrencyView {
    @BindView(R.id.imgEnglish)
    ImageView imgEnglish;
    @BindView(R.id.imgEnglishSelected)
    ImageView imgEnglishSelected;
    @BindView(R.id.imgDanish)
    ImageView imgDanish;
    @BindView(R.id.imgDanishSelected)
    ImageView imgDanishSelected;
    @BindView(R.id.imgSwenden)
    ImageView imgSwenden;
    @BindView(R.id.imgSwedenSelected)
    ImageView imgSwedenSelected;
    @BindView(R.id.imgNorway)
    ImageView imgNorway;
    @BindView(R.id.imgNorwaySelected)
    ImageView imgNorwaySelected;
    @BindView(R.id.imgFinland)
    ImageView imgFinland;
    @BindView(R.id.imgFinlandSelected)
    ImageView imgFinlandSelected;

    @BindView(R.id.chkTranslate)
    CustomCheckbox chkTranslate;
    @BindView(R.id.chkDontTranslate)
    CustomCheckbox chkDontTranslate;
    @BindView(R.id.spnCurrency)
    Spinner spnCurrency;
    @BindView(R.id.btnSaveLanguageSettings)
    Button btnSaveLanguageSettings;
    @BindView(R.id.tvSelectCurrency)
    TextView tvSelectCurrency;

    /**
     * Defaults used on the first visit, and until a saved value replaces them in SetViews.
     */
    String selectedLanguage = "EN";
    String selectedCurrency = "GBP";
    Boolean shouldTranslateReview = false;
    /**
     * Read in onCreate before SetViews, because SetViews branches on it to choose between
     * first-visit defaults and restoring saved values.
     */
    Boolean isLanguageSelectionShown = false;
    private UpdateLanguageAndCurrencyPresenter mUpdateLanguageAndCurrencyPresenter;
    private FirebaseAnalytics mFirebaseAnalytics;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_selection);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Read before SetViews runs, since SetViews's first-visit branch sets the flag to true.
        isLanguageSelectionShown = PreferenceHelper.getInstance(this).getIsLanguageSelectionShown();
        DataRepository dataRepository = DataRepositoryFactory.createDataRepository(getApplicationContext());
        mUpdateLanguageAndCurrencyPresenter = new UpdateLanguageAndCurrencyPresenter(dataRepository, this);

        SetViews();
        HookEvents();
    }

    private void SetViews() {
        // Binding must follow setContentView and come before any widget below is touched.
        ButterKnife.bind(this);
        // List order fixes the spinner positions, GBP at 0 through EUR at 4. SelectCurrency relies
        // on this to map a saved code back to an index.
        List<String> list = new ArrayList<>();
        list.add("GBP");
        list.add("DKK");
        list.add("SEK");
        list.add("NOK");
        list.add("EUR");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);

        spnCurrency.setAdapter(dataAdapter);
        // First visit: the flag is set so later launches restore instead. The defaults EN, GBP and
        // no translation are saved at once.
        if (!isLanguageSelectionShown) {

            PreferenceHelper.getInstance(this).setLanguageSelectionShown(true);
            SetLanguageSetting(selectedLanguage, selectedCurrency);
            tvSelectCurrency.setVisibility(View.GONE);


        } else {
            // Later visits: the fields are loaded from preferences before the widgets are synced,
            // then written back unchanged along with hasLanguageSelected.
            selectedLanguage = PreferenceHelper.getInstance(this).getLanguageCode();
            selectedCurrency = PreferenceHelper.getInstance(this).getCurrencyCode();
            shouldTranslateReview = PreferenceHelper.getInstance(this).getShouldTranslateReview();

            SelectCurrency(dataAdapter);
            SetLanguageSetting(selectedLanguage, selectedCurrency);
            SelectShouldTranslateReview();
        }

        // Runs after both branches, so the selection marker reflects either the default or the
        // restored language.
        SelectLanguage();

    }

    /**
     * Clears every marker and shows the one matching selectedLanguage, ignoring case. Any other
     * code falls to the last branch. For example, a stored "de" becomes "DA" and is saved with
     * currency GBP, replacing the stored currency, and the Danish marker is shown.
     */
    private void SelectLanguage() {
        HideSelectedImage();

        if (selectedLanguage.equalsIgnoreCase("EN")) {
            imgEnglishSelected.setVisibility(View.VISIBLE);
        } else if (selectedLanguage.equalsIgnoreCase("DA")) {
            imgDanishSelected.setVisibility(View.VISIBLE);
        } else if (selectedLanguage.equalsIgnoreCase("SV")) {
            imgSwedenSelected.setVisibility(View.VISIBLE);
        } else if (selectedLanguage.equalsIgnoreCase("NO")) {
            imgNorwaySelected.setVisibility(View.VISIBLE);
        } else if (selectedLanguage.equalsIgnoreCase("FI")) {
            imgFinlandSelected.setVisibility(View.VISIBLE);
        } else {
            selectedLanguage = "DA";
            SetLanguageSetting(selectedLanguage, "GBP");
            imgDanishSelected.setVisibility(View.VISIBLE);
        }

    }

    private void SelectCurrency(ArrayAdapter<String> dataAdapter) {
        // Turns a code into a spinner index using the list order, for example "SEK" gives 2.
        int spinnerPosition = dataAdapter.getPosition(selectedCurrency);
        spnCurrency.setSelection(spinnerPosition);
        tvSelectCurrency.setVisibility(View.GONE);
    }

    /**
     * The two checkboxes always show opposite states, driven by the one boolean.
     */
    private void SelectShouldTranslateReview() {
        chkTranslate.setChecked(shouldTranslateReview);
        chkDontTranslate.setChecked(!shouldTranslateReview);
    }

    private void HookEvents() {

        // Each flag tap only updates the in-memory choice and its marker. Nothing is saved until
        // the save button is pressed.
        imgEnglish.setOnClickListener(v -> {
            selectedLanguage = "EN";
            SelectLanguage();
        });

        imgDanish.setOnClickListener(v -> {
            selectedLanguage = "DA";
            SelectLanguage();
        });
        imgSwenden.setOnClickListener(v -> {
            selectedLanguage = "SV";
            SelectLanguage();
        });

        imgNorway.setOnClickListener(v -> {
            selectedLanguage = "NO";
            SelectLanguage();
        });
        imgFinland.setOnClickListener(v -> {
            selectedLanguage = "FI";
            SelectLanguage();
        });

        btnSaveLanguageSettings.setOnClickListener(v -> {
            // The currency is taken from the spinner at save time, not from the field, so the
            // visible selection wins.
            selectedCurrency = (String) spnCurrency.getSelectedItem();
            SetLanguageSetting(selectedLanguage, selectedCurrency);

            PreferenceHelper helper = PreferenceHelper.getInstance(this);
            String token = helper.getToken();
            // Without a token there is no signed-in account to update. Instead a preference flag
            // records that the server has not been told yet.
            if (!TextUtils.isEmpty(token)) {
                mUpdateLanguageAndCurrencyPresenter.UpdateLanguageAndCurrency(selectedLanguage, selectedCurrency);
            } else {
                helper.setHasNotRequestedUpdateLanguageToServer(true);
            }

            // Sets the shared current language before navigating, so the next screen sees the new
            // choice without rereading preferences.
            DataUtils.currentLanguage = selectedLanguage;
            ShowNextActivity();

        });

        // Clicking either box forces exactly one to be checked. The value is saved only with the
        // other settings on save.
        chkDontTranslate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shouldTranslateReview = false;
                chkTranslate.setChecked(false);
                chkDontTranslate.setChecked(true);
            }
        });

        chkTranslate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shouldTranslateReview = true;
                chkTranslate.setChecked(true);
                chkDontTranslate.setChecked(false);
            }
        });
    }

    /**
     * Chooses the next screen. The walkthrough comes first if it has not been shown. Otherwise,
     * with a stored token, it sets the global auth token, logs an app visit, and opens the home
     * tabs. With no token, it opens sign-in. finish then removes this screen so back does not
     * return to it.
     */
    private void ShowNextActivity() {

        PreferenceHelper helper = PreferenceHelper.getInstance(this);
        if (!helper.getIsWalkthroughShown()) {
            //Show walkthrough first
            Intent authIntent = new Intent(LanguageSelectionActivity.this, AppIntroActivity.class);
            startActivity(InteractionType.TapButton, authIntent);
        } else {

            String token = helper.getToken();
            if (!TextUtils.isEmpty(token)) {
                DataUtils.AUTH_TOKEN = token;

                Bundle bundle = new Bundle();
                // The visit event carries a local timestamp in day.month.year
                // hours:minutes:seconds form, using the device's default time zone, plus the
                // stored user id.
                bundle.putString("date", new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new Date()));
                bundle.putInt("id", helper.getUserId());
                mFirebaseAnalytics.logEvent("app_visits_event", bundle);


                Intent tabIntent = new Intent(LanguageSelectionActivity.this, HomeTabActivity.class);
                startActivity(InteractionType.TapButton, tabIntent);
            } else {
                Intent signInIntent = new Intent(LanguageSelectionActivity.this, SignInActivity.class);
                startActivity(InteractionType.TapButton, signInIntent);
            }
        }
        finish();
    }

    /**
     * The parameters shadow the fields of the same names, so the values passed are what get saved.
     * The translate flag, however, always comes from the field.
     */
    private void SetLanguageSetting(String selectedLanguage, String selectedCurrency) {

        PreferenceHelper helper = PreferenceHelper.getInstance(this);
        helper.setLanguageCode(selectedLanguage);
        helper.setCurrencyCode(selectedCurrency);
        helper.setShouldTranslateReview(shouldTranslateReview);
        helper.setHasLanguageSelected(true);
    }

    private void HideSelectedImage() {
        imgEnglishSelected.setVisibility(View.GONE);
        imgDanishSelected.setVisibility(View.GONE);
        imgSwedenSelected.setVisibility(View.GONE);
        imgNorwaySelected.setVisibility(View.GONE);
        imgFinlandSelected.setVisibility(View.GONE);
    }


    @Override
    public void onSuccessUpdateLanguageAndCurrency() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String error) {

    }

    /**
     * Always reports the SplashScreenActivity page, whatever page is passed in.
     */
    @Override
    protected void setPage(SessionPage page) {
        super.setPage(SessionPage.SplashScreenActivity);
    }
}
