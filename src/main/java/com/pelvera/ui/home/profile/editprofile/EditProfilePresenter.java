/*
 * Turns profile-screen actions into account use-case requests and reports each outcome to the
 * view. The constructor builds the update, delete and password use cases on one shared repository,
 * so every request goes through the same data source. Each public method wraps its arguments in
 * the matching request value, runs the use case, and maps success or error to the paired view
 * callback. Response and error strings are dropped, so the view learns only which outcome
 * occurred.
 */
package com.pelvera.ui.home.profile.editprofile;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.account.ChangePasswordUseCase;
import com.pelvera.data.usecases.account.DeleteUserUseCase;
import com.pelvera.data.usecases.account.UpdateProfileUseCase;

public class EditProfilePresenter {
    DataRepository mDataRepository;
    UpdateProfileUseCase mUpdateProfileUseCase;
    DeleteUserUseCase mDeleteUserUseCase;
    ChangePasswordUseCase mChangePasswordUseCase;
    IEditProfileView mEditProfileView;


    /**
     * Package-private, so only code in this package can create it; the view passed here receives
     * every callback for the presenter's lifetime.
     */
    EditProfilePresenter(DataRepository dataRepository, IEditProfileView dataView) {
        this.mDataRepository = dataRepository;
        this.mEditProfileView = dataView;
        this.mUpdateProfileUseCase = new UpdateProfileUseCase(dataRepository);
        this.mDeleteUserUseCase = new DeleteUserUseCase(dataRepository);
        this.mChangePasswordUseCase = new ChangePasswordUseCase(dataRepository);
    }

    /**
     * Only the user id is sent, and whatever string the use case returns on success is ignored.
     */
    public void deleteUser(int userId) {
        DeleteUserUseCase.RequestValue requestValue = new DeleteUserUseCase.RequestValue(userId);
        mDeleteUserUseCase.execute(requestValue, new UseCaseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                mEditProfileView.onSuccessDeleteAccount();
            }

            @Override
            public void onError(String error) {
                mEditProfileView.onFailDeleteAccount();
            }
        });
    }

    /**
     * Sends name and avatar only. On success the view gets back the avatar argument rather than
     * anything from the response, so it shows the value it asked to save.
     */
    public void updateAccount(String name, String avatar) {
        UpdateProfileUseCase.RequestValue requestValue = new UpdateProfileUseCase.RequestValue(name, avatar);
        mUpdateProfileUseCase.execute(requestValue, new UseCaseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                mEditProfileView.onSuccessUpdateProfile(avatar);
            }

            @Override
            public void onError(String error) {
                mEditProfileView.onFailUpdateProfile();
            }
        });
    }

    /**
     * An empty email selects the two-field request and any other value the four-field one carrying
     * both addresses. A null email throws NullPointerException from equals before any request is
     * made. Both branches report through the same callbacks.
     */
    public void updateAccount(String name, String avatar, String email, String oldEmail) {

        // case 1. user begin edit account without changing email;
        if (email.equals("")) {
            UpdateProfileUseCase.RequestValue requestValue = new UpdateProfileUseCase.RequestValue(name, avatar);
            mUpdateProfileUseCase.execute(requestValue, new UseCaseCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    mEditProfileView.onSuccessUpdateProfile(avatar);
                }

                @Override
                public void onError(String error) {
                    mEditProfileView.onFailUpdateProfile();
                }
            });
        } else {  // case 2. user changed their email too
            UpdateProfileUseCase.RequestValue requestValue = new UpdateProfileUseCase.RequestValue(name, avatar, email, oldEmail);
            mUpdateProfileUseCase.execute(requestValue, new UseCaseCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    mEditProfileView.onSuccessUpdateProfile(avatar);
                }

                @Override
                public void onError(String error) {
                    mEditProfileView.onFailUpdateProfile();
                }
            });
        }
    }


    /**
     * Both passwords go to the use case unchanged; no comparison or validation happens here.
     */
    public void updatePassword(String oldPassword, String newPassword) {
        ChangePasswordUseCase.RequestValue requestValue = new ChangePasswordUseCase.RequestValue(oldPassword, newPassword);
        mChangePasswordUseCase.execute(requestValue, new UseCaseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                mEditProfileView.onSuccessUpdatePassword();
            }

            @Override
            public void onError(String error) {
                mEditProfileView.onFailUpdatePassword();
            }
        });
    }
}
