/*
 * On each remote push from OneSignal, records that unread notifications exist and posts a
 * MessageEvent on the default EventBus so subscribers can refresh. It then completes the event
 * with the original notification, letting it display unchanged.
 */
package com.pelvera.service;

import android.content.Context;

import com.pelvera.data.model.MessageEvent;
import com.pelvera.data.source.preference.PreferenceHelper;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

import org.greenrobot.eventbus.EventBus;

public class NotificationServiceExtension implements OneSignal.OSRemoteNotificationReceivedHandler {
    @Override
    public void remoteNotificationReceived(Context context, OSNotificationReceivedEvent notificationReceivedEvent) {
        PreferenceHelper.getInstance(context).setHasUnreadNotifications(true);
        EventBus.getDefault().post(new MessageEvent());
        notificationReceivedEvent.complete(notificationReceivedEvent.getNotification());
    }
}
