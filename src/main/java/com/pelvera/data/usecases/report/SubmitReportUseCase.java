/*
 * Submits a user report by passing a SubmitReportBody to the data repository and relaying the
 * outcome to the caller's callback. The caller wraps the body in a RequestValue and calls execute.
 * Both outcomes are logged to standard output: a fixed success line, or the error message with a
 * prefix. The repository's string or message is then passed on unchanged.
 */
package com.pelvera.data.usecases.report;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.request.SubmitReportBody;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

public class SubmitReportUseCase extends UseCase<SubmitReportUseCase.RequestValue, String> {
    public SubmitReportUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, UseCaseCallback<String> callback) {
        // execute only starts the call; the caller learns the result later through its own
        // callback.
        mDataRepository.submitReport(requestValue.submitReportBody, new UseCaseCallback<String>() {
            @Override
            public void onSuccess(String string) {
                System.out.println("Submit report successfully");
                callback.onSuccess(string);
            }

            @Override
            public void onError(String message) {
                System.out.println("Submit report error : " + message);
                callback.onError(message);
            }
        });
    }

    public static class RequestValue implements UseCase.RequestValue {
        SubmitReportBody submitReportBody;

        public RequestValue(SubmitReportBody submitReport) {
            this.submitReportBody = submitReport;
        }
    }
}
