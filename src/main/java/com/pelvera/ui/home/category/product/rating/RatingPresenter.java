/*
 * Runs the profile, create-review and update-review use cases against one DataRepository and
 * reports results through RatingView. Each call shows progress, builds a request value and
 * executes the use case with a callback. On success or error that callback hides progress and
 * forwards the result or message to the view. Nothing runs when the presenter was built with a
 * null view.
 */
package com.pelvera.ui.home.category.product.rating;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.Profile;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.account.GetUserProfileUseCase;
import com.pelvera.data.usecases.product.ReviewProductUseCase;
import com.pelvera.data.usecases.product.UpdateReviewProductUseCase;

public class RatingPresenter {
    private RatingView mView;
    private ReviewProductUseCase mReviewProductUseCase;
    private GetUserProfileUseCase mGetUserProfileUseCase;
    private UpdateReviewProductUseCase mUpdateReviewProductUseCase;

    /**
     * All three use cases share the repository passed in by the fragment.
     */
    RatingPresenter(DataRepository dataRepository, RatingView ratingView){
        mView = ratingView;
        mReviewProductUseCase = new ReviewProductUseCase(dataRepository);
        mGetUserProfileUseCase = new GetUserProfileUseCase(dataRepository);
        mUpdateReviewProductUseCase = new UpdateReviewProductUseCase(dataRepository);
    }

    void loadUserProfile(){
        if (mView != null){
            mView.showProgress();
            GetUserProfileUseCase.RequestValue requestValue = new GetUserProfileUseCase.RequestValue();
            mGetUserProfileUseCase.execute(requestValue, new UseCaseCallback<Profile>() {
                @Override
                public void onSuccess(Profile response) {
                    // Here the profile is delivered before progress is hidden.
                    mView.loadMyProfile(response);
                    mView.hideProgress();
                }

                @Override
                public void onError(String error) {
                    // Errors go to showError, which in the fragment also clears the submit guard.
                    mView.showError(error);
                    mView.hideProgress();
                }
            });
        }
    }

    void reviewProduct(String review, float productRating, int id, boolean isSponsored){
        if (mView != null){
            mView.showProgress();
            ReviewProductUseCase.RequestValue requestValue = new ReviewProductUseCase.RequestValue(review, productRating, id, isSponsored);
            mReviewProductUseCase.execute(requestValue, new UseCaseCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    // Progress is hidden before onSuccess, because the fragment navigates back
                    // inside that callback.
                    mView.hideProgress();
                    mView.onSuccess(response);
                }

                @Override
                public void onError(String error) {
                    mView.hideProgress();
                    mView.showError(error);
                }
            });
        }
    }

    void updateReview(int reviewId, String review, float reviewRating, int productId, boolean isSponsored){
        if (mView != null){
            mView.showProgress();
            UpdateReviewProductUseCase.RequestValue requestValue = new
                    UpdateReviewProductUseCase.RequestValue(reviewId, review, reviewRating, productId, isSponsored);
            mUpdateReviewProductUseCase.execute(requestValue, new UseCaseCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    mView.hideProgress();
                    // Update results go to onUpdateReview rather than onSuccess, so the view can
                    // handle them differently.
                    mView.onUpdateReview(response);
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
