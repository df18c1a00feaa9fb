/*
 * Wraps a single feed id, set once by the constructor.
 */
package com.pelvera.data.model.request;

public class FeedBody {
    int feedId;

    public FeedBody(int feedId) {
        this.feedId = feedId;
    }
}
