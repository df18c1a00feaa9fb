/*
 * Runs the product-name search use case for the view and passes the outcome back to it. Before
 * each request it shows progress, and it hides progress on both success and error. It then hands
 * over either the product list or the error message. The use case is built once in the constructor
 * from the same repository passed to the base presenter.
 */
package com.pelvera.ui.home.category.product.searchproduct;

import android.content.Context;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.Product;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.category.SearchProductByNameUseCase;
import com.pelvera.ui.BasePresenter;

import java.util.List;

public class SearchProductListPresenter extends BasePresenter<SearchProductListView> {
    private SearchProductByNameUseCase mSearchProductByNameUseCase;
    SearchProductListPresenter(Context context, DataRepository dataRepository, SearchProductListView view) {
        super(context, dataRepository, view);
        mSearchProductByNameUseCase = new SearchProductByNameUseCase(dataRepository);
    }

    /**
     * When mView is null nothing is requested and no callback is set up.
     */
    void searchProductByName(String keyword, int page, int pageSize) {
        if (mView != null) {
            mView.showProgress();
            // Keyword, page and page size are passed on unchanged, so the caller chooses the page
            // numbering; the fragment starts at 1.
            SearchProductByNameUseCase.RequestValue requestValue = new SearchProductByNameUseCase.RequestValue(keyword, page, pageSize);
            mSearchProductByNameUseCase.execute(requestValue, new UseCaseCallback<List<Product>>() {
                @Override
                public void onSuccess(List<Product> response) {
                    // Progress is hidden before the list is delivered, so the dialog is already
                    // gone when the rows update.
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
