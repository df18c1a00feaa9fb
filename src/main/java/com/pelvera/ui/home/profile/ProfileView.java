/*
 * Lists the callbacks ProfilePresenter uses to hand profile data, lists and action messages back
 * to the screen; progress and error calls come from BaseView.
 */
package com.pelvera.ui.home.profile;

import com.pelvera.data.model.Brand;
import com.pelvera.data.model.Product;
import com.pelvera.data.model.Profile;
import com.pelvera.data.model.SurveyInfo;
import com.pelvera.ui.BaseView;

import java.util.List;

public interface ProfileView extends BaseView {

    void onSuccess(Profile profile);

    void onLoadListHaveProduct(List<Product> haveProductList);

    void onLoadListBrand(List<Brand> brands);

    void onLoadListRatedProduct(List<Product> ratedProductList);

    void onLoadFollowerUser(String message);

    void onUnFollowerUser(String message);

    void onLoadUserProduct(List<Product> userProduct);

    void onUpdateProfile(String message);

    void onLoadUnAddFavoriteBrand(String message);

    /**
     * Receives a reload made through refreshUserProfile, while onSuccess receives the first load
     * from loadUserProfile.
     */
    void onRefreshSuccess(Profile profile);

    void onDeleteUser(String data);

    void onSuccessGetSurvey(SurveyInfo surveyInfo);

    void onSuccessSurveySave();
}
