/*
 * Shows the notification inbox as a refreshable, endlessly scrolling list and opens the matching
 * screen when an entry is tapped. mapView builds the adapter over mInboxList and creates the
 * presenter; initData wires up the list, click routing and swipe refresh, then requests the first
 * page. Presenter replies either replace the list, prepend the newest entries after a pushed
 * MessageEvent, or append a further page fetched from the last entry's date. The adapter shares
 * mInboxList, so every callback edits that list and then notifies the adapter.
 */
package com.pelvera.ui.home.notification.message;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelvera.R;
import com.pelvera.data.model.Inbox;
import com.pelvera.data.model.MessageEvent;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.repository.DataRepositoryFactory;
import com.pelvera.data.source.preference.PreferenceHelper;
import com.pelvera.ui.BaseFragment;
import com.pelvera.ui.home.HomeTabActivity;
import com.pelvera.ui.home.category.product.detail.ProductDetailFragment;
import com.pelvera.ui.home.notification.NotificationPresenter;
import com.pelvera.ui.home.notification.NotificationView;
import com.pelvera.ui.home.notification.article.NotificationArticleFragment;
import com.pelvera.ui.home.profile.ProfileFragment;
import com.pelvera.util.NotificationType;
import com.pelvera.util.sessionConstants.InteractionType;
import com.pelvera.util.sessionConstants.SessionPage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotificationMessageFragment extends BaseFragment implements NotificationView, SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private NotificationPresenter mPresenter;

    private RecyclerView mRecyclerView;
    private NotificationMessageAdapter mAdapter;

    /**
     * Shared with the adapter as its items; only replace its contents, never the list object
     * itself, or the adapter keeps showing the old one.
     */
    private List<Inbox> mInboxList = new ArrayList<>();

    /**
     * isFirstLoadInbox lets pageLoadEndDate be set only once, on the first page; isLoadingMore
     * blocks a second loadMore until the pending one answers.
     */
    private boolean isFirstLoadInbox = true;
    private boolean isLoadingMore;

    private String mLanguageCode;

    public static NotificationMessageFragment newInstance(InteractionType interactionType, String aTitle, String aDetails) {
        Bundle arguments = new Bundle();
        arguments.putString("title", aTitle);
        arguments.putString("details", aDetails);
        return newInstance(NotificationMessageFragment.class, interactionType, arguments);
    }

    @Override
    protected void mapView(View rootView) {
        // The presenter is created here, so onStart, which calls mPresenter.onStart, depends on
        // mapView having run first.
        mAdapter = new NotificationMessageAdapter(this.mInboxList);
        mRecyclerView = rootView.findViewById(R.id.notification_recyclerView);
        mSwipeRefreshLayout = rootView.findViewById(R.id.notification_swipe_container);
        DataRepository repository = DataRepositoryFactory.createDataRepository(getActivity());
        this.mPresenter = new NotificationPresenter(repository, this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers for pushed events only while the fragment is started; onStop undoes this.
        mPresenter.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mPresenter.onStop();
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle(getResources().getString(R.string.Inbox));
        showBackArrow(true);
        shouldShowNotification(false);
        setHasOptionsMenu(true);

        // Opening the inbox clears the stored unread flag.
        PreferenceHelper.getInstance(getContext()).setHasUnreadNotifications(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), layoutManager.getOrientation());

        // Stable ids come from the adapter's getItemId, which returns the entry id.
        mAdapter.setHasStableIds(true);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires on every scroll step that leaves the last entry visible; the isLoadingMore
                // check in loadMore keeps this to one request at a time. The empty check matters
                // because, with no items, both the last visible position and size() - 1 are -1,
                // and get(-1) would then be called.
                if (!mInboxList.isEmpty()
                        && layoutManager.findLastVisibleItemPosition() == mInboxList.size() - 1) {
                    Inbox lastItem = mInboxList.get(mInboxList.size() - 1);
                    // The last entry's date is passed as the date cursor for the next page.
                    loadMore(PAGE_SIZE, lastItem.getDate());
                }
            }
        });

        mAdapter.setOnItemRecyclerClickListener(item -> {
            // Assumes the host activity is HomeTabActivity; the cast fails otherwise.
            HomeTabActivity homeTabActivity = (HomeTabActivity) getActivity();
            int currentUserId = PreferenceHelper.getInstance(homeTabActivity).getUserId();

            int currentType = item.getType();
            // The entry's integer type picks the screen to open; a type with no case below opens
            // nothing.
            NotificationType notiType = NotificationType.fromInteger(currentType);

            switch (notiType) {
                case Custom:
                    // Custom entries open the article screen, with the message as title and the
                    // HTML content as body.
                    NotificationArticleFragment notiArticleFrag = NotificationArticleFragment.newInstance(
                            InteractionType.TapTableItem, item.getMessage(), item.getHtmlContent());
                    homeTabActivity.loadNewFragment(notiArticleFrag);
                    break;
                case NewProduct:
                case ReviewedProduct:
                case NewProductInBrand:
                    ProductDetailFragment productDetailFragmentNewProduct =
                            ProductDetailFragment.newInstance(InteractionType.TapTableItem, item.getProductId(), "", currentUserId);
                    homeTabActivity.loadNewFragment(productDetailFragmentNewProduct);
                    break;
                // Reply notifications also pass the subject id to the product detail screen, and
                // replies to replies add the related subject id as well.
                case ReviewReplied:
                    ProductDetailFragment productDetailFragmentReviewReplied =
                            ProductDetailFragment.newInstance(InteractionType.TapTableItem, item.getProductId(), "", currentUserId, item.getSubjectId());
                    homeTabActivity.loadNewFragment(productDetailFragmentReviewReplied);
                    break;
                case ReviewReplyReplied:
                    ProductDetailFragment productDetailFragmentReviewReplyReplied =
                            ProductDetailFragment.newInstance(InteractionType.TapTableItem, item.getProductId(), "", currentUserId, item.getSubjectId(), item.getSubjectRelatedId());
                    homeTabActivity.loadNewFragment(productDetailFragmentReviewReplyReplied);
                    break;
                case ReviewLiked:
                case NewFollower:
                    // Likes and new followers open the profile of the subject id.
                    ProfileFragment profileFragment = ProfileFragment.newInstance(InteractionType.TapTableItem, item.getSubjectId());
                    homeTabActivity.loadNewFragment(profileFragment);
                    break;
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_dark, android.R.color.holo_orange_dark, android.R.color.holo_blue_dark);
        // Shown until the first onLoadListInbox or showError.
        mSwipeRefreshLayout.setRefreshing(true);

        mLanguageCode = PreferenceHelper.getInstance(getContext()).getLanguageCode();
        // The language code is read once here and reused by every later request from this
        // fragment.
        refreshData();

    }


    public NotificationMessageFragment() {
    }

    public static NotificationMessageFragment newInstance() {
        return new NotificationMessageFragment();
    }


    @Override
    protected void destroyView() {

    }

    @Override
    protected int getResourceLayout() {
        return R.layout.activity_notification;
    }

    @Override
    protected void setPage(SessionPage sessionPage) {
        super.setPage(SessionPage.NotificationMessageFragment);
    }

    @Override
    public void onLoadListInbox(List<Inbox> inboxList) {
        // pageLoadEndDate records when the first page arrived, and later refreshes do not change
        // it.
        if (isFirstLoadInbox) {
            isFirstLoadInbox = false;
            pageLoadEndDate = new Date();
        }
        mSwipeRefreshLayout.setRefreshing(false);
        // A refresh replaces the whole list in place rather than merging with it.
        mInboxList.clear();
        mInboxList.addAll(inboxList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNotificationReceived(MessageEvent event) {
        // Each pushed event asks only for the single newest entry.
        mPresenter.fetchNewProduct(mLanguageCode, 1);
    }

    @Override
    public void onNewInboxList(List<Inbox> inboxList) {
        // Entries already present, by Inbox equality, are skipped. Each new one goes to index 0,
        // so a reply of [a, b] ends up shown as b, a at the top.
        for (Inbox inbox : inboxList) {
            if (!mInboxList.contains(inbox)) {
                mInboxList.add(0, inbox);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onInboxLoadMore(List<Inbox> inboxList) {
        // Appends entries in reply order, again skipping any already present.
        for (Inbox inbox : inboxList) {
            if (!mInboxList.contains(inbox)) {
                mInboxList.add(inbox);
            }
        }
        mAdapter.notifyDataSetChanged();
        // Reset here and in showError, so a failed page can be asked for again.
        isLoadingMore = false;
    }


    /**
     * Pull-to-refresh reloads the first page the same way initData does.
     */
    @Override
    public void onRefresh() {
        refreshData();
    }

    private void refreshData() {
        // Sends no date cursor, with PAGE_SIZE as the limit.
        mPresenter.loadInbox(mLanguageCode, null, PAGE_SIZE);
    }

    /**
     * Page size for both the first page and each further page.
     */
    static final int PAGE_SIZE = 15;

    private void loadMore(int limit, String lastDate) {
        // Drops calls while a page is pending; the flag is set before the request, so repeated
        // scroll events in the meantime return here.
        if (isLoadingMore)
            return;
        isLoadingMore = true;
        mPresenter.loadMore(mLanguageCode, limit, lastDate);
    }

    @Override
    public void showProgress() {
        // ignore
    }

    @Override
    public void hideProgress() {
        // ignore
    }

    @Override
    public void showError(String message) {
        // Stops the refresh spinner whichever request failed.
        mSwipeRefreshLayout.setRefreshing(false);
        isLoadingMore = false;
        Toast.makeText(mSwipeRefreshLayout.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
