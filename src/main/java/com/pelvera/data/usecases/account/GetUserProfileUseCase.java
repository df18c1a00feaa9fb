/*
 * Fetches the signed-in user's own profile from the repository and passes the result or the error
 * message through to the caller's callback unchanged.
 */
package com.pelvera.data.usecases.account;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.Profile;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

/**
 * Loads the signed-in user's own profile and forwards it unchanged.
 */
public class GetUserProfileUseCase extends UseCase<GetUserProfileUseCase.RequestValue, Profile> {

    public GetUserProfileUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<Profile> callback) {
        // The request value is not read at all; the repository call takes only the relaying
        // callback, so execute can be passed any RequestValue, including an empty one.
        mDataRepository.getUserProfile(new UseCaseCallback<Profile>() {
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
     * Empty; the server knows the user from the token.
     */
    public static class RequestValue implements UseCase.RequestValue {

    }
}
