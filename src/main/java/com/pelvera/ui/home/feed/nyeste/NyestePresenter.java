/*
 * Connects the feed screen to three use cases built on one repository: loading a page of recently
 * rated products, liking one and sharing one. Each call first checks that a view is set, then runs
 * its use case with a callback that passes the result or error message to the view. Loading and
 * liking show the progress dialog before the request and hide it on either outcome; sharing shows
 * no dialog.
 */
package com.pelvera.ui.home.feed.nyeste;

import android.content.Context;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.RecentRatedProduct;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.nyeste.GetRecentRatedProductUseCase;
import com.pelvera.data.usecases.nyeste.LikeNyesteUseCase;
import com.pelvera.data.usecases.nyeste.ShareNyesteUseCase;
import com.pelvera.ui.BasePresenter;

import java.util.List;

public class NyestePresenter extends BasePresenter<NyesteView> {

    /**
     * Each use case is created once per presenter and reused for every request.
     */
    private GetRecentRatedProductUseCase mGetRecentRatedProductUseCase;
    private LikeNyesteUseCase mLikeNyesteUseCase;
    private ShareNyesteUseCase mShareNyesteUseCase;

    public NyestePresenter(Context context, DataRepository dataRepository, NyesteView view) {
        super(context, dataRepository, view);
        mGetRecentRatedProductUseCase = new GetRecentRatedProductUseCase(dataRepository);
        mLikeNyesteUseCase = new LikeNyesteUseCase(dataRepository);
        mShareNyesteUseCase = new ShareNyesteUseCase(dataRepository);
    }

    /**
     * pageNumber and pageSize go to the use case unchanged; the fragment passes a one-based page
     * and 20.
     */
    void loadRecentRatedProduct(int pageNumber, int pageSize) {
        // With no view set, the call does nothing and no request is sent.
        if (mView != null) {
            mView.showProgress();
            GetRecentRatedProductUseCase.RequestValue requestValue = new GetRecentRatedProductUseCase.RequestValue(pageNumber, pageSize);
            mGetRecentRatedProductUseCase.execute(requestValue, new UseCaseCallback<List<RecentRatedProduct>>() {
                @Override
                public void onSuccess(List<RecentRatedProduct> resp) {
                    // Progress is hidden before the rows are passed on, so the view's onSuccess
                    // runs with the dialog already gone.
                    mView.hideProgress();
                    mView.onSuccess(resp);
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
     * Runs the like use case for the product id and passes the response to onLikeNyeste.
     */
    void likeNyeste(int id) {
        if (mView != null) {
            mView.showProgress();
            LikeNyesteUseCase.RequestValue requestValue = new LikeNyesteUseCase.RequestValue(id);
            mLikeNyesteUseCase.execute(requestValue, new UseCaseCallback<String>() {
                @Override
                public void onSuccess(String resp) {
                    mView.hideProgress();
                    mView.onLikeNyeste(resp);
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
     * Runs the share use case for the given id without a progress dialog, so the screen is not
     * blocked while the image share runs.
     */
    void shareNyeste(int id) {
        if (mView != null) {
            ShareNyesteUseCase.RequestValue requestValue = new ShareNyesteUseCase.RequestValue(id);
            mShareNyesteUseCase.execute(requestValue, new UseCaseCallback<String>() {
                @Override
                public void onSuccess(String resp) {
                    mView.onShareNyeste(resp);
                }

                @Override
                public void onError(String error) {
                    mView.showError(error);
                }
            });
        }
    }
}
