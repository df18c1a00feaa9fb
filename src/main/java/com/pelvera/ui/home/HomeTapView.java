package com.pelvera.ui.home;

import com.pelvera.data.model.CheckFillSurveyResponse;
import com.pelvera.data.model.MessageEvent;
import com.pelvera.data.model.SurveyInfo;

/**
 * Callbacks HomePresenter sends to the home screen: the survey check, a stored survey, failures
 * and incoming push notifications.
 */
public interface HomeTapView {

    /**
     * Receives whether the current user has already filled in the survey.
     */
    void onSuccess(CheckFillSurveyResponse response);

    void onSuccessGetSurvey(SurveyInfo response);

    void onFailure(String errorMessage);

    /**
     * Called on the main thread when a push notification has arrived.
     */
    void onNotificationReceived(MessageEvent event);
}
