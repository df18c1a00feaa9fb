/*
 * Success callbacks FollowPresenter invokes after list loads and follow changes; failures go
 * through the base view's showError instead.
 */
package com.pelvera.ui.home.profile.follow;

import com.pelvera.data.model.Follow;
import com.pelvera.ui.BaseView;

import java.util.List;

public interface FollowView extends BaseView {
    void onLoadFollower(List<Follow> listFollower);

    void onLoadFollowing(List<Follow> listFollowing);

    void onLoadUnfollow(String s);

    void onLoadFollow(String s);
}
