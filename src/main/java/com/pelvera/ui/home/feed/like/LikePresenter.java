/*
 * Runs the like-list request for LikeActivity through a GetLikeFeedUseCase built once in the
 * constructor on the given DataRepository, and reports progress and the outcome back through
 * LikeView.
 */
package com.pelvera.ui.home.feed.like;

import android.content.Context;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.LikeFeed;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.feed.GetLikeFeedUseCase;
import com.pelvera.ui.BasePresenter;

import java.util.List;

public class LikePresenter extends BasePresenter<LikeView> {

    private GetLikeFeedUseCase mGetLikeFeedUseCase;

    public LikePresenter(Context context, DataRepository dataRepository, LikeView view) {
        super(context, dataRepository, view);

        mGetLikeFeedUseCase = new GetLikeFeedUseCase(dataRepository);
    }

    void onGetLike(int feedId) {
        // With no view attached the call does nothing: no progress and no request.
        if (mView != null) {
            mView.showProgress();
            GetLikeFeedUseCase.RequestValue requestValue = new GetLikeFeedUseCase.RequestValue(feedId);

            mGetLikeFeedUseCase.execute(requestValue, new UseCaseCallback<List<LikeFeed>>() {
                @Override
                public void onSuccess(List<LikeFeed> response) {
                    // On both paths the progress is hidden before the result or error is passed
                    // on.
                    mView.hideProgress();
                    mView.onSuccess(response);
                }

                @Override
                public void onError(String message) {
                    mView.hideProgress();
                    mView.showError(message);
                }
            });
        }
    }
}
