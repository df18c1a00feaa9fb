/*
 * Fetches one page of beauty feed items. Execute lowercases the optional language tag, then passes
 * page, page size and that tag to the repository's getAllBeautyFeed. It relays the List<Feed> or
 * the error message to the caller's callback.
 */
package com.pelvera.data.usecases.feed;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.Feed;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

import java.util.List;

public class GetAllBeautyFeedUseCase extends UseCase<GetAllBeautyFeedUseCase.RequestValue, List<Feed>> {


    public GetAllBeautyFeedUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<List<Feed>> callback) {
        // the two-argument constructor leaves acceptLanguage unset
        String acceptLanguage = requestValue.acceptLanguage == null ? null : requestValue.acceptLanguage.toLowerCase();
        // The null check keeps toLowerCase from throwing. A tag like "en-US" reaches the
        // repository as "en-us", and a null tag passes through as null.
        mDataRepository.getAllBeautyFeed(requestValue.page, requestValue.pageSize, acceptLanguage, new UseCaseCallback<List<Feed>>() {
            @Override
            public void onSuccess(List<Feed> result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        });
    }

    /**
     * page and pageSize are stored as given, with no range checks. Use the three-argument
     * constructor to send a language tag.
     */
    public static class RequestValue implements UseCase.RequestValue {

        int page;
        int pageSize;
        String acceptLanguage;

        public RequestValue(int page, int pageSize) {
            this.page = page;
            this.pageSize = pageSize;
        }

        public RequestValue(int page, int pageSize, String acceptLanguage) {
            this.page = page;
            this.pageSize = pageSize;
            this.acceptLanguage = acceptLanguage;
        }

    }

}
