/*
 * Loads a SurveyInfo through the repository's getSurveyInfo and passes it, or the error message,
 * straight to the caller's callback.
 */
package com.pelvera.data.usecases.account;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.SurveyInfo;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

public class GetSurveyInfoUseCase extends UseCase<GetSurveyInfoUseCase.RequestValue, SurveyInfo> {

    public GetSurveyInfoUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, UseCaseCallback<SurveyInfo> callback) {

        mDataRepository.getSurveyInfo(new UseCaseCallback<SurveyInfo>() {
            @Override
            public void onSuccess(SurveyInfo surveyInfo) {
                callback.onSuccess(surveyInfo);
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        });
    }

    /**
     * Carries no data; it exists only to satisfy the UseCase type bound.
     */
    public static class RequestValue implements UseCase.RequestValue {
        public RequestValue() {

        }
    }
}
