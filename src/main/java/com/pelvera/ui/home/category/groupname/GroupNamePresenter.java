/*
 * Connects the group-name screen to two use cases: one loads a category's sub-categories, the
 * other searches its products by name. Each request first checks that a view is set and shows
 * progress. It then runs the use case with a callback, which hides progress and delivers either
 * the data or an error to the view. Loaded sub-categories are sorted by name before the view
 * receives them.
 */
package com.pelvera.ui.home.category.groupname;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.Product;
import com.pelvera.data.model.SubCategory;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.category.GetAllSubCategoryUseCase;
import com.pelvera.data.usecases.category.SearchProductByCategoryUseCase;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GroupNamePresenter {
    private GetAllSubCategoryUseCase mGetAllSubCategoryUseCase;
    private SearchProductByCategoryUseCase mSearchProductByCategoryUseCase;
    private GroupNameView mView;

    public GroupNamePresenter(DataRepository dataRepository, GroupNameView groupNameView) {
        mView = groupNameView;
        mGetAllSubCategoryUseCase = new GetAllSubCategoryUseCase(dataRepository);
        mSearchProductByCategoryUseCase = new SearchProductByCategoryUseCase(dataRepository);
    }

    /*
     * get all sub category by category id
     * */
    public void getAllSubCategory(int Id) {
        if (mView != null) {
            mView.showProgress();
            GetAllSubCategoryUseCase.RequestValue requestValue = new GetAllSubCategoryUseCase.RequestValue(Id);
            mGetAllSubCategoryUseCase.execute(requestValue, new UseCaseCallback<List<SubCategory>>() {
                @Override
                public void onSuccess(List<SubCategory> response) {
                    for (SubCategory subCategory: response){
                        System.out.print(subCategory.getName()+"  "+subCategory.getGroupName());
                    }
                    getAllSubCategoryOnSuccess(response);
                }

                @Override
                public void onError(String error) {
                    getAllSubCategoryOnError(error);
                }
            });
        }
    }
    /**
     * The fragment calls this with its language code. With no view set, nothing is requested and
     * no progress is shown.
     */
    public void getAllSubCategory(int Id, String translateCountry) {
        if (mView != null) {
            mView.showProgress();
            GetAllSubCategoryUseCase.RequestValue requestValue = new GetAllSubCategoryUseCase.RequestValue(Id, translateCountry);
            mGetAllSubCategoryUseCase.execute(requestValue, new UseCaseCallback<List<SubCategory>>() {
                @Override
                public void onSuccess(List<SubCategory> response) {
                    getAllSubCategoryOnSuccess(response);
                }

                @Override
                public void onError(String error) {
                    getAllSubCategoryOnError(error);
                }
            });
        }
    }

    /*
     * get all sub category success
     * */
    private void getAllSubCategoryOnSuccess(List<SubCategory> data) {
        // Sorts the list in place with String.compareTo on names, which is case-sensitive. "Zinc"
        // sorts before "apple" because uppercase letters come first.
        Collections.sort(data, new Comparator<SubCategory>() {
            @Override
            public int compare(SubCategory sp1, SubCategory sp2) {
                return sp1.getName().compareTo(sp2.getName());
            }
        });
        // The view receives the data before progress is hidden, whereas the search path hides
        // progress first.
        mView.onSuccess(data);
        mView.hideProgress();

        System.out.println("getAllSubCategoryOnSuccess called: ");
        for (SubCategory subCategory: data){
            System.out.print(subCategory.getName()+"  "+subCategory.getGroupName());
        }
    }

    /*
     * get all sub category fail
     * */
    private void getAllSubCategoryOnError(String error) {
        // The error text reaches the view unchanged, and the fragment shows it as a short toast.
        mView.showError(error);
        mView.hideProgress();
    }



    /**
     * Package-private. The fragment's delayed-search runnable calls it with page 1 and a page size
     * of 20.
     */
    void searchProductByCategory(int categoryId, String productName, int pageNumber, int pageSize) {
        if (mView != null) {
            mView.showProgress();
            SearchProductByCategoryUseCase.RequestValue requestValue = new SearchProductByCategoryUseCase.RequestValue(categoryId, productName, pageNumber, pageSize);
            mSearchProductByCategoryUseCase.execute(requestValue, new UseCaseCallback<List<Product>>() {
                @Override
                public void onSuccess(List<Product> response) {
                    mView.hideProgress();
                    mView.onSearchSuccess(response);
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
