/*
 * Extends BaseView with the callback that receives a feed's list of likes.
 */
package com.pelvera.ui.home.feed.like;

import com.pelvera.data.model.LikeFeed;
import com.pelvera.ui.BaseView;

import java.util.List;

public interface LikeView extends BaseView {
    void onSuccess(List<LikeFeed> response);
}
