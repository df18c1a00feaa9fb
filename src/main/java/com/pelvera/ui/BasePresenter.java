/*
 * Base presenter holding the view, context and data repository, and offering survey submission and
 * local session creation. createSession casts the context to Activity, so a presenter that calls
 * it must be constructed with an Activity.
 */
package com.pelvera.ui;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.request.SurveyBody;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.repository.SessionRepository;
import com.pelvera.data.room.model.Session;
import com.pelvera.data.usecases.account.SurveyUserInfoUseCase;

public abstract class BasePresenter<D> {
    protected D mView;
    private Context mContext;
    private DataRepository dataRepository;
    private SurveyUserInfoUseCase mSurveyUserInfoUseCase;
    private SessionRepository sessionRepository;

    public BasePresenter(Context context, DataRepository dataRepository, D view) {
        mContext = context;
        this.dataRepository = dataRepository;
        mView = view;

        mSurveyUserInfoUseCase = new SurveyUserInfoUseCase(dataRepository);

        sessionRepository = new SessionRepository(mContext);
    }


    /**
     * Sends the survey only while a view is attached.
     */
    void surveyUserInfo(SurveyBody body) {
        if (mView != null) {
            SurveyUserInfoUseCase.RequestValue requestValue = new SurveyUserInfoUseCase.RequestValue(body);
            mSurveyUserInfoUseCase.execute(requestValue, new UseCaseCallback<String>() {
                @Override
                public void onSuccess(String response) {

                }

                @Override
                public void onError(String message) {

                }
            });
        }
    }


    /**
     * Inserts a new unsubmitted session whose token is the device's ANDROID_ID, with the display's
     * pixel width and height and a session time of zero.
     */
    public void createSession() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        String androidDeviceID = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);


        Session session = new Session();
        session.sessionToken = androidDeviceID;
        session.sessionTime = 0;
        session.screenHeight = height;
        session.screenWidth = width;
        session.deviceType = "test";
        session.deviceOS = "test";
        session.bounceId = false;
        session.isSubmitted = false;
        sessionRepository.insertSession(session);
    }
}
