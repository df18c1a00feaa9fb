/*
 * Pairs a feed id with comment text, both set once by the constructor.
 */
package com.pelvera.data.model.request;

public class CommentFeedBody {
    int feedId;
    String content;

    public CommentFeedBody(int feedId, String content) {
        this.feedId = feedId;
        this.content = content;
    }
}
