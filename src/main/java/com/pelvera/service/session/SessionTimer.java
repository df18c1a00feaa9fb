/*
 * Keeps a server session going for this device. initialize fetches the Firebase installation ID,
 * starts two self-restarting five-minute timers, and waits for the activity-started preference
 * flag. It then runs one background pass that reports any crash stored in preferences, pings and
 * submits. A successful ping stores the returned session token through SessionService unless that
 * token is already saved and active. A successful submit marks the sent sessions submitted,
 * deletes them and pings again. The static repository, service and preference fields are filled
 * only by initialize, so it must run before any timer fires.
 */
package com.pelvera.service.session;

import android.content.Context;
import android.os.CountDownTimer;

import com.pelvera.data.DataUtils;
import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.Ping;
import com.pelvera.data.model.request.session.SessionSubmitBody;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.repository.DataRepositoryFactory;
import com.pelvera.data.source.preference.PreferenceHelper;
import com.pelvera.util.AppExecutors;
import com.google.firebase.installations.FirebaseInstallations;

import java.util.concurrent.Executors;

public class SessionTimer {

    private static final String TAG = "SessionTimer";

    /**
     * Shared instance, created on the first getInstance call.
     */
    private static SessionTimer INSTANCE;
    private static DataRepository dataRepository;
    private static SessionService sessionService;
    private static PreferenceHelper preference;
    /**
     * Reloaded from preferences on every submit.
     */
    private String loginToken = "";
    private String deviceId = "";
    private boolean isFirstRunSubmit = true;

    private AppExecutors appExecutors = new AppExecutors();

    private SessionTimer() {
    }

    public static SessionTimer getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SessionTimer();
        }
        return INSTANCE;
    }

    public void initialize(Context context) {
        dataRepository = DataRepositoryFactory.createDataRepository(context);
        sessionService = SessionService.getInstance(context);
        preference = PreferenceHelper.getInstance(context);

        // Everything below waits for the installation ID, so neither timer starts and no ping is
        // sent before deviceId is set.
        FirebaseInstallations.getInstance().getId().addOnCompleteListener(Executors.newSingleThreadExecutor(), task -> {
            deviceId = task.getResult();

            logDebug("FIREBASE DEVICE ID:" + deviceId);

            pingTimer.start();
            submitTimer.start();

            boolean doOnce = true;
            // Spins on the listener's own thread (not the main thread, which must stay free to start
            // the activity that sets the flag) until the activity-started flag is set; nothing below
            // runs before that.
            while (doOnce) {

                logDebug("is activity started?:" + preference.isActivityStarted());
                if(preference.isActivityStarted()){
                    // Cleared in the same branch that queues the task, so exactly one first pass
                    // is queued.
                    doOnce = false;

                    appExecutors.getBackground().execute(() -> {
                        applyErrorToLastActiveSession();
                        ping(deviceId);
                        submit();
                    });

                }
            }


        });
    }


    /**
     * Passes the stored crash to saveError only when all three preference values are non-empty,
     * then clears all three in every case, so a partial record is dropped and a stored crash is
     * handed over at most once.
     */
    private void applyErrorToLastActiveSession(){
        String lastStackTrace = preference.getSessionLastStackTrace();
        String lastErrorMessage = preference.getSessionLastErrorMessage();
        String lastErrorDate = preference.getSessionLastErrorDate();

        if (!lastStackTrace.isEmpty() && !lastErrorMessage.isEmpty() && !lastErrorDate.isEmpty()) {
            sessionService.saveError(lastStackTrace, lastErrorMessage, lastErrorDate);
        }

        preference.setSessionLastStackTrace("");
        preference.setSessionLastErrorMessage("");
        preference.setSessionLastErrorDate("");
    }

    /**
     * Republishes the stored token in DataUtils.AUTH_TOKEN on each call; with no token nothing is
     * sent, and the next timer run tries again.
     */
    private void submit() {
        loginToken = preference.getToken();
        DataUtils.AUTH_TOKEN = loginToken;

        if (DataUtils.AUTH_TOKEN.isEmpty())
            return;

        appExecutors.getBackground().execute(()->{
            SessionSubmitBody body = sessionService.getUnsubmittedSessionsForRequest();

            dataRepository.submitSession(body, new UseCaseCallback<String>() {
                @Override
                public void onSuccess(String response) {

                    // The same body that the server accepted is marked submitted and deleted
                    // locally; on error nothing changes locally.
                    appExecutors.getBackground().execute(()->{
                        sessionService.submitSession(body);
                        sessionService.deleteSubmittedSessions();
                        ping(deviceId);
                    });
                }

                @Override
                public void onError(String message) {

                }
            });

        });




    }

    private void ping(String deviceId) {
        dataRepository.pingSession(deviceId, new UseCaseCallback<Ping>() {
            @Override
            public void onSuccess(Ping response) {
                onPingSuccess(response);
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    /**
     * Saves the token when it is unknown, or known but not active; a token already stored and
     * active is left as it is.
     */
    private void onPingSuccess(Ping model) {
        logDebug("SessionTimer:got " + model.getSessionToken());

        appExecutors.getBackground().execute(() -> {
            if (sessionService.isSessionExisting(model.getSessionToken())) {
                if (!sessionService.isSessionTokenActive(model.getSessionToken())) {
                    sessionService.saveSession(model.getSessionToken());
                }
            } else {
                sessionService.saveSession(model.getSessionToken());
            }
        });
    }

    /**
     * Counts 5 * 60 * 1000 = 300000 ms with ticks that do nothing; onFinish pings and restarts the
     * timer, giving a ping about every five minutes.
     */
    private CountDownTimer pingTimer = new CountDownTimer(5 * 60 * 1000, 1000) {

        public void onTick(long millisUntilFinished) {
        }

        public void onFinish() {
            logDebug("Pinging");
            ping(deviceId);
            pingTimer.start();
        }
    };

    /**
     * Same five-minute self-restarting cycle as pingTimer, driving submit.
     */
    private CountDownTimer submitTimer = new CountDownTimer(5 * 60 * 1000, 1000) {

        public void onTick(long millisUntilFinished) {
        }

        public void onFinish() {
            logDebug("Submitting");
            submit();
            submitTimer.start();
        }
    };

    private static void logDebug(String text) {
        // Debug output is disabled
    }
}
