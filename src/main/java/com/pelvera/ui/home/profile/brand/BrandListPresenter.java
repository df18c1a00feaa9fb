/*
 * Links the brand list view to three brand use cases that share one repository: loading a page of
 * brands, adding a favourite and removing one. Every call follows the same steps. It shows
 * progress on the view, builds the use case's request value, executes it, and in either callback
 * hides progress before passing on the result or the error string. When there is no view, each
 * call returns without starting any request.
 */
package com.pelvera.ui.home.profile.brand;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.Brand;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.brand.FavoriteBrandUseCase;
import com.pelvera.data.usecases.brand.GetBrandUseCase;
import com.pelvera.data.usecases.brand.UnFavoriteBrandUseCase;

import java.util.List;

public class BrandListPresenter {

    private BrandListView mView;
    private FavoriteBrandUseCase mFavoriteBrandUseCase;
    private UnFavoriteBrandUseCase mUnFavoriteBrandUseCase;
    private GetBrandUseCase mGetBrandUseCase;

    /**
     * All three use cases are built over the same repository, so list loads and favourite changes
     * hit one data source.
     */
    BrandListPresenter(DataRepository dataRepository, BrandListView mView) {
        this.mView = mView;
        this.mGetBrandUseCase = new GetBrandUseCase(dataRepository);
        this.mFavoriteBrandUseCase = new FavoriteBrandUseCase(dataRepository);
        this.mUnFavoriteBrandUseCase = new UnFavoriteBrandUseCase(dataRepository);
    }

    /**
     * The page number and size go into the request unchanged; the view gets the whole list for
     * that page through onSuccess.
     */
    void loadListBrand(final int pageNumber, int pageSize) {
        if (mView != null) {
            mView.showProgress();
            GetBrandUseCase.RequestValue requestValue = new GetBrandUseCase.RequestValue(pageNumber, pageSize);

            mGetBrandUseCase.execute(requestValue, new UseCaseCallback<List<Brand>>() {
                @Override
                public void onSuccess(List<Brand> value) {
                    // Progress is hidden before the result is delivered, so the view's handler
                    // runs with the spinner already gone.
                    mView.hideProgress();
                    mView.onSuccess(value);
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
     * The entity id names the brand to favourite; the use case's String result goes to
     * onLoadAddFavoriteBrand as is.
     */
    void addFavoriteBrand(int entityId) {
        if (mView != null) {
            mView.showProgress();
            FavoriteBrandUseCase.RequestValue requestValue = new FavoriteBrandUseCase.RequestValue(entityId);

            mFavoriteBrandUseCase.execute(requestValue, new UseCaseCallback<String>() {
                @Override
                public void onSuccess(String value) {
                    mView.hideProgress();
                    mView.onLoadAddFavoriteBrand(value);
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
     * Mirrors addFavoriteBrand, but the result goes to onLoadUnAddFavoriteBrand.
     */
    void unFavoriteBrand(int entityId) {
        if (mView != null) {
            mView.showProgress();
            UnFavoriteBrandUseCase.RequestValue requestValue = new UnFavoriteBrandUseCase.RequestValue(entityId);

            mUnFavoriteBrandUseCase.execute(requestValue, new UseCaseCallback<String>() {
                @Override
                public void onSuccess(String value) {
                    mView.hideProgress();
                    mView.onLoadUnAddFavoriteBrand(value);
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
