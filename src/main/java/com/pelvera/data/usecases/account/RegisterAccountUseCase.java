/*
 * Registers along one of two paths, chosen by whether the request holds an access token. With a
 * token, the caller's callback goes directly to the repository's registerFromFB. Without one,
 * email, password, avatar, comfirmedPassword, fullName and gender go to registerAccount through a
 * wrapper that forwards success and error unchanged. Which RequestValue constructor is used
 * decides the path.
 */
package com.pelvera.data.usecases.account;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

public class RegisterAccountUseCase extends UseCase<RegisterAccountUseCase.RequestValue, String> {
    public RegisterAccountUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<String> callback) {
        // Only null counts as absent, so an empty token string still takes this branch. The return
        // stops registerAccount from also running.
        if (requestValue.fbAccessToken != null) {
            mDataRepository.registerFromFB(requestValue.email, requestValue.fbAccessToken, callback);
            return;
        }
        // Reached only when fbAccessToken is null. This holds for every request built with the
        // six-argument constructor, since that constructor never sets the field.
        mDataRepository.registerAccount(
                requestValue.email,
                requestValue.password,
                requestValue.avatar,
                requestValue.comfirmedPassword,
                requestValue.fullName,
                requestValue.gender,
                new UseCaseCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(String message) {
                        callback.onError(message);
                    }
                }
        );
    }

    public static class RequestValue implements UseCase.RequestValue {
        String email;
        /**
         * Set by the two-argument constructor; execute then registers through registerFromFB.
         */
        String fbAccessToken;
        String password;
        String avatar;
        String comfirmedPassword;
        String fullName;
        /**
         * A primitive boolean, so registerAccount always receives true or false and never a
         * missing value.
         */
        boolean gender;

        /**
         * With this constructor password, avatar, comfirmedPassword and fullName stay null and
         * gender stays false; execute sends only the email and the token.
         */
        public RequestValue(String email, String fbAccessToken) {
            this.email = email;
            this.fbAccessToken = fbAccessToken;
        }

        public RequestValue(String email, String password, String avatar, String comfirmedPassword, String fullName, boolean gender) {
            this.email = email;
            this.password = password;
            this.avatar = avatar;
            this.comfirmedPassword = comfirmedPassword;
            this.fullName = fullName;
            this.gender = gender;
        }
    }
}
