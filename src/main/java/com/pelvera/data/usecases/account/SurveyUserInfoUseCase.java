/*
 * Submits the request's SurveyBody to the repository's surveyUserInfo, then relays the string
 * response or error message unchanged to the caller's callback.
 */
package com.pelvera.data.usecases.account;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.request.SurveyBody;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

public class SurveyUserInfoUseCase extends UseCase<SurveyUserInfoUseCase.RequestValue, String> {

    public SurveyUserInfoUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<String> callback) {
        mDataRepository.surveyUserInfo(requestValue.body, new UseCaseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        });
    }

    public static class RequestValue implements UseCase.RequestValue {

        /**
         * The body is stored by reference, so changes the caller makes to the same object before
         * the repository reads it become part of what is submitted.
         */
        SurveyBody body;

        public RequestValue(SurveyBody body) {
            this.body = body;
        }
    }
}
