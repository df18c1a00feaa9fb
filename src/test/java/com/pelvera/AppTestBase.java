package com.pelvera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pelvera.data.DataUtils;
import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.repository.DataRepositoryFactory;
import com.pelvera.data.source.remote.ApiClient;
import com.pelvera.data.source.preference.PreferenceHelper;
import com.pelvera.data.usecases.account.RegisterAccountUseCase;
import com.pelvera.stub.BackendStub;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.onesignal.OneSignal;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against the backend replacement in stubs/. One backend serves
 * the whole run; the app's singletons are dropped after each test, so each test starts from a
 * fresh application as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * The field is static, so one backend serves every class in the same sandbox. A class that
     * runs in another sandbox loads this class again and starts its own backend.
     */
    protected static BackendStub backend;

    /** Classes with their own configuration run in another sandbox, with a backend of their own. */
    @BeforeClass
    public static void startBackend() {
        if (backend == null) {
            // Port 0 lets the system pick a free port; baseUrl() then gives the real address.
            backend = BackendStub.start(0);
        }
        System.setProperty("pelvera.api.url", backend.baseUrl());
        System.setProperty("pelvera.storage.url", backend.baseUrl());
    }

    private Thread.UncaughtExceptionHandler crashHandler;

    @Before
    public void keepCrashHandler() {
        // The handler is saved before each test so dropSingletons can put it back after the app
        // has installed its own.
        crashHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void dropSingletons() throws Exception {
        // Runs what is still queued, such as Butter Knife re-enabling clicks after a debounced one.
        shadowOf(Looper.getMainLooper()).idle();
        // BaseActivity's crash handler ends the process; a late background failure must not end the run.
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        // Lets SessionTimer's start-up wait end in tests that start no activity.
        prefs().setIsActivityStarted(true);
        // Each listed class has its static fields of its own type nulled, so the next getInstance
        // builds a new instance. Every reset stands alone, so the order of names does not matter.
        for (String name : new String[]{"com.pelvera.data.source.preference.PreferenceHelper",
                "com.pelvera.data.repository.DataRepository", "com.pelvera.data.source.remote.RemoteDataSource",
                "com.pelvera.data.repository.SessionRepository", "com.pelvera.service.session.SessionService",
                "com.pelvera.service.session.SessionTimer", "com.pelvera.data.room.SessionDatabase"}) {
            for (Field field : Class.forName(name).getDeclaredFields()) {
                // Only fields typed as the class itself are cleared; other static fields keep
                // their values.
                if (field.getType().getName().equals(name)) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // Set to empty, not null, because call() tests it with isEmpty.
        DataUtils.AUTH_TOKEN = "";
        backend.heal();
    }

    protected PreferenceHelper prefs() {
        return PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Stores a signed-in user as the login screens do. */
    protected void signIn(String email, String password) {
        String token = backend.login(email, password);
        prefs().setToken(token);
        prefs().setUserId(backend.userId(email));
        // call() reads the token from DataUtils.AUTH_TOKEN, not from the preferences.
        DataUtils.AUTH_TOKEN = token;
    }

    /** Posts to a backend route (gets, without json) as the signed-in user; returns the answer. */
    protected static JsonObject call(String route, String json) throws IOException {
        Request.Builder request = new Request.Builder().url(backend.baseUrl() + route);
        // With json null no body is set, so okhttp sends a GET.
        if (json != null) {
            request.post(RequestBody.create(MediaType.parse("application/json"), json));
        }
        if (!DataUtils.AUTH_TOKEN.isEmpty()) {
            request.header("Authorization", "Bearer " + DataUtils.AUTH_TOKEN);
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            // Any status outside 2xx fails the test before the body is read.
            assertTrue(response.isSuccessful());
            // The answer must be a JSON object; an array or a plain value throws.
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** Registers a user of one test through the app's own use case; returns its email. */
    protected String registerUser(String name, String password, String avatar) {
        // A random address on every call keeps tests on the shared backend from meeting an
        // existing email.
        String email = "u" + UUID.randomUUID() + "@example.com";
        assertEquals("Account created",
                register(new RegisterAccountUseCase.RequestValue(email, password, avatar, password, name, false)));
        return email;
    }

    /** Runs the app's registration use case; returns the server's answer or error. */
    protected static String register(RegisterAccountUseCase.RequestValue request) {
        // A one-element array lets the anonymous callback hand its result out. A null response or
        // message would leave await waiting until it times out.
        String[] answer = {null};
        new RegisterAccountUseCase(DataRepositoryFactory.createDataRepository(RuntimeEnvironment.getApplication()))
                .execute(request, new UseCaseCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        answer[0] = response;
                    }

                    @Override
                    public void onError(String message) {
                        answer[0] = message;
                    }
                });
        await(() -> answer[0] != null);
        return answer[0];
    }

    /** Does what OneSignal does once its server has registered this device; null forgets it again. */
    protected static void setPushPlayer(String playerId) throws Exception {
        // The method is reached by reflection through getDeclaredMethod. If the library renames
        // it, this throws NoSuchMethodException.
        Method registered = OneSignal.class.getDeclaredMethod("updateUserIdDependents", String.class);
        registered.setAccessible(true);
        registered.invoke(null, playerId);
    }

    /** Runs the main looper until the condition holds; network answers arrive on it. */
    protected static void await(BooleanSupplier done) {
        // The wait is ten seconds of wall time in total, polled every 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The looper is idled before each check, so work already queued can meet the condition
            // without a sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a condition met on the last poll
            // still passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until no request of the app's API client is open and its answers have been handled. */
    protected static void settle() {
        // The cast expects the client's call factory to be an OkHttpClient; its dispatcher counts
        // the requests in flight.
        OkHttpClient http = (OkHttpClient) ApiClient.getClient().callFactory();
        await(() -> http.dispatcher().runningCallsCount() == 0);
        // One more idle runs the callbacks the last answer posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static Fragment current(FragmentActivity activity, int containerId) {
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }
}
