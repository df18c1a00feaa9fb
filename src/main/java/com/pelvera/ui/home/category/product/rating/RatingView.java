/*
 * Callbacks the presenter uses to return the profile and create or update results.
 */
package com.pelvera.ui.home.category.product.rating;

import com.pelvera.data.model.Profile;
import com.pelvera.ui.BaseView;

public interface RatingView extends BaseView {
    void loadMyProfile(Profile userProfile);
    void onSuccess(String successMessage);

    void onUpdateReview(String successMessage);
}
