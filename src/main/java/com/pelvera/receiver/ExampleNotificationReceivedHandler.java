/*
 * Reacts to incoming OneSignal pushes by marking that unread notifications exist, posting a
 * MessageEvent on the default EventBus, and then letting the push display unchanged. The
 * constructor creates the app's notification channel on Android 8.0+ and registers with the
 * process lifecycle. From then on, the ON_START and ON_STOP callbacks keep isForeground current.
 * The private helpers build a notification on that channel, a tap intent that opens
 * HomeTabActivity in a fresh task, and post a notification by id.
 */
package com.pelvera.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.pelvera.R;
import com.pelvera.data.model.MessageEvent;
import com.pelvera.data.source.preference.PreferenceHelper;
import com.pelvera.ui.home.HomeTabActivity;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

import org.greenrobot.eventbus.EventBus;

public class ExampleNotificationReceivedHandler implements OneSignal.OSRemoteNotificationReceivedHandler, LifecycleObserver {
    /**
     * createNotificationChannel and createNotification both use this id, so notifications built
     * here land in the channel made in the constructor.
     */
    private static final String CHANNEL_ID = "channel-<id>";
    private static final String CHANNEL_NAME = "channel-<name>";
    private static final String CHANNEL_DESCRIPTION = "channel-<description>";

    private Context mContext;
    private boolean isForeground;

    public ExampleNotificationReceivedHandler(Context context) {
        // mContext must be assigned before createNotificationChannel, which looks up the
        // NotificationManager through it.
        mContext = context;

        // 创建 Notification Channel
        createNotificationChannel(CHANNEL_NAME, CHANNEL_DESCRIPTION);
        // 跟踪 app 是否位于前台
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    // 标记有未读通知并通知UI
    @Override
    public void remoteNotificationReceived(Context context, OSNotificationReceivedEvent notificationReceivedEvent) {
        // Uses the Context supplied with the event rather than mContext.
        PreferenceHelper.getInstance(context).setHasUnreadNotifications(true);
        // Subscribers refresh their UI from the posted event; the notification itself is shown
        // unaltered.
        EventBus.getDefault().post(new MessageEvent());
        notificationReceivedEvent.complete(notificationReceivedEvent.getNotification());
    }

    /**
     * 当app从background切换到foreground时，会触发此函数
     **/
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onForeground() {
        // ON_START fires when the first activity of the process becomes visible; the flag starts
        // false until then.
        isForeground = true;
    }

    /**
     * 当app从foreground切换到background时，会触发此函数
     **/
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onBackground() {
        isForeground = false;
    }

    /**
     * 为即将发送到此设备的 notification 创建 notification channel， 需要Android 8.0 或者更高版本才开启
     **/
    private void createNotificationChannel(String name, String description) {
        // Below API 26 notification channels do not exist, so the step is skipped;
        // NotificationCompat ignores the channel id on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(description);
            NotificationManager notificationManager = mContext.getSystemService(NotificationManager.class);
            // Creating a channel that already exists with the same values has no effect, so
            // building this handler more than once is harmless.
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * 为即将发送到此设备的 notification 提供 notification builder
     **/
    private Notification createNotification(String title, String body, PendingIntent pendingIntent) {
        // PRIORITY_DEFAULT takes the place of the channel's importance on pre-8.0 devices.
        // Auto-cancel removes the notification once it is tapped.
        return new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(body)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
    }

    /**
     * 为触发notification提供事件式处理函数
     **/
    private PendingIntent createActionOnTap() {
        Intent intent = new Intent(mContext, HomeTabActivity.class);
        // NEW_TASK is needed to start an activity from a non-activity Context. CLEAR_TASK empties
        // that task, so HomeTabActivity opens alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Request code 0 and an equal intent make every call resolve to the same PendingIntent.
        return PendingIntent.getActivity(
                mContext,
                0,
                intent,
                0);
    }

    /**
     * 显示 notification
     **/
    private void displayNotification(Notification notification, int notificationId) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mContext);
        // Posting with an id that is already showing replaces that notification instead of adding
        // one.
        notificationManager.notify(notificationId, notification);
    }
}
