/*
 * Robolectric tests that drive the app's screens and check three things: what the session log
 * stores in Room, what the stub backend receives from the ping and submit cycle, and how a crash
 * is kept in preferences for the next start. Every database read first drains the background
 * executor and the Room write executor, and then runs its query on the write executor. This way
 * the query sees what earlier steps queued. The pages and last helpers merge the interactions of
 * all unsent sessions into one list ordered by interaction id. Each test begins with
 * startSignedOut so that a local session row exists before anything is checked.
 */
package com.pelvera.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pelvera.AppTestBase;
import com.pelvera.R;
import com.pelvera.data.model.request.session.SessionBody;
import com.pelvera.data.room.SessionDatabase;
import com.pelvera.data.room.dataaccess.SessionDAO;
import com.pelvera.data.room.model.Session;
import com.pelvera.data.room.model.SessionInteraction;
import com.pelvera.data.room.model.SessionWithErrorLocationInteraction;
import com.pelvera.service.session.SessionService;
import com.pelvera.service.session.SessionTimer;
import com.pelvera.ui.BaseActivity;
import com.pelvera.ui.home.HomeTabActivity;
import com.pelvera.ui.home.category.product.detail.ProductDetailFragment;
import com.pelvera.ui.home.notification.message.NotificationMessageFragment;
import com.pelvera.ui.signin.SignInActivity;
import com.pelvera.util.AppExecutors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

/** SL1–SL3: the page log in Room, its ping and submit cycle, and a crash carried to the next start. */
public class SessionLogTest extends AppTestBase {

    /** The platform's own crash handler, which ends the process; here it only records and stops. */
    private static class ProcessDeath extends RuntimeException {
    }

    /** Waits until the logging thread and the database writer have both run what was queued. */
    private static void settleLogging() throws Exception {
        // Two passes are made because a task on either executor may queue more work on the other,
        // and a single pass could return while that follow-up is still pending.
        for (int i = 0; i < 2; i++) {
            CountDownLatch latch = new CountDownLatch(1);
            new AppExecutors().getBackground().execute(latch::countDown);
            // The latch is counted down only when the background executor reaches this task; an
            // await that times out after ten seconds returns false and fails the test.
            assertTrue(latch.await(10, TimeUnit.SECONDS));
            // An empty task waited on with get returns only once the write executor has reached
            // it; a timeout throws TimeoutException out of the helper.
            SessionDatabase.databaseWriteExecutor.submit(() -> { }).get(10, TimeUnit.SECONDS);
        }
    }

    /**
     * Drains both executors, then runs the DAO query on the database write executor itself and
     * waits up to ten seconds for the result, so the query is queued behind any pending write.
     */
    private static <T> T read(Function<SessionDAO, T> query) {
        try {
            settleLogging();
            SessionDAO dao = SessionDatabase.getDatabase(RuntimeEnvironment.getApplication()).sessionDAO();
            return SessionDatabase.databaseWriteExecutor.submit((Callable<T>) () -> query.apply(dao))
                    .get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            // Timeouts, interruptions and query failures are rethrown unchecked, which lets read
            // be called inside the lambdas passed to await and to stream predicates.
            throw new RuntimeException(e);
        }
    }

    /** Interactions of the unsent sessions, oldest first. */
    private static List<SessionInteraction> pages() {
        List<SessionInteraction> pages = new ArrayList<>();
        // Interactions may belong to several unsent sessions, for example one opened by a later
        // ping, so they are gathered across all of them.
        for (SessionWithErrorLocationInteraction session : read(SessionDAO::getAllSessionForSubmission)) {
            pages.addAll(session.interactions);
        }
        // Sorting by interaction id gives a single order across sessions; the tests rely on the
        // highest id being the latest page.
        pages.sort(Comparator.comparingLong(x -> x.sessionInteractionId));
        return pages;
    }

    private static SessionInteraction last(int back) {
        List<SessionInteraction> pages = pages();
        // last(0) is the newest page and last(1) the one before it; a back value at or past the
        // list size throws IndexOutOfBoundsException.
        return pages.get(pages.size() - 1 - back);
    }

    /** The app starts signed out; its first ping opens the local session. */
    private SignInActivity startSignedOut() {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // The session row can only be observed through the database, so this polls read until
        // getActiveSession returns a non-null row.
        await(() -> read(SessionDAO::getActiveSession) != null);
        return activity;
    }

    private HomeTabActivity signInAndOpenHome() throws Exception {
        signIn("anna@example.com", "password1");
        // A stored language and currency keep the home screen from opening language selection, as
        // HomeTest shows for an empty language code.
        prefs().setLanguageCode("da");
        prefs().setCurrencyCode("DKK");
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        // Idling the main looper runs the posted fragment transactions; settleLogging then waits
        // for the resulting page rows to be written.
        shadowOf(Looper.getMainLooper()).idle();
        settleLogging();
        return home;
    }

    /**
     * Keeps only the bodies the stub received that carry this session token, in the stub's order;
     * the result is an empty list if none match.
     */
    private static List<SessionBody> received(String token) {
        List<SessionBody> bodies = new ArrayList<>();
        for (SessionBody body : backend.sessions()) {
            if (token.equals(body.getSessionToken())) {
                bodies.add(body);
            }
        }
        return bodies;
    }

    @Test
    public void pagesAndFragmentsAreLoggedWithTheirSourceAndStay() throws Exception {
        startSignedOut();
        HomeTabActivity home = signInAndOpenHome();
        // The home screen, its feeds tab and the tab's own first page
        assertEquals("HomeTabActivity", last(2).page);
        assertEquals("FeedsFragment", last(1).page);
        assertEquals("OpenApp", last(1).landingInteraction);
        assertEquals("BeautyFeedFragment", last(0).page);
        assertEquals("TapButton", last(0).landingInteraction);

        // The bell opens the inbox: the page left gets its stay, the new one its source
        Thread.sleep(1100);
        home.findViewById(R.id.btn_notification).performClick();
        await(() -> current(home, R.id.home_content_frame_layout) instanceof NotificationMessageFragment);
        assertTrue(last(1).stayTime >= 1);
        assertEquals("NotificationMessageFragment", last(0).page);
        assertEquals("BeautyFeedFragment", last(0).sourcePage);

        // The inbox's product entry, then back: the product page closes with its product
        RecyclerView inbox = home.findViewById(R.id.notification_recyclerView);
        await(() -> inbox.getAdapter().getItemCount() > 0);
        inbox.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        inbox.layout(0, 0, 1080, 5000);
        for (int i = 0; i < inbox.getChildCount(); i++) {
            // Every row whose message mentions the mascara is clicked; one click is enough to open
            // the product page.
            if (text(inbox.getChildAt(i), R.id.txt_inbox_message).contains("Volume Mascara")) {
                inbox.getChildAt(i).performClick();
            }
        }
        await(() -> current(home, R.id.home_content_frame_layout) instanceof ProductDetailFragment);
        SessionInteraction product = last(0);
        assertEquals("ProductDetailFragment", product.page);
        assertEquals("NotificationMessageFragment", product.sourcePage);
        assertEquals("TapTableItem", product.landingInteraction);

        // Leaving the product page closes its interaction, and only then are the related entity
        // fields, Product and id 6, seen on that row.
        home.onBackPressed();
        await(() -> current(home, R.id.home_content_frame_layout) instanceof NotificationMessageFragment);
        assertEquals("ProductDetailFragment", last(1).page);
        assertEquals("Product", last(1).relatedEntity);
        assertEquals(6, last(1).relatedEntityId);
        assertEquals("NotificationMessageFragment", last(0).page);
        assertEquals("ProductDetailFragment", last(0).sourcePage);
    }

    @Test
    public void everyFiveMinutesUnsentSessionsAreSubmittedMarkedAndLaterDeleted() throws Exception {
        startSignedOut();
        Session first = read(SessionDAO::getActiveSession);
        signInAndOpenHome();
        // Nothing has been sent for the first session yet, because the five-minute submit has not
        // fired.
        assertTrue(received(first.sessionToken).isEmpty());
        // a session the ping opened while an earlier one was still unsent goes with it
        String second = call("Session/Id", null).getAsJsonObject("data").get("sessionToken").getAsString();
        SessionService.getInstance(RuntimeEnvironment.getApplication()).saveSession(second);

        // Advances Robolectric's main-looper clock by five minutes, which fires the submit timer
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        await(() -> !received(first.sessionToken).isEmpty());
        List<Integer> pageIds = new ArrayList<>();
        received(first.sessionToken).get(0).getSessionInteractions().forEach(x -> pageIds.add(x.getPageId()));
        // Passing the id list as the message shows the actual page ids if either 6 or 9 is
        // missing.
        assertTrue(pageIds.toString(), pageIds.contains(6) && pageIds.contains(9));
        // both leave the unsent ones (the same round may already delete the first, when a ping's
        // new session went with them)
        await(() -> read(SessionDAO::getAllSessionForSubmission).stream().noneMatch(x ->
                x.session.sessionId == first.sessionId || x.session.sessionToken.equals(second)));
        // a later ping opens the next local session
        await(() -> {
            // Each poll advances the clock one more minute so that further pings and submit rounds
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            Session active = read(SessionDAO::getActiveSession);
            return active != null && active.sessionId != first.sessionId;
        });

        // Later rounds keep the two newest submitted sessions and remove the older ones
        await(() -> {
            // Polls until the first session is in neither the submitted list nor the unsent list,
            // meaning a later round has deleted it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            return read(SessionDAO::getSubmittedSessions).stream().noneMatch(x -> x.sessionId == first.sessionId)
                    && read(SessionDAO::getAllSessionForSubmission).stream()
                    .noneMatch(x -> x.session.sessionId == first.sessionId);
        });
    }

    @Test
    public void aCrashIsSavedAndSubmittedWithTheSessionOnTheNextStart() throws Exception {
        // A one-element array is used because the handler lambda cannot assign to a local
        // variable.
        Throwable[] handedOn = new Throwable[1];
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // The test's own default handler records the throwable it is given and throws ProcessDeath
        // in place of ending the process; the next activity wraps this handler.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            handedOn[0] = throwable;
            throw new ProcessDeath();
        });
        try {
            SignInActivity activity = startSignedOut();
            String token = read(SessionDAO::getActiveSession).sessionToken;
            // Starting SignInActivity made the activity itself the default uncaught-exception
            // handler.
            assertSame(activity, Thread.getDefaultUncaughtExceptionHandler());
            IllegalStateException boom = new IllegalStateException("Boom");
            try {
                // Called directly on the test thread: the activity's handler saves the message and
                // stack trace to preferences and then passes the throwable to the previous
                // handler, whose ProcessDeath ends the call; fail catches a normal return.
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
                fail();
            } catch (ProcessDeath expected) {
                assertSame(boom, handedOn[0]);
            }
            assertEquals("Boom", prefs().getSessionLastErrorMessage());
            assertTrue(prefs().getSessionLastStackTrace().contains("IllegalStateException: Boom"));
            // a screen that closes lets go of the crash handler
            Robolectric.buildActivity(SignInActivity.class).setup().pause().stop().destroy();
            assertFalse(Thread.getDefaultUncaughtExceptionHandler() instanceof BaseActivity);

            // The next start (MyApplication starts the timer), now signed in
            signIn("anna@example.com", "password1");
            // The timer is initialized by hand, because the test reuses the process instead of
            // starting it again.
            SessionTimer.getInstance().initialize(RuntimeEnvironment.getApplication());
            // The saved error message is cleared once the crash has been moved into the session
            // log.
            await(() -> prefs().getSessionLastErrorMessage().isEmpty());
            Gson gson = new Gson();
            await(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
                // Gson serializes each body, and the crash shows up as a field named m holding the
                // message.
                return received(token).stream().anyMatch(body -> gson.toJsonTree(body).toString()
                        .contains("\"m\":\"Boom\""));
            });
            assertEquals("", prefs().getSessionLastStackTrace());
        } finally {
            // The earlier default handler is restored even when an assertion fails, so later tests
            // do not inherit ProcessDeath.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
