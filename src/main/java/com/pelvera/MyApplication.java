package com.pelvera;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.pelvera.data.source.preference.PreferenceHelper;
import com.pelvera.receiver.ExampleNotificationOpenedHandler;
import com.pelvera.service.session.SessionTimer;
import com.onesignal.OneSignal;
import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;

/**
 * Process entry point: sets up push notifications, starts the session timer and keeps the
 * activity-started flag true while any activity is started.
 */
public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks {

    private static MyApplication mInstance;
    /**
     * Counts activities between onStart and onStop. Android starts the next activity before it
     * stops the previous one, so going from A to B counts 1, 2, 1 and the flag never drops.
     */
    private int mStartedActivities;

    /**
     * Null until onCreate has run; after that every caller in the process gets this instance.
     */
    public static MyApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        registerActivityLifecycleCallbacks(this);

        // Firebase and Facebook are started here rather than left to their init providers, so both
        // are ready before SessionTimer and the login screen use them.
        FirebaseApp.initializeApp(this);
        FacebookSdk.sdkInitialize(this);

        // The received handler is NotificationServiceExtension, which OneSignal loads from the
        // manifest; the opened handler is registered here.
        OneSignal.initWithContext(this);
        OneSignal.setAppId(getString(R.string.onesignal_app_id));
        OneSignal.setNotificationOpenedHandler(new ExampleNotificationOpenedHandler(this));

        // Reset on every process start; only onActivityStarted sets it true again.
        PreferenceHelper.getInstance(this).setIsActivityStarted(false);
        SessionTimer.getInstance().initialize(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedActivities++;
        PreferenceHelper.getInstance(this).setIsActivityStarted(true);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mStartedActivities--;
        // Only the last stop clears the flag; an earlier stop leaves it true.
        if (mStartedActivities == 0) {
            PreferenceHelper.getInstance(this).setIsActivityStarted(false);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
