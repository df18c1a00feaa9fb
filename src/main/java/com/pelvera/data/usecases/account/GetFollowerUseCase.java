/*
 * Fetches one page of Follow entries: the request's userId, page and pageSize go to the
 * repository's getFollower, and the resulting list or error message is forwarded unchanged.
 * Nothing here clamps the paging values, so whether pages start at zero or one is set by the
 * repository.
 */
package com.pelvera.data.usecases.account;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.Follow;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

import java.util.List;

public class GetFollowerUseCase extends UseCase<GetFollowerUseCase.RequestValue, List<Follow>> {

    public GetFollowerUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<List<Follow>> callback) {

        mDataRepository.getFollower(requestValue.userId, requestValue.page, requestValue.pageSize,
                new UseCaseCallback<List<Follow>>() {
                    @Override
                    public void onSuccess(List<Follow> profiles) {
                        callback.onSuccess(profiles);
                    }

                    @Override
                    public void onError(String message) {
                        callback.onError(message);
                    }
                });
    }

    /**
     * The three ints are set only by the constructor, in the order userId, page, pageSize. They
     * share one type, so arguments passed out of order still compile.
     */
    public static class RequestValue implements UseCase.RequestValue {
        int userId;
        int page;
        int pageSize;

        public RequestValue(int userId, int page, int pageSize) {
            this.userId = userId;
            this.page = page;
            this.pageSize = pageSize;
        }
    }
}
