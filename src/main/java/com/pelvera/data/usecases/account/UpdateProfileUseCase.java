/*
 * Sends name, image, email and a shouldSaveEmail flag to the repository's updateProfile and relays
 * the response or error unchanged. The flag is computed once, in the request constructor, from
 * whether the new email differs from the old one, ignoring case.
 */
package com.pelvera.data.usecases.account;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

public class UpdateProfileUseCase extends UseCase<UpdateProfileUseCase.RequestValue, String> {

    public UpdateProfileUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<String> callback) {
        mDataRepository.updateProfile(
                requestValue.name,
                requestValue.image,
                requestValue.email,
                requestValue.shouldSaveEmail,
                new UseCaseCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(String message) {
                        callback.onError(message);
                    }
                }
        );
    }

    public static class RequestValue implements UseCase.RequestValue {
        String name;
        String image;
        boolean shouldSaveEmail;
        String email;

        public RequestValue(String name, String image, String email, String oldEmail) {
            this.name = name;
            this.image = image;
            this.email = email;
            this.shouldSaveEmail = !email.equalsIgnoreCase(oldEmail);
        }

        /**
         * Leaves email null and the flag false, so updateProfile receives a null email marked as
         * not to be saved.
         */
        public RequestValue(String name, String image) {
            this.name = name;
            this.image = image;
            this.shouldSaveEmail = false;
        }

    }
}
