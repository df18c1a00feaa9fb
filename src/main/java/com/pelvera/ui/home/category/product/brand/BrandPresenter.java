/*
 * Connects a BrandView to the data layer for one brand screen. It loads a brand page and marks or
 * unmarks a brand as favorite, each through its own use case built on the shared DataRepository.
 * Every call shows progress first and hides it in both the success and the error callback, and any
 * error message is passed to showError.
 */
package com.pelvera.ui.home.category.product.brand;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.BrandPage;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.brand.FavoriteBrandUseCase;
import com.pelvera.data.usecases.brand.UnFavoriteBrandUseCase;
import com.pelvera.data.usecases.product.GetProductBrandUseCase;

public class BrandPresenter {

    /**
     * Kept alongside the use cases so that getBrand can call clearMemoryCache on the same
     * repository they were built with.
     */
    private DataRepository mDataRepository;
    private GetProductBrandUseCase mGetProductBrandUseCase;
    private FavoriteBrandUseCase mFavoriteBrandUseCase;
    private UnFavoriteBrandUseCase mUnFavoriteBrandUseCase;
    private BrandView mView;

    public BrandPresenter(DataRepository dataRepository, BrandView view) {
        this.mDataRepository = dataRepository;
        this.mGetProductBrandUseCase = new GetProductBrandUseCase(dataRepository);
        this.mFavoriteBrandUseCase = new FavoriteBrandUseCase(dataRepository);
        this.mUnFavoriteBrandUseCase = new UnFavoriteBrandUseCase(dataRepository);
        this.mView = view;
    }

    public void getBrand(int brandId) {

        // With no view attached nothing runs; addFavoriteBrand and unFavoriteBrand apply the same
        // guard.
        if (mView != null) {

            mView.showProgress();

            // Runs before every brand request, ahead of the use case.
            mDataRepository.clearMemoryCache();

            GetProductBrandUseCase.RequestValue requestValue =
                    new GetProductBrandUseCase.RequestValue(brandId);

            // Both callbacks hide progress before anything else, so the dialog closes whether the
            // page arrives or fails.
            mGetProductBrandUseCase.execute(requestValue, new UseCaseCallback<BrandPage>() {
                @Override
                public void onSuccess(BrandPage brand) {
                    mView.hideProgress();
                    mView.onLoadBrandSuccess(brand);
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
     * On success only the progress indicator reacts; the returned string is unused, and the button
     * text has already been changed by the caller.
     */
    void addFavoriteBrand(int brandId) {
        if (mView != null) {
            mView.showProgress();

            FavoriteBrandUseCase.RequestValue requestValue =
                    new FavoriteBrandUseCase.RequestValue(brandId);

            mFavoriteBrandUseCase.execute(requestValue, new UseCaseCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    mView.hideProgress();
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
     * Works like addFavoriteBrand but uses the unfavorite use case; BrandFragment's favorite
     * button calls it when the label shows the remove text.
     */
    void unFavoriteBrand(int brandId) {
        if (mView != null) {
            mView.showProgress();

            UnFavoriteBrandUseCase.RequestValue requestValue =
                    new UnFavoriteBrandUseCase.RequestValue(brandId);

            mUnFavoriteBrandUseCase.execute(requestValue, new UseCaseCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    mView.hideProgress();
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
