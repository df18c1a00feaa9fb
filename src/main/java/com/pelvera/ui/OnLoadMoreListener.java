/*
 * BaseAdapter calls this when the last item becomes visible while not loading.
 */
package com.pelvera.ui;

public interface OnLoadMoreListener {
    void onLoadMore();
}
