/*
 * Connects the profile screen to the data layer: each action builds a request value for one use
 * case, runs it with a callback, and forwards the outcome to the ProfileView. The constructor
 * creates every use case once from the same DataRepository, and later calls reuse them. Most
 * actions check the view and show progress, then the callback hides progress before passing on
 * either the result or the error message. getSurveyInfo, surveyUserInfo, loadHaveProduct and
 * onLogout show no progress, and onLogout reports nothing back to the view.
 */
package com.pelvera.ui.home.profile;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.Brand;
import com.pelvera.data.model.Product;
import com.pelvera.data.model.Profile;
import com.pelvera.data.model.SurveyInfo;
import com.pelvera.data.model.request.PlayerBody;
import com.pelvera.data.model.request.SurveyBody;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.account.DeleteUserUseCase;
import com.pelvera.data.usecases.account.FollowerUserUseCase;
import com.pelvera.data.usecases.account.GetOtherProfileUseCase;
import com.pelvera.data.usecases.account.GetRatedProductUseCase;
import com.pelvera.data.usecases.account.GetSurveyInfoUseCase;
import com.pelvera.data.usecases.account.SurveyUserInfoUseCase;
import com.pelvera.data.usecases.account.UnfollowUserUseCase;
import com.pelvera.data.usecases.account.UpdateProfileUseCase;
import com.pelvera.data.usecases.brand.GetFavoriteBrandUseCase;
import com.pelvera.data.usecases.brand.UnFavoriteBrandUseCase;
import com.pelvera.data.usecases.notification.NotificationUnregisterUseCase;
import com.pelvera.data.usecases.product.GetOtherMineHaveProductUseCase;
import com.pelvera.data.usecases.product.GetUserProductUseCase;
import com.onesignal.OSDeviceState;
import com.onesignal.OneSignal;

import java.util.List;

public class ProfilePresenter {

    /**
     * Receives every result. It is assigned once in the constructor and never reassigned here, so
     * the null checks in each action only guard against a null view having been passed in.
     */
    private ProfileView mView;
    private GetOtherProfileUseCase mGetOtherProfileUseCase;
    private GetOtherMineHaveProductUseCase mGetOtherMineHaveProductUseCase;
    private GetFavoriteBrandUseCase mGetFavoriteBrandUseCase;
    private FollowerUserUseCase mFollowerUserUseCase;
    private GetRatedProductUseCase mGetRatedProductUseCase;
    private GetUserProductUseCase mGetUserProductUseCase;
    private UnfollowUserUseCase mUnfollowUserUseCase;
    private UpdateProfileUseCase mUpdateProfileUseCase;
    private UnFavoriteBrandUseCase mUnFavoriteBrandUseCase;
    private DeleteUserUseCase mDeleteUserUseCase;
    private NotificationUnregisterUseCase mNotificationUnregisterUseCase;
    private GetSurveyInfoUseCase mGetSurveyInfoUseCase;
    private SurveyUserInfoUseCase mSurveyUserInfoUseCase;

    /**
     * Package-private, so only classes in this package can create the presenter; every use case
     * wraps the same repository instance.
     */
    ProfilePresenter(DataRepository dataRepository,
                     ProfileView view) {
        mView = view;
        mGetOtherProfileUseCase = new GetOtherProfileUseCase(dataRepository);
        mGetOtherMineHaveProductUseCase = new GetOtherMineHaveProductUseCase(dataRepository);
        mGetFavoriteBrandUseCase = new GetFavoriteBrandUseCase(dataRepository);
        mFollowerUserUseCase = new FollowerUserUseCase(dataRepository);
        mGetRatedProductUseCase = new GetRatedProductUseCase(dataRepository);
        mGetUserProductUseCase = new GetUserProductUseCase(dataRepository);
        mUnfollowUserUseCase = new UnfollowUserUseCase(dataRepository);
        mUpdateProfileUseCase = new UpdateProfileUseCase(dataRepository);
        mUnFavoriteBrandUseCase = new UnFavoriteBrandUseCase(dataRepository);
        mDeleteUserUseCase = new DeleteUserUseCase(dataRepository);
        mNotificationUnregisterUseCase = new NotificationUnregisterUseCase(dataRepository);
        mGetSurveyInfoUseCase = new GetSurveyInfoUseCase(dataRepository);
        mSurveyUserInfoUseCase = new SurveyUserInfoUseCase(dataRepository);
    }


    /**
     * Runs without a progress indicator, and a failure is dropped, so the view hears only about
     * success.
     */
    public void getSurveyInfo() {
        if (mView != null) {
            GetSurveyInfoUseCase.RequestValue requestValue = new GetSurveyInfoUseCase.RequestValue();

            mGetSurveyInfoUseCase.execute(requestValue, new UseCaseCallback<SurveyInfo>() {
                @Override
                public void onSuccess(SurveyInfo surveyInfo) {
                    // Only the survey object is forwarded; there is no hideProgress because none
                    // was shown.
                    mView.onSuccessGetSurvey(surveyInfo);
                }

                @Override
                public void onError(String message) {

                }
            });
        }
    }

    /**
     * Unlike the other calls, this one does not check the view for null, and it shows no progress.
     */
    public void surveyUserInfo(SurveyBody surveyBody) {
        SurveyUserInfoUseCase.RequestValue requestValue = new SurveyUserInfoUseCase.RequestValue(surveyBody);

        mSurveyUserInfoUseCase.execute(requestValue, new UseCaseCallback<String>() {
            @Override
            public void onSuccess(String message) {
                // The message returned by the use case is discarded; the view is only told that
                // saving succeeded.
                mView.onSuccessSurveySave();
            }

            @Override
            public void onError(String message) {
                mView.showError(message);
            }
        });
    }

    public void deleteUser() {
        if (mView != null) {
            mView.showProgress();

            // The delete call passes no request value, so nothing here chooses which account is
            // deleted.
            mDeleteUserUseCase.execute(null, new UseCaseCallback<String>() {
                @Override
                public void onSuccess(String message) {
                    mView.hideProgress();
                    mView.onDeleteUser(message);
                }

                @Override
                public void onError(String message) {
                    mView.hideProgress();
                    mView.showError(message);
                }
            });
        }
    }

    /**
     * Fetches the same profile with the same use case as loadUserProfile, but reports success
     * through onRefreshSuccess, so the view can tell a refresh from a first load.
     */
    public void refreshUserProfile(int userId) {
        if (mView != null) {
            mView.showProgress();
            GetOtherProfileUseCase.RequestValue requestValue = new GetOtherProfileUseCase.RequestValue(userId);

            mGetOtherProfileUseCase.execute(requestValue, new UseCaseCallback<Profile>() {

                @Override
                public void onSuccess(Profile profile) {
                    mView.hideProgress();
                    mView.onRefreshSuccess(profile);
                }

                @Override
                public void onError(String message) {
                    mView.hideProgress();
                    mView.showError(message);
                }
            });
        }
    }

    /**
     * First load of the profile for userId, with the result going to onSuccess. Errors from this
     * method and from refreshUserProfile reach the same showError.
     */
    public void loadUserProfile(int userId) {
        if (mView != null) {
            mView.showProgress();
            GetOtherProfileUseCase.RequestValue requestValue = new GetOtherProfileUseCase.RequestValue(userId);

            mGetOtherProfileUseCase.execute(requestValue, new UseCaseCallback<Profile>() {
                @Override
                public void onSuccess(Profile profile) {
                    mView.hideProgress();
                    mView.onSuccess(profile);
                }

                @Override
                public void onError(String message) {
                    mView.hideProgress();
                    mView.showError(message);
                }
            });
        }
    }

    /**
     * Unlike the other list loads, this one shows no progress, so the view receives only the list
     * or an error.
     */
    public void loadHaveProduct(int userId, int pageNum, int pageSize) {
        if (mView != null) {
            // A new request value is built on each call, fixing the user, page number and page
            // size for that call alone; none of them is checked first.
            GetOtherMineHaveProductUseCase.RequestValue requestValue = new GetOtherMineHaveProductUseCase.RequestValue(userId, pageNum, pageSize);
            mGetOtherMineHaveProductUseCase.execute(requestValue, new UseCaseCallback<List<Product>>() {
                @Override
                public void onSuccess(List<Product> haveProducts) {
                    mView.onLoadListHaveProduct(haveProducts);
                }

                @Override
                public void onError(String message) {
                    mView.showError(message);
                }
            });
        }
    }

    /**
     * Loads one page of the user's favourite brands; pageNum and pageSize go to the use case
     * unchanged.
     */
    public void loadFavBrand(int userId, int pageNum, int pageSize) {
        if (mView != null) {
            mView.showProgress();
            GetFavoriteBrandUseCase.RequestValue requestValue = new GetFavoriteBrandUseCase.RequestValue(userId, pageNum, pageSize);
            mGetFavoriteBrandUseCase.execute(requestValue, new UseCaseCallback<List<Brand>>() {
                @Override
                public void onSuccess(List<Brand> favoriteBrand) {
                    mView.hideProgress();
                    mView.onLoadListBrand(favoriteBrand);
                }

                @Override
                public void onError(String message) {
                    mView.hideProgress();
                    mView.showError(message);
                }
            });
        }
    }

    /**
     * Same flow as loadFavBrand, for rated products, with the list delivered through
     * onLoadListRatedProduct.
     */
    public void loadRatedProduct(int userId, int pageNum, int pageSize) {
        if (mView != null) {
            mView.showProgress();
            GetRatedProductUseCase.RequestValue requestValue = new GetRatedProductUseCase.RequestValue(userId, pageNum, pageSize);
            mGetRatedProductUseCase.execute(requestValue, new UseCaseCallback<List<Product>>() {
                @Override
                public void onSuccess(List<Product> rateProduct) {
                    mView.hideProgress();
                    mView.onLoadListRatedProduct(rateProduct);
                }

                @Override
                public void onError(String message) {
                    mView.hideProgress();
                    mView.showError(message);
                }
            });
        }
    }

    /**
     * The following argument is sent as-is in the request value, and on success the use case's
     * message goes to onLoadFollowerUser.
     */
    public void followerUser(int following) {
        if (mView != null) {
            mView.showProgress();
            FollowerUserUseCase.RequestValue requestValue = new FollowerUserUseCase.RequestValue(following);
            mFollowerUserUseCase.execute(requestValue, new UseCaseCallback<String>() {
                @Override
                public void onSuccess(String message) {
                    mView.hideProgress();
                    mView.onLoadFollowerUser(message);
                }

                @Override
                public void onError(String message) {
                    mView.hideProgress();
                    mView.showError(message);
                }
            });
        }
    }

    /**
     * Package-private counterpart of followerUser, with the same flow but reporting through
     * onUnFollowerUser.
     */
    void unfollowUser(int following) {
        if (mView != null) {
            mView.showProgress();
            UnfollowUserUseCase.RequestValue requestValue = new UnfollowUserUseCase.RequestValue(following);
            mUnfollowUserUseCase.execute(requestValue, new UseCaseCallback<String>() {
                @Override
                public void onSuccess(String message) {
                    mView.hideProgress();
                    mView.onUnFollowerUser(message);
                }

                @Override
                public void onError(String message) {
                    mView.hideProgress();
                    mView.showError(message);
                }
            });
        }
    }

    /**
     * Loads one page of the user's own products through GetUserProductUseCase, reported through
     * onLoadUserProduct.
     */
    public void loadUserProduct(int userId, int pageNum, int pageSize) {
        if (mView != null) {
            mView.showProgress();
            GetUserProductUseCase.RequestValue requestValue = new GetUserProductUseCase.RequestValue(userId, pageNum, pageSize);
            mGetUserProductUseCase.execute(requestValue, new UseCaseCallback<List<Product>>() {
                @Override
                public void onSuccess(List<Product> userProduct) {
                    mView.hideProgress();
                    mView.onLoadUserProduct(userProduct);
                }

                @Override
                public void onError(String message) {
                    mView.hideProgress();
                    mView.showError(message);
                }
            });
        }
    }


    /**
     * Sends the new name and the second string argument, both unchanged, in one request; the view
     * gets the returned message through onUpdateProfile.
     */
    public void updateProfile(String name, String base64) {
        if (mView != null) {
            mView.showProgress();
            UpdateProfileUseCase.RequestValue requestValue = new UpdateProfileUseCase.RequestValue(name, base64);
            mUpdateProfileUseCase.execute(requestValue, new UseCaseCallback<String>() {
                @Override
                public void onSuccess(String message) {
                    mView.hideProgress();
                    mView.onUpdateProfile(message);
                }

                @Override
                public void onError(String message) {
                    mView.hideProgress();
                    mView.showError(message);
                }
            });
        }
    }

    /**
     * Package-private; removes brandId from favourites and passes the returned message to
     * onLoadUnAddFavoriteBrand.
     */
    void unFavoriteBrand(int brandId) {
        if (mView != null) {
            mView.showProgress();
            UnFavoriteBrandUseCase.RequestValue requestValue = new UnFavoriteBrandUseCase.RequestValue(brandId);
            mUnFavoriteBrandUseCase.execute(requestValue, new UseCaseCallback<String>() {
                @Override
                public void onSuccess(String message) {
                    mView.hideProgress();
                    mView.onLoadUnAddFavoriteBrand(message);
                }

                @Override
                public void onError(String message) {
                    mView.hideProgress();
                    mView.showError(message);
                }
            });
        }
    }

    /**
     * Unregisters this device from push notifications at logout, without checking the view or
     * showing progress.
     */
    public void onLogout() {
        // OneSignal may have no device state yet. In that case playerId stays null, and the
        // request is still sent with a null player id.
        OSDeviceState device = OneSignal.getDeviceState();
        String playerId = null;
        if (device != null) {
            playerId = device.getUserId();
        }
        PlayerBody body = new PlayerBody();
        body.setPlayerId(playerId);

        NotificationUnregisterUseCase.RequestValue requestValue = new NotificationUnregisterUseCase.RequestValue(body);
        // Both callback bodies are empty, so whether unregistering succeeded never reaches the
        // view or the caller.
        mNotificationUnregisterUseCase.execute(requestValue, new UseCaseCallback<String>() {
            @Override
            public void onSuccess(String message) {
            }

            @Override
            public void onError(String message) {
            }
        });
    }
}
