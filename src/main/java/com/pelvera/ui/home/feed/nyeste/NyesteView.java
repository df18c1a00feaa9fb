/*
 * Callbacks the feed presenter uses to hand back a loaded page, a like result and a share result.
 */
package com.pelvera.ui.home.feed.nyeste;

import com.pelvera.data.model.RecentRatedProduct;
import com.pelvera.ui.BaseView;

import java.util.List;

public interface NyesteView extends BaseView {
    void onSuccess(List<RecentRatedProduct> feeds);

    void onLikeNyeste(String resp);

    void onShareNyeste(String resp);
}
