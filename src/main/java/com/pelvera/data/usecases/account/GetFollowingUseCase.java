/*
 * Passes userId, page and pageSize from the request to the repository's getFollowing and hands
 * back the list of Follow objects, or the error message, exactly as received. The paging values
 * are not bounded or checked here; a pageSize of zero or a negative page reaches the repository
 * unchanged.
 */
package com.pelvera.data.usecases.account;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.Follow;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

import java.util.List;

public class GetFollowingUseCase extends UseCase<GetFollowingUseCase.RequestValue, List<Follow>> {

    public GetFollowingUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<List<Follow>> callback) {

        mDataRepository.getFollowing(requestValue.userId, requestValue.page, requestValue.pageSize,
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
     * All three fields are ints set together by the only constructor. A call with (5, 1, 20) asks
     * for page 1 of size 20 for user 5.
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
