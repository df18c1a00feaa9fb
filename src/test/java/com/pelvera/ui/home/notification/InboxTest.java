/*
 * Checks the notification inbox under Robolectric against the test backend: paging on scroll,
 * recovery after a failed load, entries pushed while it is open, and where tapping an entry leads.
 * openInbox sets the unread flag, signs in and opens the inbox; inbox entries are made by calling
 * the backend directly over OkHttp, outside the app. list idles the main looper before each read
 * so rows are bound, and row and tap look only at rows on screen, scrolling until the wanted one
 * appears.
 */
package com.pelvera.ui.home.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelvera.AppTestBase;
import com.pelvera.R;
import com.pelvera.data.model.MessageEvent;
import com.pelvera.ui.home.HomeTabActivity;
import com.pelvera.ui.home.category.product.detail.ProductDetailFragment;
import com.pelvera.ui.home.notification.article.NotificationArticleFragment;
import com.pelvera.ui.home.notification.message.NotificationMessageFragment;
import com.pelvera.ui.home.profile.ProfileFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** N1, N2: the inbox loads page by page, takes in pushed entries and opens an item by its type. */
public class InboxTest extends AppTestBase {

    /**
     * The toast the inbox shows when a load fails.
     */
    private static final String CANT_GET_DATA = "Could not get data. Please try again.";

    private HomeTabActivity openInbox(String email, String password) {
        signIn(email, password);
        // Set before opening so the test can see that opening the inbox clears it.
        prefs().setHasUnreadNotifications(true);
        HomeTabActivity activity = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        activity.findViewById(R.id.btn_notification).performClick();
        await(() -> current(activity, R.id.home_content_frame_layout) instanceof NotificationMessageFragment);
        return activity;
    }

    /** The inbox list, laid out: a frame passes so that its rows are bound. */
    private static RecyclerView list(HomeTabActivity activity) {
        // Advancing the main looper 50 ms lets a frame pass so rows are bound; the result is null
        // once another screen replaces the inbox.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        return activity.findViewById(R.id.notification_recyclerView);
    }

    /** Sends a request to the backend as another client would; token may be null. */
    private static void call(String token, String method, String path, String json) throws IOException {
        Request.Builder request = new Request.Builder().url(backend.baseUrl() + path)
                .method(method, json == null ? null : RequestBody.create(MediaType.parse("application/json"), json));
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            // Any non-success status fails the test with the response body as message.
            assertTrue(response.body().string(), response.isSuccessful());
        }
    }

    /** Bo follows the user anew each time; each new follow puts a "New follower" entry in the user's inbox. */
    private static void followRepeatedly(int userId, int times) throws IOException {
        String bo = backend.login("bo@example.com", "password2");
        for (int i = 0; i < times; i++) {
            // Unfollowing first makes each follow a new one; it must succeed even when Bo does not
            // yet follow the user, since call asserts success.
            call(bo, "DELETE", "Account/UnFollow?userId=" + userId, null);
            call(bo, "POST", "Account/FollowerUser", "{\"userId\":" + userId + "}");
        }
    }

    /** The row on screen with this title, or null. */
    private static View row(HomeTabActivity activity, String title) {
        RecyclerView list = list(activity);
        // Only rows currently on screen are searched, so a row scrolled out of view counts as
        // missing.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (title.equals(text(list.getChildAt(i), R.id.txt_inbox_title))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Scrolls down to the row with this title, taps it and waits for the screen it opens. */
    private static void tap(HomeTabActivity activity, String title) {
        // Each poll that misses scrolls 100 px further down, so the wanted row comes into view.
        await(() -> {
            boolean found = row(activity, title) != null;
            if (!found && list(activity) != null) {
                list(activity).scrollBy(0, 100);
            }
            return found;
        });
        row(activity, title).performClick();
        // Waits until the tap has replaced the inbox with another screen.
        await(() -> !(current(activity, R.id.home_content_frame_layout) instanceof NotificationMessageFragment));
    }

    @Test
    public void inboxLoadsNextPageOnScrollAndMarksRead() throws IOException {
        // A fresh user each run, so the inbox holds exactly the entries this test makes.
        String email = "inbox" + System.nanoTime() + "@example.com";
        call(null, "POST", "Account/Register", "{\"email\":\"" + email
                + "\",\"password\":\"password9\",\"confirmedPassword\":\"password9\",\"fullName\":\"Ida\"}");
        // 17 follows give 17 inbox entries: a first page of 15 and 2 more.
        followRepeatedly(backend.userId(email), 17);

        HomeTabActivity activity = openInbox(email, "password9");
        assertFalse(prefs().hasUnreadNotifications());
        await(() -> list(activity).getAdapter().getItemCount() == 15);
        // Status 0 makes the next inbox request fail, so reaching the end of the list shows the
        // error toast.
        backend.fail("GET notification/getinbox", 0, null);
        list(activity).scrollToPosition(14);
        await(() -> CANT_GET_DATA.equals(lastToast()));
        backend.heal();
        // Scrolling up and back to the end triggers the end-of-list load again once the backend
        // works.
        list(activity).scrollToPosition(0);
        list(activity).scrollToPosition(14);
        // The retry brings the remaining 2 entries, 15 + 2 = 17.
        await(() -> list(activity).getAdapter().getItemCount() == 17);
        list(activity).scrollToPosition(16);
        assertEquals("Bo Larsen started following you",
                text(list(activity).findViewHolderForAdapterPosition(16).itemView, R.id.txt_inbox_message));
        followRepeatedly(backend.userId(email), 1);
        // The posted MessageEvent makes the open inbox take in the entry from the new follow, 17 +
        // 1 = 18.
        EventBus.getDefault().post(new MessageEvent());
        await(() -> list(activity).getAdapter().getItemCount() == 18);
    }

    @Test
    public void aFailedFirstLoadStopsTheSpinnerAndSaysSo() {
        backend.fail("GET notification/getinbox", 0, null);
        HomeTabActivity activity = openInbox("anna@example.com", "password1");
        SwipeRefreshLayout swipe = activity.findViewById(R.id.notification_swipe_container);
        // Even when the first load fails, the spinner stops and the error toast shows.
        await(() -> !swipe.isRefreshing());
        assertEquals(CANT_GET_DATA, lastToast());
    }

    @Test
    public void tappingAnItemOpensWhatItIsAbout() {
        HomeTabActivity activity = openInbox("anna@example.com", "password1");
        tap(activity, "New product");
        assertTrue(current(activity, R.id.home_content_frame_layout) instanceof ProductDetailFragment);
        // Back returns to the inbox, so the next tap searches its list again.
        activity.onBackPressed();

        tap(activity, "New follower");
        ProfileFragment profile = (ProfileFragment) current(activity, R.id.home_content_frame_layout);
        // A follower entry opens the profile of the follower, Bo.
        await(() -> "Bo Larsen".equals(text(profile.getView(), R.id.user_profile_name_textView)));
        activity.onBackPressed();

        tap(activity, "Welcome");
        assertTrue(current(activity, R.id.home_content_frame_layout) instanceof NotificationArticleFragment);
    }
}
