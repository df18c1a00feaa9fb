/*
 * Connects the home screen to the data layer by building its use cases on one shared repository
 * and turning their callbacks into calls on the home view. Survey submit errors, survey-check
 * results and bus messages reach the view, while the notification player registration reports
 * nothing back. Between onCreate and onDestroy the presenter is subscribed to the default
 * EventBus.
 */
package com.pelvera.ui.home;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.CheckFillSurveyResponse;
import com.pelvera.data.model.MessageEvent;
import com.pelvera.data.model.request.PlayerBody;
import com.pelvera.data.model.request.SurveyBody;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.account.CheckIsSurveyUseCase;
import com.pelvera.data.usecases.account.GetSurveyInfoUseCase;
import com.pelvera.data.usecases.account.SurveyUserInfoUseCase;
import com.pelvera.data.usecases.notification.NotificationRegisterUseCase;
import com.onesignal.OSDeviceState;
import com.onesignal.OneSignal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePresenter {
    private final CheckIsSurveyUseCase mCheckIsSurveyUseCase;
    private SurveyUserInfoUseCase mSurveyUserInfoUseCase;
    private final NotificationRegisterUseCase mNotificationRegisterUseCase;
    private final GetSurveyInfoUseCase mGetSurveyInfoUseCase;
    private HomeTapView mView;

    /**
     * All four use cases are built on the same repository passed in. The view is kept for the
     * presenter's whole life, since nothing here clears it.
     */
    public HomePresenter(DataRepository dataRepository, HomeTapView homeTapView) {
        mView = homeTapView;
        mSurveyUserInfoUseCase = new SurveyUserInfoUseCase(dataRepository);
        mCheckIsSurveyUseCase = new CheckIsSurveyUseCase(dataRepository);
        mNotificationRegisterUseCase = new NotificationRegisterUseCase(dataRepository);
        mGetSurveyInfoUseCase = new GetSurveyInfoUseCase(dataRepository);
    }

    /**
     * Sends the filled survey body. A successful reply is ignored, and only an error string
     * reaches the view, through onFailure.
     */
    public void surveyUserInfo(SurveyBody body) {
        SurveyUserInfoUseCase.RequestValue requestValue = new SurveyUserInfoUseCase.RequestValue(body);
        mSurveyUserInfoUseCase.execute(requestValue,new UseCaseCallback<String>() {
            @Override
            public void onSuccess(String response) {
            }
            @Override
            public void onError(String error) {
                if (mView != null)
                    mView.onFailure(error);
            }
        });
    }

    /**
     * Runs the check only while a view is attached. The result goes to the view's onSuccess, and
     * errors are dropped, so a failed check shows nothing at all.
     */
    public void ischeckSurvey() {
        if (mView!=null){
            CheckIsSurveyUseCase.RequestValue requestValue = new CheckIsSurveyUseCase.RequestValue("");
            mCheckIsSurveyUseCase.execute(requestValue
                    , new UseCaseCallback<CheckFillSurveyResponse>() {
                        @Override
                        public void onSuccess(CheckFillSurveyResponse response) {
                            if (mView!=null)
                            mView.onSuccess(response);
                        }
                        @Override
                        public void onError(String error) {
                        }
                    });
        }
    }

    /**
     * Reads the push player id from OneSignal's device state and sends it for notification
     * registration. If the state is not available, the body still goes out with a null id. Both
     * outcomes are ignored.
     */
    public void registerPlayerId() {
        String playerId = null;
        OSDeviceState deviceState = OneSignal.getDeviceState();
        if(deviceState != null) {
             playerId = deviceState.getUserId();
        }
        PlayerBody playerBody = new PlayerBody();
        playerBody.setPlayerId(playerId);

        NotificationRegisterUseCase.RequestValue value = new NotificationRegisterUseCase.RequestValue(playerBody);

       mNotificationRegisterUseCase.execute(value, new UseCaseCallback<String>() {
           @Override
           public void onSuccess(String response) {

           }

           @Override
           public void onError(String error) {

           }
       });
    }

    /**
     * Subscribes this presenter to the default EventBus so that onMessageEvent receives posts.
     * Each call must be matched by onDestroy, which the activity calls from its own onDestroy.
     */
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread whichever thread posted the MessageEvent, so the view may touch its
     * widgets directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        mView.onNotificationReceived(event);
    }
}
