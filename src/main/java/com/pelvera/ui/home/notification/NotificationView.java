/*
 * Inbox callbacks for a first page, a received MessageEvent, the newest entries and a further page
 * of results.
 */
package com.pelvera.ui.home.notification;

import com.pelvera.data.model.Inbox;
import com.pelvera.data.model.MessageEvent;
import com.pelvera.ui.BaseView;

import java.util.List;

public interface NotificationView extends BaseView {
    void onLoadListInbox(List<Inbox> inboxList);

    void onNotificationReceived(MessageEvent event);

    void onNewInboxList(List<Inbox> inboxList);

    void onInboxLoadMore(List<Inbox> inboxList);
}
