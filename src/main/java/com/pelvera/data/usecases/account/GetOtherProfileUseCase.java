/*
 * Asks the repository for the profile of the user whose id the caller passes, and hands success or
 * error straight to the caller's callback without caching or changing anything.
 */
package com.pelvera.data.usecases.account;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.Profile;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

/**
 * Loads another user's profile by id and forwards it unchanged.
 */
public class GetOtherProfileUseCase extends UseCase<GetOtherProfileUseCase.RequestValue, Profile> {

    public GetOtherProfileUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<Profile> callback) {
        // The inner callback only relays; whichever thread the repository answers on is the thread
        // the caller's callback runs on.
        mDataRepository.getOtherProfile(requestValue.userId, new UseCaseCallback<Profile>() {
            @Override
            public void onSuccess(Profile profile) {
                callback.onSuccess(profile);
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        });
    }

    /**
     * userId is package-private and set once; execute reads it directly.
     */
    public static class RequestValue implements UseCase.RequestValue {
        int userId;

        public RequestValue(int userId) {
            this.userId = userId;
        }
    }
}
