/*
 * Turns the fragment's page requests into use-case calls and sends each answer back through
 * ProductListView. Two listing requests exist: one filtered by category and brand, and one by
 * subcategory alone. Both answer through onSuccess, so the fragment handles their pages alike. The
 * search request answers through onSearchSuccess. Each request shows progress first and hides it
 * in both its success and its error callback.
 */
package com.pelvera.ui.home.category.product.list;

import android.content.Context;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.Product;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.category.GetProductBySubCategoryUseCase;
import com.pelvera.data.usecases.category.SearchProducBySubCategoryUseCase;
import com.pelvera.data.usecases.category.SearchProductByBrandUseCase;
import com.pelvera.ui.BasePresenter;

import java.util.List;

public class ProductListPresenter extends BasePresenter<ProductListView> {

    /**
     * One use case per kind of request, each built once from the repository passed to the
     * constructor.
     */
    private GetProductBySubCategoryUseCase mGetProductBySubCategoryUseCase;
    private SearchProducBySubCategoryUseCase mSearchProducBySubCategoryUseCase;
    private SearchProductByBrandUseCase mSearchProductByBrandUseCase;

    ProductListPresenter(Context context, DataRepository dataRepository, ProductListView view) {
        super(context, dataRepository, view);
        mGetProductBySubCategoryUseCase = new GetProductBySubCategoryUseCase(dataRepository);
        mSearchProducBySubCategoryUseCase = new SearchProducBySubCategoryUseCase(dataRepository);
        mSearchProductByBrandUseCase = new SearchProductByBrandUseCase(dataRepository);
    }


    void loadProduct(int subCategoryID, int pageNo, int pageSize, int categoryID, int brandId) {
        // With no view attached, the request is not started at all.
        if (mView != null) {
            mView.showProgress();
            // The brand request carries an empty search text together with the category id, page,
            // page size, subcategory id and brand id.
            SearchProductByBrandUseCase.RequestValue requestValue = new SearchProductByBrandUseCase.RequestValue(categoryID, "", pageNo, pageSize, subCategoryID, brandId);
            mSearchProductByBrandUseCase.execute(requestValue, new UseCaseCallback<List<Product>>() {
                @Override
                public void onSuccess(List<Product> response) {
                    // The page is delivered before progress is hidden, the reverse of
                    // searchProduct's order.
                    mView.onSuccess(response);
                    mView.hideProgress();
                }

                @Override
                public void onError(String message) {
                    // Errors reach the view as a message, and progress is still hidden, so a
                    // failed page does not leave the dialog showing.
                    mView.showError(message);
                    mView.hideProgress();
                }
            });
        }
    }


    /**
     * Plain listing by subcategory, used when the fragment was not opened from a brand page.
     */
    void loadProduct(int subCategoryID, int pageNo, int pageSize) {
        if (mView != null) {
            mView.showProgress();
            GetProductBySubCategoryUseCase.RequestValue requestValue = new GetProductBySubCategoryUseCase.RequestValue(subCategoryID, pageNo, pageSize);
            mGetProductBySubCategoryUseCase.execute(requestValue, new UseCaseCallback<List<Product>>() {
                @Override
                public void onSuccess(List<Product> response) {
                    mView.onSuccess(response);
                    mView.hideProgress();
                }

                @Override
                public void onError(String message) {
                    mView.showError(message);
                    mView.hideProgress();
                }
            });
        }
    }

    void searchProduct(int subID, String searchKey, int page, int pageSize) {
        if (mView != null) {
            mView.showProgress();
            // The search key is sent as given. The fragment passes the text saved at submit time,
            // also for later pages.
            SearchProducBySubCategoryUseCase.RequestValue requestValue = new SearchProducBySubCategoryUseCase.RequestValue(subID, searchKey, page, pageSize);
            mSearchProducBySubCategoryUseCase.execute(requestValue, new UseCaseCallback<List<Product>>() {
                @Override
                public void onSuccess(List<Product> response) {
                    // Here progress is hidden before the results are delivered.
                    mView.hideProgress();
                    mView.onSearchSuccess(response);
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
