/*
 * Loads notification inbox entries. Execute passes language, date and count from RequestValue to
 * the repository's getInbox. It hands over the caller's callback directly instead of wrapping it
 * as the feed use cases do.
 */
package com.pelvera.data.usecases.notification;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.Inbox;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

import java.util.List;

public class NotificationHistoryUseCase extends UseCase<NotificationHistoryUseCase.RequestValue, List<Inbox>> {

    public NotificationHistoryUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, UseCaseCallback<List<Inbox>> callback) {
        // Because the callback is passed straight through, the caller receives exactly the calls
        // the repository makes, with no relay in between.
        mDataRepository.getInbox(requestValue.language, requestValue.date, requestValue.count, callback);
    }

    public static class RequestValue implements UseCase.RequestValue {

        String language;
        String date;
        int count;


        /**
         * date is a String sent as given. No format is checked here, and count is not checked for
         * zero or negative values.
         */
        public RequestValue(String language, String date, int count) {
            this.language = language;
            this.date = date;
            this.count = count;
        }
    }

}
