/*
 * Callbacks a feed screen receives from its presenter: loaded feed pages and the messages from
 * survey, like, share and comment requests.
 */
package com.pelvera.ui.home.feed.beautyfeed;

import com.pelvera.data.model.Feed;
import com.pelvera.ui.BaseView;

import java.util.List;

public interface BeautyFeedView extends BaseView {
    void onSuccess(List<Feed> data);
    void onSurveyBack(String message);
    void onLikeFeed(String message);
    void onShareFeed(String message);
    void onCommentFeed(String message);
}
