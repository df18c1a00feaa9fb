// Stand-in for Facebook's login activity, whose service cannot be reached in tests: it turns the login
// request that LoginManager started into the result intent that activity returns for a granted token.
package com.facebook.login;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;

public final class FacebookLoginAnswer {

    private FacebookLoginAnswer() {
    }

    /** The result data for the started login intent, with the given token granted. */
    public static Intent granted(Intent started, AccessToken token) {
        Bundle extras = started.getBundleExtra(LoginFragment.REQUEST_KEY);
        extras.setClassLoader(LoginClient.Request.class.getClassLoader());
        LoginClient.Request request = extras.getParcelable(LoginFragment.EXTRA_REQUEST);
        return new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token));
    }
}
