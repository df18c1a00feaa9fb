/*
 * Base RecyclerView adapter holding the item list, two click-listener slots and an endless-scroll
 * trigger. Each scrolling constructor watches for the last item to become visible. It then calls
 * the load-more listener and sets mIsLoading, which blocks further calls. updateLoadMoreItems
 * clears that flag only when it receives a full page of 20 or more items. A shorter page or
 * clearItems keeps the trigger blocked. Subclasses bind the views and fire the stored click
 * listeners.
 */
package com.pelvera.ui;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T, D extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<D> {
    protected List<T> mItems = new ArrayList<>();

    protected OnItemRecyclerClickListener<T> mListener;
    protected OnItemAtPostionRecyclerClickListener<T> mPositionClickListener;

    protected int mLastVisibleItem;
    protected int mTotalItemCount;
    protected boolean mIsLoading;
    protected OnLoadMoreListener mLoadMoreListener;

    public BaseAdapter() {
    }

    /**
     * For a list inside a NestedScrollView, load-more is checked only when scrolling down reaches
     * the exact bottom, where scrollY equals the child height minus the view height, e.g. 1800 -
     * 600 = 1200; it also needs a LinearLayoutManager.
     */
    public BaseAdapter(NestedScrollView nestedScrollView, final int recyclerViewId) {
        final RecyclerView recyclerView = nestedScrollView.findViewById(recyclerViewId);
        // With LinearLayoutManger
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            boolean scrollingDown = scrollY > oldScrollY;
            if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) && scrollingDown) {
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    mTotalItemCount = layoutManager.getItemCount();
                    mLastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // With 20 items, seeing position 19 triggers the call; mIsLoading is set even
                    // without a listener, so it fires at most once until reset.
                    if (!mIsLoading && mLastVisibleItem == mTotalItemCount - 1) {
                        if (mLoadMoreListener != null) {
                            mLoadMoreListener.onLoadMore();
                        }
                        mIsLoading = true;
                    }
                }
            }
        });
    }

    /**
     * The layout manager must be set on recyclerView before construction; otherwise no scroll
     * listener is added.
     */
    public BaseAdapter(final RecyclerView recyclerView) {

        // With LinearLayoutManger
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    mTotalItemCount = linearLayoutManager.getItemCount();
                    mLastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    if (!mIsLoading && mLastVisibleItem == mTotalItemCount - 1) {
                        if (mLoadMoreListener != null) {
                            mLoadMoreListener.onLoadMore();
                        }
                        mIsLoading = true;
                    }
                }
            });
        }
    }

    /**
     * Keeps the caller's list object instead of copying it; null is ignored.
     */
    public void updateItems(List<T> mItems) {
        if (mItems != null) {
            this.mItems = mItems;
            notifyDataSetChanged();
        }
    }

    /**
     * A page of fewer than 20 items counts as the last one: 15 new items leave mIsLoading true,
     * while 20 set it false so the next bottom reach loads again.
     */
    public void updateLoadMoreItems(List<T> mItems) {
        if (mItems != null) {
            this.mItems.addAll(mItems);
            notifyDataSetChanged();
            if (mItems.size() < 20) {
                mIsLoading = true;
            } else {
                mIsLoading = false;
            }
        }
    }

    public void removeItem(T model) {
        if (mItems != null) {
            mItems.remove(model);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null at or past the end; a negative position goes on to List.get.
     */
    public T getItemByPosition(int position) {
        if (position < getItemCount()) {
            return mItems.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void setOnItemRecyclerClickListener(OnItemRecyclerClickListener<T> mListener) {
        this.mListener = mListener;
    }

    public void setOnItemAtPositionRecyclerClickListener(OnItemAtPostionRecyclerClickListener<T> positionClickListener) {
        this.mPositionClickListener = positionClickListener;
    }

    public void setLoadMoreListener(OnLoadMoreListener mLoadMoreListener) {
        this.mLoadMoreListener = mLoadMoreListener;
    }

    /**
     * The emptied list waits for its next items, so its empty layout asks for no further page.
     */
    public void clearItems() {
        this.mItems.clear();
        mIsLoading = true;
        notifyDataSetChanged();
    }
}
