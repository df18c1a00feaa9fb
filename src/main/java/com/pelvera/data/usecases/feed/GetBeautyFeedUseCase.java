/*
 * Loads a single beauty feed item by id: execute passes the id and optional language tag to the
 * repository's getBeautyFeed and relays the Feed or error message to the caller's callback.
 */
package com.pelvera.data.usecases.feed;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.Feed;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

public class GetBeautyFeedUseCase extends UseCase<GetBeautyFeedUseCase.RequestValue, Feed> {


    public GetBeautyFeedUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, UseCaseCallback<Feed> callback) {
        // Unlike GetAllBeautyFeedUseCase, this one does not lowercase the language tag, so it
        // reaches the repository in whatever case the caller wrote it.
        mDataRepository.getBeautyFeed(requestValue.Id, requestValue.AcceptLanguage, new UseCaseCallback<Feed>() {
            @Override
            public void onSuccess(Feed result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        });
    }

    public static class RequestValue implements UseCase.RequestValue {

        int Id;
        String AcceptLanguage;

        /**
         * The one-argument constructor leaves AcceptLanguage null, and execute forwards that null
         * as is.
         */
        public RequestValue(int id) {
            this.Id = id;
        }

        public RequestValue(int id, String AcceptLanguage) {
            this.Id = id;
            this.AcceptLanguage = AcceptLanguage;
        }
    }

}
