/*
 * Runs the follow-list and follow-toggle use cases for a FollowView, using the repository handed
 * to the base presenter. Every request method follows one sequence: it does nothing when no view
 * is attached, otherwise it shows progress and executes the use case. On either outcome it hides
 * progress before passing the result or the error message to the view. The four methods differ
 * only in the use case, the request value and which view callback receives success.
 */
package com.pelvera.ui.home.profile.follow;

import android.content.Context;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.Follow;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.account.FollowerUserUseCase;
import com.pelvera.data.usecases.account.GetFollowerUseCase;
import com.pelvera.data.usecases.account.GetFollowingUseCase;
import com.pelvera.data.usecases.account.UnfollowUserUseCase;
import com.pelvera.ui.BasePresenter;

import java.util.List;

public class FollowPresenter extends BasePresenter<FollowView> {

    private FollowerUserUseCase mFollowerUserUseCase;
    private UnfollowUserUseCase mUnfollowUserUseCase;
    private GetFollowerUseCase mGetFollowerUseCase;
    private GetFollowingUseCase mGetFollowingUseCase;

    /**
     * All four use cases share the repository given here, the same one passed to the base
     * presenter.
     */
    public FollowPresenter(Context context, DataRepository dataRepository, FollowView followView) {
        super(context, dataRepository, followView);

        mFollowerUserUseCase = new FollowerUserUseCase(dataRepository);
        mUnfollowUserUseCase = new UnfollowUserUseCase(dataRepository);
        mGetFollowerUseCase = new GetFollowerUseCase(dataRepository);
        mGetFollowingUseCase = new GetFollowingUseCase(dataRepository);
    }

    /**
     * Page and page size pass through unchanged, because the caller owns the page count; for
     * example, after one load-more it asks for page 2 with size 20.
     */
    void loadFollowing(int userId, int page, int pageSize) {
        if (mView != null) {
            mView.showProgress();
            GetFollowingUseCase.RequestValue requestValue = new GetFollowingUseCase.RequestValue(userId, page, pageSize);
            mGetFollowingUseCase.execute(requestValue, new UseCaseCallback<List<Follow>>() {
                @Override
                public void onSuccess(List<Follow> listFollowing) {
                    // Progress is hidden before the result is delivered, so the view's list update
                    // runs with the dialog already dismissed.
                    mView.hideProgress();
                    mView.onLoadFollowing(listFollowing);

                }

                @Override
                public void onError(String error) {
                    // The use case's message string goes straight to the view, and no retry is
                    // attempted.
                    mView.hideProgress();
                    mView.showError(error);
                }
            });
        }
    }

    void loadFollower(int userId, int page, int pageSize) {
        if (mView != null) {
            mView.showProgress();
            GetFollowerUseCase.RequestValue requestValue = new GetFollowerUseCase.RequestValue(userId, page, pageSize);
            mGetFollowerUseCase.execute(requestValue, new UseCaseCallback<List<Follow>>() {
                @Override
                public void onSuccess(List<Follow> listFollower) {
                    mView.hideProgress();
                    mView.onLoadFollower(listFollower);

                }

                @Override
                public void onError(String error) {
                    mView.hideProgress();
                    mView.showError(error);
                }
            });
        }
    }

    /**
     * Only the user id is sent. The response string is passed to the view, which finds the row
     * through its stored position rather than from the response.
     */
    void unfollowUser(int userId) {
        if (mView != null) {
            mView.showProgress();
            UnfollowUserUseCase.RequestValue requestValue = new UnfollowUserUseCase.RequestValue(userId);
            mUnfollowUserUseCase.execute(requestValue, new UseCaseCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    mView.hideProgress();
                    mView.onLoadUnfollow(response);
                }

                @Override
                public void onError(String error) {
                    mView.hideProgress();
                    mView.showError(error);
                }
            });
        }
    }

    /**
     * Same sequence as unfollowUser, but it runs the follow use case and reports through
     * onLoadFollow.
     */
    void followUser(int userId) {
        if (mView != null) {
            mView.showProgress();
            FollowerUserUseCase.RequestValue requestValue = new FollowerUserUseCase.RequestValue(userId);
            mFollowerUserUseCase.execute(requestValue, new UseCaseCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    mView.hideProgress();
                    mView.onLoadFollow(response);
                }

                @Override
                public void onError(String error) {
                    mView.hideProgress();
                    mView.showError(error);
                }
            });
        }
    }
}
