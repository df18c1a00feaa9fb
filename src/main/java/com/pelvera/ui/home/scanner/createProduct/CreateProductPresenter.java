/*
 * Turns create-product screen requests into use-case calls and sends each result back to the view.
 * The constructor builds all five use cases once over the same DataRepository and keeps the view
 * they report to. Every method builds a RequestValue from its arguments and runs one use case with
 * an anonymous callback. That callback hides progress, then either passes the result to a view
 * method named for the operation or passes the message to showError. Results come back through the
 * view rather than as return values.
 */
package com.pelvera.ui.home.scanner.createProduct;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.Brand;
import com.pelvera.data.model.ProductDetail;
import com.pelvera.data.model.SubCategory;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.brand.GetAllBrandUseCase;
import com.pelvera.data.usecases.brand.SearchBrandUseCase;
import com.pelvera.data.usecases.category.GetAllSubCategoryUseCase;
import com.pelvera.data.usecases.product.CreateProductUseCase;
import com.pelvera.data.usecases.product.UpdateProductUseCase;

import java.util.List;

public class CreateProductPresenter {

    /**
     * Built once in the constructor and shared by both getAllSubCategory overloads, so they run
     * the same use case with differently shaped requests.
     */
    private GetAllSubCategoryUseCase mGetAllSubCategoryUseCase;
    private CreateProductUseCase mCreateProductUseCase;
    private SearchBrandUseCase mSearchBrandUseCase;
    private GetAllBrandUseCase mGetAllBrandUseCase;

    /**
     * Set only in the constructor. Each method checks it for null first, so a presenter built with
     * a null view does nothing when called.
     */
    private CreateProductView mView;
    private UpdateProductUseCase mUpdateProductUseCase;

    CreateProductPresenter(DataRepository dataRepository, CreateProductView createProductView) {

        mView = createProductView;

        mGetAllSubCategoryUseCase = new GetAllSubCategoryUseCase(dataRepository);
        mCreateProductUseCase = new CreateProductUseCase(dataRepository);
        mSearchBrandUseCase = new SearchBrandUseCase(dataRepository);
        mGetAllBrandUseCase = new GetAllBrandUseCase(dataRepository);
        mUpdateProductUseCase = new UpdateProductUseCase(dataRepository);
    }

    /**
     * Sends every field of the new product in a single request. On success the view's onSuccess
     * receives the ProductDetail the use case returns. categoryId goes into the request unchanged.
     */
    void createProduct(String productName, String productDescription, String imageUrl, int categoryId, String barcode, String brandName, int brandId) {
        if (mView == null) {
            return;
        }
        CreateProductUseCase.RequestValue requestValues = new CreateProductUseCase.RequestValue(
                productName,
                productDescription,
                imageUrl,
                categoryId,
                barcode,
                brandName,
                brandId
        );

        // Both branches hide progress before reporting, so the indicator is cleared whether the
        // call succeeds or fails.
        mCreateProductUseCase.execute(requestValues, new UseCaseCallback<ProductDetail>() {
            @Override
            public void onSuccess(ProductDetail response) {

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

    /**
     * Loads the sub-categories of one category with the request tagged by languageCode, then
     * delivers the list to onLoadSubCategorySuccess.
     */
    public void getAllSubCategory(int CategoryId, String languageCode) {
        if (mView == null) {
            return;
        }
        mView.showProgress();

        GetAllSubCategoryUseCase.RequestValue requestValue = new GetAllSubCategoryUseCase.RequestValue(CategoryId, languageCode);
        mGetAllSubCategoryUseCase.execute(requestValue, new UseCaseCallback<List<SubCategory>>() {
            @Override
            public void onSuccess(List<SubCategory> response) {

                mView.hideProgress();
                mView.onLoadSubCategorySuccess(response);

            }

            @Override
            public void onError(String message) {
                mView.hideProgress();
                mView.showError(message);
            }
        });
    }

    /**
     * Follows the same flow as the overload above, but uses the one-argument RequestValue, so no
     * language code is sent.
     */
    void getAllSubCategory(int CategoryId) {
        if (mView == null) {
            return;
        }
        mView.showProgress();

        GetAllSubCategoryUseCase.RequestValue requestValue = new GetAllSubCategoryUseCase.RequestValue(CategoryId);
        mGetAllSubCategoryUseCase.execute(requestValue, new UseCaseCallback<List<SubCategory>>() {
            @Override
            public void onSuccess(List<SubCategory> response) {
                // Prints each sub-category's name and group name to standard output before handing
                // the list on. An empty list prints nothing and is still delivered.
                for (SubCategory subCategory : response) {
                    System.out.println("Category Name : " + subCategory.getName() + " - " + subCategory.getGroupName());
                }

                mView.hideProgress();
                mView.onLoadSubCategorySuccess(response);
            }

            @Override
            public void onError(String message) {
                mView.hideProgress();
                mView.showError(message);
            }
        });
    }

    /**
     * The request has no arguments, so every call asks for the full brand list. The result goes to
     * onLoadBrandSuccess.
     */
    void getAllBrand() {
        if (mView == null) {
            return;
        }
        mView.showProgress();

        GetAllBrandUseCase.RequestValue requestValue = new GetAllBrandUseCase.RequestValue();
        mGetAllBrandUseCase.execute(requestValue, new UseCaseCallback<List<Brand>>() {
            @Override
            public void onSuccess(List<Brand> response) {

                mView.hideProgress();
                mView.onLoadBrandSuccess(response);


            }

            @Override
            public void onError(String message) {
                mView.hideProgress();
                mView.showError(message);
            }
        });
    }

    /**
     * Unlike createProduct, this identifies the product by productId and takes subCategoryId in
     * the category position. The use case returns a String, which is passed as-is to
     * onUpdateProduct.
     */
    void updateProduct(int productId, String productName, String productDescription, String imageUrl, int subCategoryId, String barcode, String brandName, int brandId) {
        if (mView == null) {
            return;
        }
        mView.showProgress();
        UpdateProductUseCase.RequestValue requestValue = new UpdateProductUseCase.RequestValue(
                productId,
                productName,
                productDescription,
                imageUrl,
                subCategoryId,
                barcode,
                brandName,
                brandId
        );
        mUpdateProductUseCase.execute(requestValue, new UseCaseCallback<String>() {
            @Override
            public void onSuccess(String response) {

                mView.hideProgress();
                mView.onUpdateProduct(response);

            }

            @Override
            public void onError(String message) {
                mView.hideProgress();
                mView.showError(message);
            }
        });
    }

    /**
     * SearchTerm, Skip and Take go unchanged into the search request. Matches are delivered to
     * onFilterBrand, which is separate from onLoadBrandSuccess, so the screen can tell search
     * results from the full list.
     */
    void filterBrand(String SearchTerm, int Skip, int Take) {
        if (mView == null) {
            return;
        }
        mView.showProgress();
        SearchBrandUseCase.RequestValue requestValues = new SearchBrandUseCase.RequestValue(
                SearchTerm,
                Skip,
                Take
        );

        mSearchBrandUseCase.execute(requestValues, new UseCaseCallback<List<Brand>>() {
            @Override
            public void onSuccess(List<Brand> response) {

                mView.hideProgress();
                mView.onFilterBrand(response);

            }

            @Override
            public void onError(String message) {
                mView.hideProgress();
                mView.showError(message);
            }
        });

    }
}
