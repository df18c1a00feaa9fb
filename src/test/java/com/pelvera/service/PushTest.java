/*
 * The app's OneSignal handlers are exercised through OneSignal's own private entry points, reached
 * by reflection. receive runs the notification worker on a background thread as if a push had
 * arrived. open calls the opened callback as if a notification had been tapped. Afterwards the
 * tests check the bell icon, the unread flag, the open inbox, and the redirect flags in
 * preferences. A tap in the background stores a redirect that HomeTabActivity follows when it
 * starts. A tap in the foreground stores nothing, so each test first resets ProcessLifecycleOwner;
 * only the activities that test starts then decide foreground.
 */
package com.pelvera.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.onesignal.OneSignal;
import com.pelvera.AppTestBase;
import com.pelvera.R;
import com.pelvera.ui.home.HomeTabActivity;
import com.pelvera.ui.home.category.product.detail.ProductDetailFragment;
import com.pelvera.ui.home.notification.message.NotificationMessageFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * PN1, PN2: OneSignal, the host, hands a push to the handlers the app gave it. Its own entry points
 * are driven with the payload JSON it receives: the notification worker for a received push, the
 * opened-callback for a tap.
 */
public class PushTest extends AppTestBase {

    /**
     * As at a process start: ProcessLifecycleOwner's counts begin at zero, and the system creates
     * the manifest's providers, here lifecycle-process's, which starts it.
     */
    @Before
    public void startProcessLifecycle() throws Exception {
        // ProcessLifecycleOwner is one object for the whole process, so without this reset an
        // activity left started by an earlier test would keep the app in the foreground. The array
        // holds name/value pairs, which is why the loop steps by two.
        Object owner = ProcessLifecycleOwner.get();
        Object[] fresh = {"mStartedCounter", 0, "mResumedCounter", 0, "mPauseSent", true, "mStopSent", true};
        for (int i = 0; i < fresh.length; i += 2) {
            Field field = ProcessLifecycleOwner.class.getDeclaredField((String) fresh[i]);
            field.setAccessible(true);
            field.set(owner, fresh[i + 1]);
        }
        // The client is closed at once because only the provider's creation matters.
        RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("com.pelvera.lifecycle-process").close();
    }

    /** A push as OneSignal receives it: "custom" holds the id and, under "a", the app's data. */
    private static JSONObject push(Object... data) throws Exception {
        // The arguments alternate key and value, and every value here is a string, as in "Type",
        // "0". An odd count of arguments throws.
        JSONObject additional = new JSONObject();
        for (int i = 0; i < data.length; i += 2) {
            additional.put((String) data[i], data[i + 1]);
        }
        // "custom" is put in as a JSON string, not a nested object. The random "i" gives each push
        // an id of its own.
        return new JSONObject().put("alert", "Hello").put("title", "Pelvera").put("custom",
                new JSONObject().put("i", UUID.randomUUID().toString()).put("a", additional).toString());
    }

    /** OneSignal's notification worker, run on a background thread as WorkManager runs it. */
    private static void receive(JSONObject push) throws Exception {
        // The timestamp is in seconds.
        Data data = new Data.Builder().putInt("android_notif_id", 1).putString("json_payload", push.toString())
                .putLong("timestamp", System.currentTimeMillis() / 1000).putBoolean("is_restoring", false).build();
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), data, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
        Worker worker = (Worker) Class.forName("com.onesignal.OSNotificationWorkManager$NotificationWorker")
                .getConstructor(Context.class, WorkerParameters.class)
                .newInstance(RuntimeEnvironment.getApplication(), params);
        // get() blocks until doWork ends on its own thread. The result class's simple name,
        // Success, shows the worker completed.
        assertEquals("Success", Executors.newSingleThreadExecutor().submit(worker::doWork).get()
                .getClass().getSimpleName());
    }

    /** OneSignal's dispatch of a tapped notification to the opened handler the app registered. */
    private static void open(JSONObject push) throws Exception {
        Method callback = OneSignal.class.getDeclaredMethod("runNotificationOpenedCallback", JSONArray.class);
        callback.setAccessible(true);
        callback.invoke(null, new JSONArray().put(push));
        // Runs whatever the handler posted to the main thread, so the assertions see its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int bellIcon(HomeTabActivity home) {
        // Reads which drawable resource the bell shows; ic_notif_0 means no unread notifications,
        // ic_notif_1 means some.
        return shadowOf(((ImageButton) home.findViewById(R.id.btn_notification)).getDrawable()).getCreatedFromResId();
    }

    /** Registers an account on the server and returns its email. */
    private static void post(String token, String path, String json) throws Exception {
        // Calls the backend outside the app's clients, so a test can act as a different user. A
        // null token sends no Authorization header.
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            connection.setRequestProperty("Authorization", "Bearer " + token);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }

    private void signInAnna() {
        signIn("anna@example.com", "password1");
        prefs().setLanguageCode("da");
        prefs().setCurrencyCode("DKK");
    }

    @Test
    public void receivedPushShowsTheBadgeAndRefreshesTheOpenInbox() throws Exception {
        // A freshly registered user, so the inbox starts empty, as checked below.
        signIn(registerUser("Push Reader", "password9", ""), "password9");
        prefs().setLanguageCode("en");
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        assertEquals(R.drawable.ic_notif_0, bellIcon(home));

        // Type 0 is a Custom notification.
        receive(push("Type", "0"));
        await(() -> bellIcon(home) == R.drawable.ic_notif_1);
        assertTrue(prefs().hasUnreadNotifications());
        // the handler hands the push back to OneSignal, which shows it at once
        NotificationManager notifications = home.getSystemService(NotificationManager.class);
        await(() -> shadowOf(notifications).size() == 1);

        // The open inbox takes in the newest entry when a push arrives
        home.findViewById(R.id.btn_notification).performClick();
        // Opening the inbox clears the unread flag and resets the bell.
        await(() -> current(home, R.id.home_content_frame_layout) instanceof NotificationMessageFragment);
        assertEquals(R.drawable.ic_notif_0, bellIcon(home));
        assertFalse(prefs().hasUnreadNotifications());
        RecyclerView inbox = home.findViewById(R.id.notification_recyclerView);
        // Waits for the first load to finish, so the count of 0 is not just a load still running.
        await(() -> !((SwipeRefreshLayout) home.findViewById(R.id.notification_swipe_container)).isRefreshing());
        assertEquals(0, inbox.getAdapter().getItemCount());
        // New Fan follows the reader on the server, which creates the inbox entry that the Type 7
        // (NewFollower) push makes the open inbox fetch.
        post(backend.login(registerUser("New Fan", "password9", ""), "password9"), "Account/FollowerUser",
                "{\"userId\":" + prefs().getUserId() + "}");
        receive(push("Type", "7"));
        await(() -> inbox.getAdapter().getItemCount() == 1);
        // The RecyclerView creates its child rows only once laid out; without this, getChildAt(0)
        // has no row to read.
        inbox.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        inbox.layout(0, 0, 1080, 1920);
        assertTrue(text(inbox.getChildAt(0), R.id.txt_inbox_message).contains("New Fan"));
    }

    @Test
    public void tappedPushInTheBackgroundOpensItsPageOnTheNextStart() throws Exception {
        signInAnna();
        // No activity has been started, so the app counts as in the background and the tap stores
        // a redirect to product 3.
        open(push("Type", "1", "ProductId", "3", "SubjectId", "0", "SubjectRelatedId", "0"));
        assertTrue(prefs().shouldRedirectToProductPage());
        assertEquals(3, prefs().getRedirectProductId());

        // On start, HomeTabActivity takes up the stored redirect and opens the product page with
        // its id as the argument.
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        await(() -> current(home, R.id.home_content_frame_layout) instanceof ProductDetailFragment);
        assertEquals(3, current(home, R.id.home_content_frame_layout).getArguments().getInt("productId"));
    }

    @Test
    public void tapRedirectDependsOnTypeIdsAndForeground() throws Exception {
        signInAnna();
        // In the foreground a tap stores nothing
        ActivityController<HomeTabActivity> controller = Robolectric.buildActivity(HomeTabActivity.class).setup();
        open(push("Type", "7", "ProductId", "0", "SubjectId", "2", "SubjectRelatedId", "0"));
        assertFalse(prefs().shouldRedirectToOtherUserProfilePage());
        controller.pause().stop();
        // ProcessLifecycleOwner sends its pause and stop events only after a delay; a second of
        // looper time lets them arrive, so the app counts as in the background.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Follower: the profile of SubjectId
        open(push("Type", "7", "ProductId", "0", "SubjectId", "2", "SubjectRelatedId", "0"));
        assertTrue(prefs().shouldRedirectToOtherUserProfilePage());
        assertEquals(2, prefs().getRedirectOtherUserProfileId());
        // Reply: product, review and reply ids for the comment page
        open(push("Type", "4", "ProductId", "3", "SubjectId", "1", "SubjectRelatedId", "5"));
        assertTrue(prefs().shouldRedirectToComment());
        assertEquals(3, prefs().getRedirectProductId());
        assertEquals(1, prefs().getRedirectCommentId());
        assertEquals(5, prefs().getRedirectCommentReplyId());
        // A product push without a product, and a custom push: the inbox
        open(push("Type", "1", "ProductId", "0", "SubjectId", "0", "SubjectRelatedId", "0"));
        assertFalse(prefs().shouldRedirectToProductPage());
        assertTrue(prefs().shouldRedirectToInbox());
        // Cleared so the next assertion shows the custom push set the flag itself.
        prefs().setShouldRedirectToInbox(false);
        open(push("Type", "0", "ProductId", "0", "SubjectId", "0", "SubjectRelatedId", "0"));
        assertTrue(prefs().shouldRedirectToInbox());
        // Without all three ids, or without data, nothing is stored
        prefs().setShouldRedirectToInbox(false);
        open(push("Type", "0", "ProductId", "0"));
        open(new JSONObject().put("alert", "Hello").put("custom", new JSONObject().put("i", "plain").toString()));
        // Both taps before this must leave the flag false, which the reset above makes testable.
        assertFalse(prefs().shouldRedirectToInbox());
    }
}
