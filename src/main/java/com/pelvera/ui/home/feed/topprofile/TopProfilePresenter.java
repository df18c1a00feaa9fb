/*
 * Loads the top-profile list and follows or unfollows a user by id, turning each action into a
 * request on its own use case built over the shared repository. Every action first checks that a
 * view is attached, shows progress, then runs its use case with a callback. Both the success and
 * error paths hide progress before passing the result or message to the view, so a spinner shown
 * by one call is closed by that call's own callback.
 */
package com.pelvera.ui.home.feed.topprofile;

import android.content.Context;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.Profile;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.account.FollowerUserUseCase;
import com.pelvera.data.usecases.account.GetTopProfileUseCase;
import com.pelvera.data.usecases.account.UnfollowUserUseCase;
import com.pelvera.ui.BasePresenter;

import java.util.List;

public class TopProfilePresenter extends BasePresenter<TopProfileView> {

    private GetTopProfileUseCase mGetTopProfileUseCase;
    private FollowerUserUseCase mFollowerUserUseCase;
    private UnfollowUserUseCase mUnfollowUserUseCase;

    /**
     * All three use cases are built once here over the same repository given to the base
     * presenter, and they are reused for every later call.
     */
    public TopProfilePresenter(Context context, DataRepository repository, TopProfileView view) {
        super(context, repository, view);
        mGetTopProfileUseCase = new GetTopProfileUseCase(repository);
        mFollowerUserUseCase = new FollowerUserUseCase(repository);
        mUnfollowUserUseCase = new UnfollowUserUseCase(repository);
    }

    /**
     * Asks for the top profiles with an empty request; when no view is attached, nothing is sent
     * and no callback runs.
     */
    void loadTopProfile() {
        if (mView != null) {
            mView.showProgress();
            GetTopProfileUseCase.RequestValue requestValue = new GetTopProfileUseCase.RequestValue();
            mGetTopProfileUseCase.execute(requestValue, new UseCaseCallback<List<Profile>>() {
                @Override
                public void onSuccess(List<Profile> response) {
                    mView.hideProgress();
                    mView.onSuccess(response);
                }

                @Override
                public void onError(String errorMessage) {
                    mView.hideProgress();
                    mView.showError(errorMessage);
                }
            });

        }
    }

    /**
     * The user id is the only request field. On success the use case's String reply goes to
     * onFollowerUser; on failure the message goes to showError.
     */
    void followUser(int aUserId) {
        if (mView != null) {
            mView.showProgress();
            FollowerUserUseCase.RequestValue requestValue = new FollowerUserUseCase.RequestValue(aUserId);
            mFollowerUserUseCase.execute(requestValue, new UseCaseCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    mView.hideProgress();
                    mView.onFollowerUser(response);
                }

                @Override
                public void onError(String errorMessage) {
                    mView.hideProgress();
                    mView.showError(errorMessage);
                }
            });
        }
    }


    /**
     * Works like followUser but uses the unfollow use case, and sends its String reply to
     * onUnFollowerUser instead.
     */
    void unfollowUser(int aUserId) {
        if (mView != null) {
            mView.showProgress();
            UnfollowUserUseCase.RequestValue requestValue = new UnfollowUserUseCase.RequestValue(aUserId);
            mUnfollowUserUseCase.execute(requestValue, new UseCaseCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    mView.hideProgress();
                    mView.onUnFollowerUser(response);
                }

                @Override
                public void onError(String errorMessage) {
                    mView.hideProgress();
                    mView.showError(errorMessage);
                }
            });
        }
    }
}
