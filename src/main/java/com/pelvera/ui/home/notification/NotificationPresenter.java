/*
 * Fetches inbox history through one use case in three ways and forwards each result to a matching
 * view callback: a first page, the newest entries, or a page after a given date. It also listens
 * on the default EventBus for MessageEvent while registered, between onStart and onStop, and
 * passes each event to the view on the main thread. Every error from any fetch goes to showError.
 */
package com.pelvera.ui.home.notification;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.Inbox;
import com.pelvera.data.model.MessageEvent;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.notification.NotificationHistoryUseCase;
import com.pelvera.data.usecases.product.GetProductReviewUseCase;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotificationPresenter {

    private NotificationHistoryUseCase mNotificationHistoryUseCase;
    private GetProductReviewUseCase mProductReviewUseCase;

    private NotificationView mView;

    public NotificationPresenter(DataRepository repository, NotificationView view) {
        mNotificationHistoryUseCase = new NotificationHistoryUseCase(repository);
        mProductReviewUseCase = new GetProductReviewUseCase(repository);
        mView = view;
    }


    /**
     * Passes all three arguments straight into the request; results go to onLoadListInbox and
     * errors to showError.
     */
    public void loadInbox(String languageCode, String date, int limit) {
        NotificationHistoryUseCase.RequestValue request = new NotificationHistoryUseCase.RequestValue(languageCode, date, limit);
        mNotificationHistoryUseCase.execute(request, new UseCaseCallback<List<Inbox>>() {
            @Override
            public void onSuccess(List<Inbox> response) {
                mView.onLoadListInbox(response);
            }

            @Override
            public void onError(String errorMessage) {
                mView.showError(errorMessage);
            }
        });
    }

    /**
     * Must be paired with onStop: EventBus refuses to register the same subscriber twice, and a
     * presenter that stays registered keeps receiving events.
     */
    public void onStart() {
        EventBus.getDefault().register(this);
    }

    public void onStop() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN mode delivers the event on the Android main thread, so the view can touch its widgets
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        mView.onNotificationReceived(event);
    }

    /**
     * Sends a null date with the given limit, so the request carries no date cursor; the results
     * go to onNewInboxList rather than onLoadListInbox.
     */
    public void fetchNewProduct(String languageCode, int limit) {
        NotificationHistoryUseCase.RequestValue request = new NotificationHistoryUseCase.RequestValue(languageCode, null,limit);
        mNotificationHistoryUseCase.execute(request, new UseCaseCallback<List<Inbox>>() {
            @Override
            public void onSuccess(List<Inbox> response) {
                mView.onNewInboxList(response);
            }

            @Override
            public void onError(String errorMessage) {
                mView.showError(errorMessage);
            }
        });
    }


    /**
     * lastDate is the date cursor for the next page; results go to onInboxLoadMore.
     */
    public void loadMore(String languageCode, int limit, String lastDate) {
        NotificationHistoryUseCase.RequestValue request = new NotificationHistoryUseCase.RequestValue(languageCode, lastDate,limit);
        mNotificationHistoryUseCase.execute(request, new UseCaseCallback<List<Inbox>>() {
            @Override
            public void onSuccess(List<Inbox> response) {
                mView.onInboxLoadMore(response);
            }

            @Override
            public void onError(String errorMessage) {
                mView.showError(errorMessage);
            }
        });
    }
}
