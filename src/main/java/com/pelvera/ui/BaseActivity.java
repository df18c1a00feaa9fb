/*
 * Base screen for the app's activities. It applies the language stored in preferences to the
 * activity's context, logs page start and end times to SessionService on a background executor,
 * and makes each activity the process's default uncaught-exception handler. That handler records
 * the crash and then passes it to the handler captured when the activity was created. The fragment
 * helpers replace the content frame, and two of them close the current page's log unless the call
 * comes from the base screen itself. sessionService and appExecutors are set only in onCreate, so
 * logging and crash recording depend on onCreate having run.
 */
package com.pelvera.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelvera.R;
import com.pelvera.data.source.preference.PreferenceHelper;
import com.pelvera.service.session.SessionService;
import com.pelvera.ui.customview.CustomTextView;
import com.pelvera.util.AppExecutors;
import com.pelvera.util.DateHelper;
import com.pelvera.util.sessionConstants.InteractionType;
import com.pelvera.util.sessionConstants.RelatedEntity;
import com.pelvera.util.sessionConstants.SessionPage;

import java.util.Date;
import java.util.Locale;

public class BaseActivity extends AppCompatActivity implements Thread.UncaughtExceptionHandler {

    protected static final String PARAM_CLASS_NAME = "className";
    /**
     * Last fragment given to loadFragment or loadFragmentTo; loadFragmentWithAnimation and back
     * navigation do not update it.
     */
    protected BaseFragment currentFragment;
    protected Toolbar mToolbar;
    protected CustomTextView textViewTitle;
    protected AppExecutors appExecutors;

    protected SessionService sessionService;

    /**
     * The page and interaction type are sent when a page starts; the related entity and its id are
     * sent when it ends, and subclasses set them through the setters below.
     */
    protected SessionPage currentPage;
    protected InteractionType currentInteractionType;
    protected RelatedEntity currentRelatedEntity = RelatedEntity.Empty;
    protected int currentRelatedEntityId = 0;

    /**
     * logStartPage sets pageOpenedDate and pageLoadEndDate to the same instant, so the load time
     * stays zero unless a subclass moves pageLoadEndDate later; logEndPage sets pageClosedDate.
     */
    protected Date pageOpenedDate = new Date();
    protected Date pageClosedDate = new Date();
    protected Date pageLoadEndDate = new Date();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The persistable overload reaches this one through super, so session logging is set up
        // once whichever one the system calls.
        initializeSessionLogging();
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    /**
     * appExecutors and sessionService must be assigned before logStartPage, which uses both; the
     * first page is logged under the generic BaseActivity_Fragment page.
     */
    private void initializeSessionLogging(){
        Thread.setDefaultUncaughtExceptionHandler(this);

        appExecutors = new AppExecutors();
        sessionService = SessionService.getInstance(this);
        setPage(SessionPage.BaseActivity_Fragment);
        logStartPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen in front takes the crash handler back after the one above it has closed.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A closed screen lets go of the crash handler, so it is not kept alive by it.
        if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            Thread.setDefaultUncaughtExceptionHandler(defaultUncaughtExceptionHandler);
        }
    }

    /**
     * Returns an empty string until setUpToolbar has found the title view.
     */
    public String getHeaderTitle() {
        if (textViewTitle != null)
            return textViewTitle.getText().toString();
        else
            return "";
    }

    /**
     * Does nothing before setUpToolbar; a null or empty title clears the text.
     */
    public void setHeaderTitle(String title) {
        if (textViewTitle == null)
            return;

        if (TextUtils.isEmpty(title)) {
            textViewTitle.setText("");
        } else {
            textViewTitle.setText(title);
        }
    }

    public void showShortMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showLongMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Dropping the title's padding gives it the space the hidden notification views leave;
     * showNotificationButton does not put that padding back.
     */
    public void hideNotificationButton() {
        findViewById(R.id.btn_notification).setVisibility(View.GONE);
        findViewById(R.id.txt_notification).setVisibility(View.GONE);

        findViewById(R.id.text_view_title).setPadding(0, 0, 0, 0);
    }

    public void showNotificationButton() {
        findViewById(R.id.btn_notification).setVisibility(View.VISIBLE);
        findViewById(R.id.txt_notification).setVisibility(View.VISIBLE);
    }

    /**
     * Runs before onCreate, so every resource lookup of this activity uses the stored language.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Context localizedContext = GetLocalizedBaseContext(newBase);
        super.attachBaseContext(localizedContext);
    }

    private Context GetLocalizedBaseContext(Context base) {
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(base);
        // A bare language code such as "de" gives a locale without country; setDefault changes the
        // default locale for the whole process, not just this screen.
        Locale locale = new Locale(preferenceHelper.getLanguageCode());
        Locale.setDefault(locale);
        return updateResourcesLocale(base, locale);
    }

    private Context updateResourcesLocale(Context context, Locale locale) {
        // Copies the current configuration so only the locale differs, and returns a new context
        // instead of altering the resources of context.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    /**
     * isLoadFromBase true skips closing the page log. With addToBackStack the fragment slides in
     * from the right over 200 ms and is tagged and stacked under its simple class name. Without it
     * the whole back stack is popped first, so the new fragment becomes the root with no entry to
     * go back to.
     */
    public void loadFragment(BaseFragment fragment, boolean addToBackStack, boolean isLoadFromBase) {
        if (!isLoadFromBase)
            logEndPage();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        String tag = fragment.getClass().getSimpleName();
        currentFragment = fragment;

        if (addToBackStack) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Slide slide = new Slide(Gravity.RIGHT);
                slide.setDuration(200);
                fragment.setEnterTransition(slide);
            }

            fragmentTransaction.replace(R.id.home_content_frame_layout, fragment, tag).addToBackStack(tag).commit();
        } else {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fragmentTransaction.replace(R.id.home_content_frame_layout, fragment)
                    .commit();
        }
    }

    /**
     * Works like loadFragment, but into the frame given by frameId.
     */
    public void loadFragmentTo(BaseFragment fragment,int frameId, boolean addToBackStack, boolean isLoadFromBase) {
        if (!isLoadFromBase)
            logEndPage();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        String tag = fragment.getClass().getSimpleName();
        currentFragment = fragment;

        if (addToBackStack) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Slide slide = new Slide(Gravity.RIGHT);
                slide.setDuration(200);
                fragment.setEnterTransition(slide);
            }

            fragmentTransaction.replace(frameId, fragment, tag).addToBackStack(tag).commit();
        } else {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fragmentTransaction.replace(frameId, fragment)
                    .commit();
        }
    }

    /**
     * Pairs sharedElements[i] with transactionNames[i]. On API 21 and above, unequal lengths throw
     * before anything is committed, and below that both arrays are ignored. It does not close the
     * page log, pop the back stack or set currentFragment.
     */
    public void loadFragmentWithAnimation(Fragment fragment, boolean addToBackStack,
                                          View[] sharedElements, String[] transactionNames) throws Exception {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        String tag = fragment.getClass().getSimpleName();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (sharedElements.length != transactionNames.length) {
                throw new Exception("Size of SharedElement must be equal to Size of transactionName");
            } else {
                for (int i = 0; i < sharedElements.length; i++) {
                    fragmentTransaction.addSharedElement(sharedElements[i], transactionNames[i]);
                }
            }
        }

        if (addToBackStack) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Slide slide = new Slide(Gravity.RIGHT);
                slide.setDuration(200);
                fragment.setEnterTransition(slide);
            }

            fragmentTransaction.replace(R.id.home_content_frame_layout, fragment, tag).addToBackStack(tag).commit();
        } else {
            fragmentTransaction.replace(R.id.home_content_frame_layout, fragment)
                    .commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Needs a layout with toolbar and text_view_title; the action bar's own title is hidden so
     * that only textViewTitle shows one.
     */
    protected void setUpToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        textViewTitle = findViewById(R.id.text_view_title);
        textViewTitle.setText("");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    protected void setPage(SessionPage page) {
        currentPage = page;
    }

    protected void setInteraction(InteractionType interactionType) {
        currentInteractionType = interactionType;
    }

    protected void setRelatedEntity(RelatedEntity entity, int id) {
        currentRelatedEntity = entity;
        currentRelatedEntityId = id;
    }

    /**
     * Reads the interaction type from the INTERACTION_TYPE extra, with 0 when it is absent; the
     * startActivity overload below puts that extra in.
     */
    protected void logStartPage() {
        setInteraction(InteractionType.getInteractionById(getIntent().getIntExtra("INTERACTION_TYPE", 0)));
        pageOpenedDate = pageLoadEndDate = new Date();

        appExecutors.getBackground().execute(() -> {
            sessionService.logPageStart(currentPage, currentInteractionType);
        });
    }

    /**
     * DateHelper gives whole seconds, so a page closed 45 seconds after opening logs openTime 45
     * and loadTime 0 unless pageLoadEndDate moved. Both times are fixed before queuing, while the
     * related entity fields are read when the task runs.
     */
    protected void logEndPage() {
        pageClosedDate = new Date();
        long loadTime = DateHelper.getSecondDifference(pageOpenedDate, pageLoadEndDate);
        long openTime = DateHelper.getSecondDifference(pageOpenedDate, pageClosedDate);

        appExecutors.getBackground().execute(() -> {
            sessionService.logPageEnd(openTime, loadTime, currentRelatedEntity, currentRelatedEntityId);
        });
    }

    /**
     * Stores the interaction id as the extra that the next BaseActivity reads in logStartPage,
     * then goes through the overridden startActivity so this page's log ends.
     */
    protected void startActivity(InteractionType interactionType, Intent intent) {
        intent.putExtra("INTERACTION_TYPE", interactionType.getId());
        startActivity(intent);
    }

    /**
     * Every plain startActivity call closes this page's log before the next screen starts.
     */
    @Override
    @Deprecated
    public void startActivity(Intent intent) {
        logEndPage();
        super.startActivity(intent);
    }

    /**
     * Captured when this activity is created, before initializeSessionLogging replaces the default
     * handler, so it holds the handler that was in place before any activity took over.
     */
    Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler() instanceof BaseActivity
            ? ((BaseActivity) Thread.getDefaultUncaughtExceptionHandler()).defaultUncaughtExceptionHandler
            : Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // The throwable is recorded through sessionService first, before the captured handler runs
        // and the process is ended.
        sessionService.logErrorToSharedPreference(throwable);

        defaultUncaughtExceptionHandler.uncaughtException(thread, throwable);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }
}
