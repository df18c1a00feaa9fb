/*
 * Shows a paged list of recently rated products, with pull-to-refresh, likes and a share action.
 * initData builds the NyestePresenter and the adapter and requests page 1 with 20 rows; onLoadMore
 * requests each later page. The presenter answers through the NyesteView callbacks. PAGE_COUNT is
 * shared between those requests and onSuccess, which clears the rows only when it is 1. Sharing
 * loads the product image as a bitmap off the main thread, hands it to a share helper, and tells
 * the presenter about the share.
 */
package com.pelvera.ui.home.feed.nyeste;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelvera.R;
import com.pelvera.data.model.RecentRatedProduct;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.repository.DataRepositoryFactory;
import com.pelvera.ui.BaseFragment;
import com.pelvera.ui.OnItemAtPostionRecyclerClickListener;
import com.pelvera.ui.OnItemRecyclerClickListener;
import com.pelvera.ui.OnLoadMoreListener;
import com.pelvera.ui.home.category.product.detail.ProductDetailFragment;
import com.pelvera.ui.home.profile.ProfileFragment;
import com.pelvera.util.AppUtils;
import com.pelvera.util.sessionConstants.InteractionType;
import com.pelvera.util.sessionConstants.SessionPage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class NyesteFragment extends BaseFragment implements NyesteView, OnItemAtPostionRecyclerClickListener<RecentRatedProduct>, OnLoadMoreListener, OnItemRecyclerClickListener<RecentRatedProduct> {
    /**
     * Activity kept from onAttach so showError can build its Toast with it.
     */
    private Activity mActivity;
    private NyestePresenter mPresenter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private View mNoDataText;
    private NyesteAdapter mNyesteAdapter;
    /**
     * One-based number of the last page requested. Refresh resets it to 1 and onLoadMore adds one,
     * so after two load-more calls it is 3.
     */
    private int PAGE_COUNT = 1;
    /**
     * Cleared on the first successful response, so pageLoadEndDate records only when the first
     * data arrived.
     */
    private boolean isFirstLoadRecentReviews = true;

    /**
     * Creation goes through BaseFragment.newInstance, which gets the interaction type and a null
     * third argument.
     */
    public static NyesteFragment newInstance(InteractionType interactionType) {

        return BaseFragment.newInstance(NyesteFragment.class, interactionType, null);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    /**
     * Looks up the list, the empty-state view and the refresh layout that initData and onSuccess
     * use later.
     */
    @Override
    protected void mapView(final View view) {
        mRecyclerView = view.findViewById(R.id.feed_tab_recyclerView);
        mNoDataText = view.findViewById(R.id.no_data_view);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle(getString(R.string.Feed));
        // The presenter and all its use cases share one repository built from the host activity.
        DataRepository dataRepository = DataRepositoryFactory.createDataRepository(getActivity());
        mPresenter = new NyestePresenter(getContext(), dataRepository, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is given the RecyclerView itself, and this fragment listens both for
        // position-aware item clicks and for the load-more signal.
        mNyesteAdapter = new NyesteAdapter(mRecyclerView);
        mNyesteAdapter.setOnItemAtPositionRecyclerClickListener(this);
        mNyesteAdapter.setLoadMoreListener(this);
        mNyesteAdapter.setLikeAndShareFeedListener(new NyesteAdapter.LikeNyesteListener() {
            @Override
            public void likeNyeste(int id) {
                mPresenter.likeNyeste(id);
            }
        }, new NyesteAdapter.ShareNyesteListener() {
            @Override
            public void shareNyeste(RecentRatedProduct recentRatedProduct) throws ExecutionException, InterruptedException {
                // An avatar that already starts with "http" is used as it is. Any other value is
                // treated as a file name and appended to a fixed image host prefix, so "a.jpg"
                // becomes that prefix followed by "a.jpg".
                String img = recentRatedProduct.getProductAvatar().startsWith("http") ? recentRatedProduct.getProductAvatar() : "https://media-host.example/images/" + recentRatedProduct.getProductAvatar();
                // The image share starts asynchronously, and the share is reported to the
                // presenter right after, without waiting for the image to load.
                shareFacebook(img);
                mPresenter.shareNyeste(recentRatedProduct.getId());
            }
        });
        mRecyclerView.setAdapter(mNyesteAdapter);

        // Requests the first page with 20 rows per page; refresh and onLoadMore use the same size.
        mPresenter.loadRecentRatedProduct(PAGE_COUNT, 20);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                // Refresh restarts paging from the first page; onSuccess replaces the rows shown
                // when that page arrives.
                PAGE_COUNT = 1;
                mPresenter.loadRecentRatedProduct(PAGE_COUNT, 20);
            }
        });
    }

    /**
     * Fetches the image at full size with Glide's blocking get() on a background thread, then
     * shares the bitmap from onPostExecute on the main thread.
     */
    private void shareFacebook(final String imageURL) {
        new AsyncTask<Void, Void, Void>() {
            // Written by doInBackground and read by onPostExecute. It stays null if the load fails
            // or is interrupted, and then no share happens.
            Bitmap bm = null;

            @Override
            protected Void doInBackground(Void... voids) {
                // Prepares a Looper on the background thread before Glide is used from it; a pooled
                // thread that ran an earlier share already has one.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                try {
                    // get() blocks until the bitmap is ready or the request fails, which is why it
                    // runs here and not on the main thread.
                    bm = Glide.with(getActivity())
                            .asBitmap()
                            .load(imageURL)
                            .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get();
                } catch (ExecutionException | InterruptedException e) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (bm != null)
                    AppUtils.facebookShareProduct(getActivity(), bm, "", "");
            }
        }.execute();

    }

    /**
     * Dismisses any progress dialog still showing when the view goes away.
     */
    @Override
    protected void destroyView() {
        hideProgressDialog();
    }

    /**
     * A null feeds shows the empty-state view and leaves the rows as they are. An empty list hides
     * that view and, on page 1, leaves the list empty.
     */
    @Override
    public void onSuccess(List<RecentRatedProduct> feeds) {
        if (isFirstLoadRecentReviews) {
            isFirstLoadRecentReviews = false;
            pageLoadEndDate = new Date();
        }
        // Ends the refresh spinner whether this response came from a refresh, the first load or a
        // later page.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (feeds != null) {
            mNoDataText.setVisibility(View.GONE);
            // The first page, on first load or refresh, replaces the rows instead of adding to them.
            if (PAGE_COUNT == 1) {
                mNyesteAdapter.clearItems();
            }
            mNyesteAdapter.updateLoadMoreItems(feeds);
        } else {
            mNoDataText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Plain item clicks do nothing here, since the adapter was given the position-aware listener.
     */
    @Override
    public void onItemClick(RecentRatedProduct obj) {

    }

    @Override
    public void showProgress() {
        showProgressDialog(getActivity());
    }

    @Override
    public void hideProgress() {
        hideProgressDialog();
    }

    @Override
    public void showError(String error) {
        Toast.makeText(mActivity, error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Requests the next page. Its rows are appended because PAGE_COUNT is then above 1.
     */
    @Override
    public void onLoadMore() {
        PAGE_COUNT += 1;
        mPresenter.loadRecentRatedProduct(PAGE_COUNT, 20);
    }

    /**
     * Position 0 opens the product detail screen for the item's product. Any other value opens the
     * profile for the item's user id. Both screens are opened through loadFragment with true.
     */
    @Override
    public void onItemClick(RecentRatedProduct obj, int position) {
        if (position == 0) {
            loadFragment(ProductDetailFragment.newInstance(InteractionType.TapTableItem, obj.getProductId(), obj.getProductAvatar(), obj.getProductId()), true);
        } else {
            loadFragment(ProfileFragment.newInstance(InteractionType.TapTableItem, obj.getUserId(), false), true);
        }

    }

    @Override
    protected int getResourceLayout() {
        return R.layout.fragment_feed_tab_layout;
    }

    /**
     * Ignores the given page and always reports this screen as SessionPage.NyesteFragment.
     */
    @Override
    protected void setPage(SessionPage page) {
        super.setPage(SessionPage.NyesteFragment);
    }

    /**
     * Like and share responses leave the list unchanged; for a like, the presenter has already
     * hidden the progress dialog.
     */
    @Override
    public void onLikeNyeste(String resp) {

    }

    @Override
    public void onShareNyeste(String resp) {

    }
}
