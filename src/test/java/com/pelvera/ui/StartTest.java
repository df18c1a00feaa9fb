/*
 * Robolectric tests of the launch path. They check that the application class is in place, that
 * the started-activity flag follows an activity's lifecycle, that saving on language selection
 * stores language, currency and review translation, and how the next screen is chosen. The next
 * screen is the walkthrough without a token, and home with a token once the walkthrough has been
 * shown. Skipping the walkthrough marks it shown and opens sign-in.
 */
package com.pelvera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.pelvera.AppTestBase;
import com.pelvera.MyApplication;
import com.pelvera.R;
import com.pelvera.ui.home.HomeTabActivity;
import com.pelvera.ui.intro.AppIntroActivity;
import com.pelvera.ui.languageselection.LanguageSelectionActivity;
import com.pelvera.ui.signin.SignInActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** S0, L1, I1: the process starts, the launcher stores the settings and routes on. */
public class StartTest extends AppTestBase {

    @Test
    public void startOpensLanguageSelectionAndTracksStartedActivities() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // No activity has been created yet, so the flag starts out false.
        assertEquals(false, prefs().isActivityStarted());
        ActivityController<LanguageSelectionActivity> controller =
                Robolectric.buildActivity(LanguageSelectionActivity.class).setup();
        assertTrue(prefs().isActivityStarted());
        // Pausing and stopping the only activity clears the flag again.
        controller.pause().stop();
        assertEquals(false, prefs().isActivityStarted());
    }

    @Test
    public void saveStoresSettingsAndOpensWalkthroughFirst() {
        LanguageSelectionActivity activity = Robolectric.buildActivity(LanguageSelectionActivity.class).setup().get();
        activity.findViewById(R.id.imgDanish).performClick();
        activity.findViewById(R.id.chkTranslate).performClick();
        activity.findViewById(R.id.btnSaveLanguageSettings).performClick();
        assertEquals("DA", prefs().getLanguageCode());
        // After picking the Danish flag the stored currency is GBP, so the flag click does not set
        // DKK here.
        assertEquals("GBP", prefs().getCurrencyCode());
        assertTrue(prefs().getShouldTranslateReview());
        // Without a sign-in token the language is not sent, so the server update is left pending.
        assertTrue(prefs().hasNotRequestedUpdateLanguageToServer());
        // The walkthrough has not been shown yet, so the walkthrough screen opens before sign-in,
        // and the launcher finishes itself.
        assertEquals(AppIntroActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveWithTokenUpdatesServerAndOpensHome() {
        signIn("bo@example.com", "password2");
        // Marking the walkthrough as shown leaves the token as the only thing deciding the route.
        prefs().setWalkthrough(true);
        LanguageSelectionActivity activity = Robolectric.buildActivity(LanguageSelectionActivity.class).setup().get();
        activity.findViewById(R.id.imgFinland).performClick();
        activity.findViewById(R.id.btnSaveLanguageSettings).performClick();
        assertEquals(HomeTabActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // The server update runs asynchronously, so await polls the stub until it holds fi for the
        // user.
        await(() -> "fi".equals(backend.language("bo@example.com")));
    }

    @Test
    public void skippingWalkthroughOpensSignIn() {
        AppIntroActivity activity = Robolectric.buildActivity(AppIntroActivity.class).setup().get();
        activity.findViewById(R.id.skip_over_textView).performClick();
        assertTrue(prefs().getIsWalkthroughShown());
        // The route is read from the intent the activity started, not from a running activity.
        Intent next = nextStarted(activity);
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
    }
}
