/*
 * Callback contract the presenter uses to deliver translated feeds, comment lists and results of
 * like, share and comment actions to the detail screen.
 */
package com.pelvera.ui.home.feed.beautyfeed.detail;

import com.pelvera.data.model.CommentFeed;
import com.pelvera.data.model.Feed;
import com.pelvera.ui.BaseView;

import java.util.List;

public interface BeautyFeedDetailView extends BaseView {
    /**
     * Receives the feed translated into the given language.
     */
    void onLoadTranslatedFeed(String code, Feed feed);

    void listCommentFeed(List<CommentFeed> commentFeed);

    void onLikeFeed(String s);

    void onShareFeed(String s);

    void onCommentFeed(String s);
}
