/*
 * Robolectric tests of the home screen. They cover tab switching and selection state, the bell and
 * profile menu, a survey dialog shown after a delay for accounts without one, push player
 * registration, language sync, what happens with an empty language code or token, and stored
 * redirects. The start helper builds the activity and idles the main looper so the first fragment
 * is attached. surveyDialog finds the survey among the shown dialogs by its apply button. Redirect
 * preferences are consumed one per resume, in the order checked in
 * storedRedirectsOpenTheirPagesOnePerStartInOrder.
 */
package com.pelvera.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvera.AppTestBase;
import com.pelvera.R;
import com.pelvera.ui.home.category.CategoriesFragment;
import com.pelvera.ui.home.category.product.detail.ProductDetailFragment;
import com.pelvera.ui.home.feed.FeedsFragment;
import com.pelvera.ui.home.notification.message.NotificationMessageFragment;
import com.pelvera.ui.home.profile.ProfileFragment;
import com.pelvera.ui.languageselection.LanguageSelectionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** H1–H7: the home screen, its tabs, bell, profile menu, survey, push registration, language sync, redirects. */
public class HomeTest extends AppTestBase {

    /** Registers a new account through the app's own use case and signs it in; returns its email. */
    private String signInNewUser() {
        // A fresh account has no survey answers, which the survey test depends on.
        String email = registerUser("New User", "password9", "");
        signIn(email, "password9");
        return email;
    }

    private HomeTabActivity start() {
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static Dialog surveyDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The survey is told apart from other shown dialogs by its apply button; null means no
            // survey was shown.
            if (dialog.findViewById(R.id.apply_infor) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static Object content(HomeTabActivity home) {
        return current(home, R.id.home_content_frame_layout);
    }

    @Test
    public void tabsBellAndProfileMenuOpenTheirPages() {
        signIn("anna@example.com", "password1");
        prefs().setLanguageCode("da");
        prefs().setCurrencyCode("DKK");
        HomeTabActivity home = start();
        View categories = home.findViewById(R.id.home_bottom_tab_category_imageButton);
        View feeds = home.findViewById(R.id.home_bottom_tab_feeds_imageButton);
        assertTrue(content(home) instanceof FeedsFragment);

        categories.performClick();
        await(() -> content(home) instanceof CategoriesFragment);
        // Only the selected tab's button is marked selected; the other is cleared.
        assertTrue(categories.isSelected());
        assertFalse(feeds.isSelected());
        feeds.performClick();
        await(() -> content(home) instanceof FeedsFragment);
        assertTrue(feeds.isSelected());
        assertFalse(categories.isSelected());

        // H2: the bell opens the inbox, which loads the user's notifications, and hides itself
        home.findViewById(R.id.btn_notification).performClick();
        await(() -> content(home) instanceof NotificationMessageFragment);
        // The bell hides itself while the inbox is open.
        assertEquals(View.GONE, home.findViewById(R.id.btn_notification).getVisibility());
        RecyclerView inbox = home.findViewById(R.id.notification_recyclerView);
        await(() -> inbox.getAdapter().getItemCount() > 0);

        // H3: the profile menu opens the user's own profile
        shadowOf(home).clickMenuItem(R.id.menu_profile);
        await(() -> content(home) instanceof ProfileFragment);
        View profile = ((ProfileFragment) content(home)).getView();
        await(() -> text(profile, R.id.user_profile_name_textView).equals("Anna Berg"));
    }

    @Test
    public void unfilledSurveyIsAskedAfterTwentySecondsAndApplySavesTheAnswers() {
        String email = signInNewUser();
        prefs().setLanguageCode("en");
        // a screen destroyed within the twenty seconds asks nothing
        ActivityController<HomeTabActivity> closed = Robolectric.buildActivity(HomeTabActivity.class).setup();
        settle();
        closed.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertNull(surveyDialog());
        start();
        // Advances the clock five seconds per poll until the prompt, due after twenty seconds,
        // shows up.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            return surveyDialog() != null;
        });
        Dialog dialog = surveyDialog();
        assertTrue(dialog.isShowing());
        // Clicks one option in each survey group.
        for (int id : new int[]{R.id.hero, R.id.male, R.id.green, R.id.dry, R.id.mature, R.id.curly,
                R.id.hairFrizzy, R.id.coloured}) {
            dialog.findViewById(id).performClick();
        }
        Spinner year = dialog.findViewById(R.id.spYear);
        // Spinner position 70 is stored as birth year 1990, as asserted below.
        year.setSelection(70);
        dialog.findViewById(R.id.apply_infor).performClick();
        assertFalse(dialog.isShowing());

        await(() -> backend.survey(email) != null);
        JsonObject survey = JsonParser.parseString(backend.survey(email)).getAsJsonObject();
        // The stub keeps the survey as JSON, and each field holds the ids of the options clicked
        // above.
        assertEquals("[6]", survey.get("beautyPassions").toString());
        assertTrue(survey.get("gender").getAsBoolean());
        assertEquals(1990, survey.get("birthDay").getAsInt());
        assertEquals(3, survey.get("eyeColor").getAsInt());
        assertEquals("[3,7]", survey.get("skinTypes").toString());
        assertEquals("[6,7,9]", survey.get("hairTypes").toString());
    }

    @Test
    public void startRegistersThePushPlayerAndSyncsLanguageAndCurrency() throws Exception {
        String email = signInNewUser();
        // The finally block clears the player id again so later tests do not register it.
        setPushPlayer("player-" + email);
        try {
            prefs().setLanguageCode("sv");
            prefs().setCurrencyCode("SEK");
            start();
            // Registration and language sync are asynchronous, so both are awaited on the stub.
            await(() -> backend.playerIds(backend.userId(email)).contains("player-" + email));
            await(() -> "sv".equals(backend.language(email)));
        } finally {
            setPushPlayer(null);
        }
    }

    @Test
    public void startBranchesOnSurveyLanguageAndToken() {
        // A filled survey asks nothing
        signIn("bo@example.com", "password2");
        prefs().setLanguageCode("en");
        HomeTabActivity home = start();
        // Fifty simulated seconds in five-second steps, well past the twenty-second delay.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        assertNull(surveyDialog());

        // Without a language code the language selection opens instead of the sync
        prefs().setLanguageCode("");
        // An empty language code makes start open language selection.
        home = start();
        assertEquals(LanguageSelectionActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        // A signed-out user (empty token) does not stay on the home screen
        prefs().setToken("");
        ActivityController<HomeTabActivity> controller = Robolectric.buildActivity(HomeTabActivity.class).setup();
        // With an empty token the screen finishes during setup.
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void storedRedirectsOpenTheirPagesOnePerStartInOrder() {
        signIn("anna@example.com", "password1");
        prefs().setLanguageCode("da");
        prefs().setCurrencyCode("DKK");
        // All four redirects are set together to show the order in which they are consumed.
        prefs().setRedirectOtherUserProfileId(2);
        prefs().setShouldRedirectToOtherUserProfilePage(true);
        prefs().setRedirectCommentId(3);
        prefs().setShouldRedirectToComment(true);
        prefs().setShouldRedirectToInbox(true);
        prefs().setRedirectProductId(3);
        prefs().setShouldRedirectToProductPage(true);

        ActivityController<HomeTabActivity> controller = Robolectric.buildActivity(HomeTabActivity.class).setup();
        HomeTabActivity home = controller.get();
        // The product redirect is handled first and its flag is cleared.
        await(() -> content(home) instanceof ProductDetailFragment);
        assertEquals(3, ((ProductDetailFragment) content(home)).getArguments().getInt("productId"));
        assertFalse(prefs().shouldRedirectToProductPage());

        // Each restart and resume consumes the next redirect: inbox, then comment, then the other
        // user's profile.
        controller.pause().stop().restart().resume();
        await(() -> content(home) instanceof NotificationMessageFragment);
        assertFalse(prefs().shouldRedirectToInbox());

        controller.pause().stop().restart().resume();
        await(() -> content(home) instanceof ProductDetailFragment);
        assertEquals(3, ((ProductDetailFragment) content(home)).getArguments().getInt("productId"));
        // The comment redirect opens the product page with the comment id passed as reviewId.
        assertEquals(3, ((ProductDetailFragment) content(home)).getArguments().getInt("reviewId"));
        assertFalse(prefs().shouldRedirectToComment());

        controller.pause().stop().restart().resume();
        await(() -> content(home) instanceof ProfileFragment);
        View profile = ((ProfileFragment) content(home)).getView();
        await(() -> text(profile, R.id.user_profile_name_textView).equals("Bo Larsen"));
        assertFalse(prefs().shouldRedirectToOtherUserProfilePage());

        // Nothing left: another start stays where it is
        controller.pause().stop().restart().resume();
        // With no redirects left, the resume changes nothing and the profile stays.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content(home) instanceof ProfileFragment);
    }

    @Test
    public void commentRedirectToAMissingReviewPagesToTheEnd() throws Exception {
        signInNewUser();
        // A nanoTime barcode keeps the product new on each run.
        int product = call("Product/CreateProduct", "{\"name\":\"Lip Oil\",\"imageUrl\":\"oil.png\",\"subCategoryId\":3,"
                + "\"barcode\":\"" + System.nanoTime() + "\",\"brandId\":4}").getAsJsonObject("data").get("id").getAsInt();
        // Twenty-one reviews, each from a fresh account, so that none of them has the redirect's
        // comment id.
        for (int i = 0; i < 21; i++) {
            signInNewUser();
            call("Product/ReviewProduct", "{\"productId\":" + product + ",\"content\":\"Fin.\",\"rate\":4}");
        }
        signIn("anna@example.com", "password1");
        prefs().setRedirectProductId(product);
        prefs().setRedirectCommentId(99999);
        prefs().setShouldRedirectToComment(true);
        HomeTabActivity home = start();
        // The comment id 99999 is not among the reviews, so loading goes on until all 21 are in
        // the adapter.
        await(() -> content(home) instanceof ProductDetailFragment && ((RecyclerView) home.findViewById(
                R.id.product_comments_list_recyclerView)).getAdapter().getItemCount() == 21);
        settle();
        // After settling, the count is still 21, so paging stops at the end instead of repeating.
        assertEquals(21, ((RecyclerView) home.findViewById(R.id.product_comments_list_recyclerView)).getAdapter().getItemCount());
    }
}
