/*
 * Sends a PlayerBody to the repository's addPlayerId, passing the caller's own callback straight
 * through without wrapping it.
 */
package com.pelvera.data.usecases.notification;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.request.PlayerBody;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

public class NotificationRegisterUseCase extends UseCase<NotificationRegisterUseCase.RequestValue, String> {

    public NotificationRegisterUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, UseCaseCallback<String> callback) {
        mDataRepository.addPlayerId(requestValue.body, callback);
    }

    public static class RequestValue implements UseCase.RequestValue {

        PlayerBody body;

        /**
         * The body is stored by reference and is not checked for null before execute forwards it.
         */
        public RequestValue(PlayerBody body) {
            this.body = body;
        }
    }

}
