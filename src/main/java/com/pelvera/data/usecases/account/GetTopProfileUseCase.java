/*
 * Retrieves a list of Profile objects from the repository's getTopProfiles and relays the list, or
 * the error message, unchanged to the caller.
 */
package com.pelvera.data.usecases.account;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.Profile;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

import java.util.List;

public class GetTopProfileUseCase extends UseCase<GetTopProfileUseCase.RequestValue, List<Profile>> {

    public GetTopProfileUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<List<Profile>> callback) {

        mDataRepository.getTopProfiles(new UseCaseCallback<List<Profile>>() {
            @Override
            public void onSuccess(List<Profile> topProfiles) {
                callback.onSuccess(topProfiles);
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        });
    }

    /**
     * Declares no fields or constructor, so Java supplies a public no-argument one. It exists only
     * to fill the UseCase type parameter.
     */
    public static class RequestValue implements UseCase.RequestValue {

    }
}
