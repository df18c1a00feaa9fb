/*
 * Calls the repository's checkSurvey and relays the resulting CheckFillSurveyResponse, or the
 * error message, to the caller's callback without changing either.
 */
package com.pelvera.data.usecases.account;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.CheckFillSurveyResponse;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

public class CheckIsSurveyUseCase extends UseCase<CheckIsSurveyUseCase.RequestValue, CheckFillSurveyResponse> {

    public CheckIsSurveyUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<CheckFillSurveyResponse> callback) {
        // Both outcomes go straight through: onSuccess passes the response object as received and
        // onError passes the message string, with no mapping or filtering in between.
        mDataRepository.checkSurvey(new UseCaseCallback<CheckFillSurveyResponse>() {
            @Override
            public void onSuccess(CheckFillSurveyResponse checkFillSurveyResponse) {
                callback.onSuccess(checkFillSurveyResponse);
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        });
    }

    /**
     * Request type required by the UseCase generic bound; it holds a single string.
     */
    public static class RequestValue implements UseCase.RequestValue {

        String value;

        public RequestValue(String value) {
            this.value = value;
        }
    }
}
