/*
 * Shows a paged feed list and acts as the view for a presenter that loads it and posts likes,
 * shares and comments. initData sets up the RecyclerView, its adapter and the adapter's listeners,
 * then requests page one. Each page comes back through onSuccess and is appended to the list.
 * onLoadMore advances the shared page counter, so each later request asks for the next page in the
 * language read at start-up. Taps open a detail fragment or a like-list activity.
 */
package com.pelvera.ui.home.feed.beautyfeed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelvera.R;
import com.pelvera.data.DataUtils;
import com.pelvera.data.model.Feed;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.repository.DataRepositoryFactory;
import com.pelvera.data.source.preference.PreferenceHelper;
import com.pelvera.ui.BaseFragment;
import com.pelvera.ui.OnItemAtPostionRecyclerClickListener;
import com.pelvera.ui.OnItemRecyclerClickListener;
import com.pelvera.ui.OnLoadMoreListener;
import com.pelvera.ui.dialog.ShareFeedDialog;
import com.pelvera.ui.home.feed.beautyfeed.detail.BeautyFeedDetailFragment;
import com.pelvera.ui.home.feed.like.LikeActivity;
import com.pelvera.util.AppUtils;
import com.pelvera.util.sessionConstants.InteractionType;
import com.pelvera.util.sessionConstants.SessionPage;

import java.util.Date;
import java.util.List;

/**
 * Lists feed items page by page, twenty at a time, and shows a placeholder view when a load
 * returns no items and none are listed.
 */
public class BeautyFeedFragment extends BaseFragment implements BeautyFeedView,
        OnItemRecyclerClickListener<Feed>, OnLoadMoreListener, OnItemAtPostionRecyclerClickListener<Feed>{

    private RecyclerView mRecyclerView;
    private BeautyFeedAdapter mBeautyFeedAdapter;
    private BeautyFeedPresenter mPresenter;
    /**
     * Number of the last requested page: it starts at 1 and only grows, by one per load-more.
     */
    private int PAGE_COUNT = 1;
    /**
     * Read once in initData, so every later page uses the same language as the first even if the
     * preference changes.
     */
    private String mLanguageCode;
    /**
     * Placeholder view, shown only when a load returns nothing and the adapter is still empty.
     */
    private View mNoDataText;
    private Activity mActivity;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * True until the first onSuccess, which uses it to set pageLoadEndDate exactly once.
     */
    private boolean isFirstLoadFeed = true;

    public static BeautyFeedFragment newInstance(InteractionType interactionType) {
        return newInstance(BeautyFeedFragment.class, interactionType, null);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Builds a fresh presenter on every resume and replaces the one from initData, so later
        // like, share, comment and load-more calls go through the newest instance.
        DataRepository dataRepository =
                DataRepositoryFactory
                        .createDataRepository(getActivity());
        mPresenter = new BeautyFeedPresenter(getContext(), dataRepository, this);
    }

    @Override
    protected int getResourceLayout() {
        return R.layout.fragment_feed_tab_layout;
    }

    @Override
    protected void mapView(View view) {
        mRecyclerView = view.findViewById(R.id.feed_tab_recyclerView);
        mNoDataText = view.findViewById(R.id.no_data_view);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh is turned off, so new items arrive only through load-more.
        swipeRefreshLayout.setEnabled(false);
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle(getString(R.string.Feed));
        DataRepository dataRepository =
                DataRepositoryFactory
                        .createDataRepository(getActivity());
        // The presenter must exist before the first page request at the end of this method.
        mPresenter = new BeautyFeedPresenter(getContext(), dataRepository, this);
        // set layout
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        DividerItemDecoration divider = new DividerItemDecoration(
                mRecyclerView.getContext(), layoutManager.getOrientation());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(divider);
        // set adapter
        mBeautyFeedAdapter = new BeautyFeedAdapter(getActivity(), mRecyclerView, getChildFragmentManager());
        mBeautyFeedAdapter.setOnItemRecyclerClickListener(this);
        mBeautyFeedAdapter.setOnItemAtPositionRecyclerClickListener(this);
        mBeautyFeedAdapter.setLoadMoreListener(this);
        // Like and comment just forward the id, and for comments the text, to the presenter. Share
        // first opens a dialog and acts only when that dialog calls back.
        mBeautyFeedAdapter.setLikeAndShareFeedListener(new BeautyFeedAdapter.LikeFeedListener() {
            @Override
            public void likeFeed(int id) {
                mPresenter.likeFeed(id);
            }
        }, new BeautyFeedAdapter.ShareFeedListener() {
            @Override
            public void shareFeed(final Feed feed, final int position) {
                ShareFeedDialog shareFeedDialog = ShareFeedDialog.newInstance(feed.getTitle(), feed.getCoverUrl(), feed.getContent());
                shareFeedDialog.show(getChildFragmentManager(),"shareDialog");
                shareFeedDialog.setShareFeedDialogListener(new ShareFeedDialog.ShareFeedDialogListener() {
                    @Override
                    public void shareFeed() {
                        // Raises the share count of the row captured when the dialog opened, e.g.
                        // from 4 to 5, and redraws that row before the share request is sent.
                        mBeautyFeedAdapter.getItemByPosition(position).setTotalShare(mBeautyFeedAdapter.getItemByPosition(position).getTotalShare() + 1);
                        mBeautyFeedAdapter.notifyItemChanged(position);
                        mPresenter.shareFeed(feed.getId());
                    }
                });
            }
        }, new BeautyFeedAdapter.CommentFeedListener() {
            @Override
            public void commentFeed(int id, String text) {
                mPresenter.commentFeed(id, text);
            }
        });
        mRecyclerView.setAdapter(mBeautyFeedAdapter);
        // load data
        mLanguageCode = PreferenceHelper.getInstance(getActivity()).getLanguageCode();
        // Requests page 1 with 20 items per page; onLoadMore later asks for pages 2, 3 and so on
        // with the same size.
        mPresenter.loadBeautyFeed(PAGE_COUNT, 20, mLanguageCode);
        DataUtils.previousLanguage = mLanguageCode;
    }

    @Override
    protected void destroyView() {
        // Hides any progress dialog that a pending request left showing when the view goes away.
        hideProgressDialog();
    }

    /**
     * Errors from every presenter request arrive here after progress is hidden, and nothing more
     * is shown.
     */
    @Override
    public void showError(String message) {

    }

    @Override
    public void onSuccess(List<Feed> feeds) {
        // Only the first successful load, even an empty one, records the load end time.
        if (isFirstLoadFeed) {
            isFirstLoadFeed = false;
            pageLoadEndDate = new Date();
        }

        // Non-empty pages are appended; an empty page shows the placeholder only when nothing is
        // listed yet.
        if (!feeds.isEmpty()) {
            mNoDataText.setVisibility(View.GONE);
            mBeautyFeedAdapter.updateLoadMoreItems(feeds);
            mBeautyFeedAdapter.notifyDataSetChanged();
        } else {
            // An empty later page leaves the existing rows and the hidden placeholder as they are.
            // For example, an empty page 3 after 40 items keeps all 40 rows.
            if (mBeautyFeedAdapter.getItemCount() == 0) {
                mNoDataText.setVisibility(View.VISIBLE);
            }
            mBeautyFeedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSurveyBack(String message) {
    }

    @Override
    public void onLikeFeed(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onShareFeed(String message) {
    }

    @Override
    public void onCommentFeed(String message) {
        // Closes the keyboard once a comment is posted; a failed comment goes to showError
        // instead.
        AppUtils.hideSoftKeyboard(getActivity());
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
    public void onLoadMore() {
        // The counter is incremented before the request, so after two load-more calls page 3 is
        // requested.
        PAGE_COUNT++;
        mPresenter.loadBeautyFeed(PAGE_COUNT, 20, mLanguageCode);
    }

    @Override
    public void onItemClick(Feed data) {
        BeautyFeedDetailFragment beautyFeedDetailFragment = BeautyFeedDetailFragment.newInstance(InteractionType.TapTableItem,data, false);
        loadFragment(beautyFeedDetailFragment, true);
    }

    @Override
    public void onItemClick(Feed data, int position) {
        // A position value of 1 opens the detail fragment with its flag set to true. Any other
        // value opens LikeActivity for this feed's id.
        if (position == 1) {
            BeautyFeedDetailFragment beautyFeedDetailFragment = BeautyFeedDetailFragment.newInstance(InteractionType.TapTableItem, data, true);
            loadFragment(beautyFeedDetailFragment, true);
        } else {
            Intent intent = new Intent(getActivity(), LikeActivity.class);
            intent.putExtra("FeedId", data.getId());
            startActivity(InteractionType.TapTableItem, intent);
        }
    }

    @Override
    protected void setPage(SessionPage page) {
        // Ignores the page passed in and always reports this screen's own session page.
        super.setPage(SessionPage.BeautyFeedFragment);
    }
}
