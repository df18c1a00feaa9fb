/*
 * Connects ScannerView to the barcode lookup use case. checkIsAvailableProduct shows progress,
 * sends the barcode in a RequestValue, and on either callback hides progress before passing the
 * product to onSuccess or the error text to showError. No lookup starts when the view is null.
 */
package com.pelvera.ui.home.scanner;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.Product;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.product.GetIsAvailableBarcodeProductUseCase;

public class ScannerPresenter {
    private GetIsAvailableBarcodeProductUseCase mGetIsAvailableBarcodeProductUseCase;

    private ScannerView mView;

    /**
     * Package-private, so only classes in this package, such as ScannerFragment, can create it.
     */
    ScannerPresenter(DataRepository dataRepository, ScannerView view) {
        mView = view;
        mGetIsAvailableBarcodeProductUseCase = new GetIsAvailableBarcodeProductUseCase(dataRepository);
    }

    public void checkIsAvailableProduct(String barCode) {
        if (mView != null) {
            mView.showProgress();
            GetIsAvailableBarcodeProductUseCase.RequestValue requestValue = new GetIsAvailableBarcodeProductUseCase.RequestValue(barCode);
            // The callbacks use mView without checking it again, so the view must still be able to
            // show results when the lookup finishes.
            mGetIsAvailableBarcodeProductUseCase.execute(requestValue, new UseCaseCallback<Product>() {
                @Override
                public void onSuccess(Product response) {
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
}
