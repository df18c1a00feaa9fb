/*
 * Fetches the report reasons for a language by handing the request to the data repository and
 * relaying its answer to the caller's callback. The caller wraps the language in a RequestValue
 * and calls execute. Success passes the list through as is; an error message is printed to
 * standard output and then forwarded unchanged.
 */
package com.pelvera.data.usecases.report;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.ReportReason;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

import java.util.List;

public class GetReportReasonUseCase extends UseCase<GetReportReasonUseCase.RequestValue, List<ReportReason>> {

    public GetReportReasonUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, UseCaseCallback<List<ReportReason>> callback) {
        // The result arrives asynchronously through the inner callback, so execute returns before
        // the caller's callback runs.
        mDataRepository.getReason(requestValue.language, new UseCaseCallback<List<ReportReason>>() {
            @Override
            public void onSuccess(List<ReportReason> reportReason) {
                callback.onSuccess(reportReason);
            }

            @Override
            public void onError(String message) {
                System.out.println(message);
                callback.onError(message);
            }
        });
    }

    public static class RequestValue implements UseCase.RequestValue {
        String language;
        public RequestValue(String language) {
            this.language = language;
        }
    }
}
