/*
 * Callbacks a fragment uses to ask its host to switch fragments, toggle the bottom options,
 * request a permission or sign out.
 */
package com.pelvera.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

public interface OnFragmentInteractionListener {

    void loadbaseFragment();

    void loadNewFragment(BaseFragment fragment);

    void loadNewFragmentWithTransition(Fragment fragment, View[] sharedElement, String[] transactionName);

    void showHideBottomOptions(boolean isShow);

    void requestPermission(int permissionId);

    void signOut();
}
