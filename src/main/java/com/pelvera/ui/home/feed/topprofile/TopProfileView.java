/*
 * Callbacks the top-profile presenter calls with the loaded profiles and with the follow and
 * unfollow replies.
 */
package com.pelvera.ui.home.feed.topprofile;

import com.pelvera.data.model.Profile;
import com.pelvera.ui.BaseView;

import java.util.List;

public interface TopProfileView extends BaseView {

    void onSuccess(List<Profile> profiles);


    void onFollowerUser(String success);

    void onUnFollowerUser(String success);
}
