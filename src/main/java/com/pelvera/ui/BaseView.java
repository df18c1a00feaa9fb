/*
 * Contract for views to show and hide progress and to report errors.
 */
package com.pelvera.ui;

public interface BaseView {

    void showProgress();

    void hideProgress();

    void showError(String message);

}
