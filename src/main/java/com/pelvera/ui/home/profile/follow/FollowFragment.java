/*
 * Shows one user's followers or followed accounts in a single list, switching between two adapters
 * that share the same RecyclerView. A tab tap resets paging and loads the first page of 20.
 * Scrolling to the end asks the presenter for the next page of the active tab, and each loaded
 * page is appended to that tab's adapter. A follow or unfollow tap stores the row position first,
 * and the presenter's success callbacks later use that stored position with the current tab to
 * update or remove the row. An avatar tap opens the tapped user's profile instead.
 */
package com.pelvera.ui.home.profile.follow;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvera.R;
import com.pelvera.data.model.Follow;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.repository.DataRepositoryFactory;
import com.pelvera.data.source.preference.PreferenceHelper;
import com.pelvera.ui.BaseFragment;
import com.pelvera.ui.OnItemAtPostionRecyclerClickListener;
import com.pelvera.ui.OnLoadMoreListener;
import com.pelvera.ui.dialog.UnfollowDialog;
import com.pelvera.ui.home.profile.ProfileFragment;
import com.pelvera.util.sessionConstants.InteractionType;
import com.pelvera.util.sessionConstants.SessionPage;

import java.util.Date;
import java.util.List;

public class FollowFragment extends BaseFragment implements FollowView, View.OnClickListener, OnItemAtPostionRecyclerClickListener<Follow>, OnLoadMoreListener {

    /**
     * Argument keys written by newInstance and read back in initData; the two sides must use the
     * same keys.
     */
    private static final String PARAM_USER_ID = "userId";
    private static final String PARAM_FOLLOW_TYPE = "followType";
    private static final int TAB_FOLLOWER = 1;
    private static final int TAB_FOLLOWING = 2;

    private FollowPresenter mPresenter;
    private Button mFollowerButton;
    private Button mFollowingButton;
    private RecyclerView mFollowUserRecyclerView;

    private FollowAdapter mFollowerAdapter;
    private FollowAdapter mFollowingAdapter;

    private int mUserId;
    /**
     * Page number of the active tab. It is reset to 1 on every tab switch and raised by one per
     * load-more request, and because both tabs share it, switching tabs restarts paging.
     */
    private int PAGE_COUNT = 1;
    private int mFollowType = TAB_FOLLOWER;
    /**
     * Row position of the last follow-button tap. The follow and unfollow result callbacks read it
     * and assume it still points at the same row.
     */
    private int mPositionSelected = 0;
    /**
     * Tab the screen opened on. Only the first page load of that tab records pageLoadEndDate,
     * guarded by the matching first-load flag.
     */
    private int mInitialFollowType = TAB_FOLLOWER;
    private boolean isFirstLoadFollower = true;
    private boolean isFirstLoadFollowing = true;

    public static FollowFragment newInstance(InteractionType actionType, int userId, int followType) {
        Bundle bundle = new Bundle();
        bundle.putInt(PARAM_USER_ID, userId);
        bundle.putInt(PARAM_FOLLOW_TYPE, followType);

        return BaseFragment.newInstance(FollowFragment.class, actionType, bundle);
    }

    @Override
    protected void mapView(View view) {
        mFollowerButton = view.findViewById(R.id.btn_follow_user_follower);
        mFollowingButton = view.findViewById(R.id.btn_follow_user_following);
        mFollowUserRecyclerView = view.findViewById(R.id.follow_user_recyclerView);

        mFollowingButton.setOnClickListener(this);
        mFollowerButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();

        showBackArrow(true);
        shouldShowNotification(false);
        setHasOptionsMenu(true);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mUserId = bundle.getInt(PARAM_USER_ID);
            // Both fields start from the argument; mFollowType then follows tab switches while
            // mInitialFollowType stays fixed.
            mInitialFollowType = mFollowType = bundle.getInt(PARAM_FOLLOW_TYPE);
        }

        DataRepository dataRepository = DataRepositoryFactory.createDataRepository(getContext());
        mPresenter = new FollowPresenter(getContext(), dataRepository, this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mFollowUserRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), layoutManager.getOrientation());
        mFollowUserRecyclerView.addItemDecoration(dividerItemDecoration);

        // Each tab keeps its own adapter. Both attach to the same RecyclerView and both report
        // load-more requests and item clicks back here.
        mFollowerAdapter = new FollowAdapter(mFollowUserRecyclerView);
        mFollowerAdapter.setLoadMoreListener(this);
        mFollowerAdapter.setOnItemAtPositionRecyclerClickListener(this);


        mFollowingAdapter = new FollowAdapter(mFollowUserRecyclerView);
        mFollowingAdapter.setLoadMoreListener(this);
        mFollowingAdapter.setOnItemAtPositionRecyclerClickListener(this);

        // The starting tab opens through onClick, so styling, the adapter swap and the first load
        // happen in one place. A follow type other than the two tab constants selects no tab and
        // loads nothing.
        switch (mFollowType) {
            case TAB_FOLLOWER:
                onClick(mFollowerButton);
                setTitle(getString(R.string.Followers));
                break;
            case TAB_FOLLOWING:
                setTitle(getString(R.string.Following));
                onClick(mFollowingButton);
                break;
        }
    }

    @Override
    protected int getResourceLayout() {
        return R.layout.fragment_follower_user;
    }


    @Override
    public void onClick(View v) {
        mFollowerButton.setBackground(getResources().getDrawable(R.drawable.border_tab_follower_user_white));
        mFollowerButton.setTextColor(getResources().getColor(R.color.black));
        mFollowingButton.setBackground(getResources().getDrawable(R.drawable.border_tab_follower_user_white));
        mFollowingButton.setTextColor(getResources().getColor(R.color.black));

        v.setBackground(getResources().getDrawable(R.drawable.border_tab_follower_user_black));
        ((Button) v).setTextColor(getResources().getColor(R.color.white));

        switch (v.getId()) {
            case R.id.btn_follow_user_follower:
                // The adapter's items are cleared and paging restarts, so returning to a tab
                // reloads it from page 1 instead of keeping earlier pages.
                mFollowUserRecyclerView.setAdapter(mFollowerAdapter);
                mFollowerAdapter.clearItems();
                PAGE_COUNT = 1;
                mFollowType = TAB_FOLLOWER;
                mPresenter.loadFollower(mUserId, 1, 20);
                break;
            case R.id.btn_follow_user_following:
                mFollowUserRecyclerView.setAdapter(mFollowingAdapter);
                mFollowingAdapter.clearItems();
                PAGE_COUNT = 1;
                mFollowType = TAB_FOLLOWING;
                mPresenter.loadFollowing(mUserId, 1, 20);
                break;
        }
    }

    @Override
    public void onLoadFollower(List<Follow> follows) {
        // The condition is false for the tab that was not opened first, so its flag is never
        // cleared and only one timestamp is taken.
        if (mInitialFollowType == TAB_FOLLOWER && isFirstLoadFollower) {
            isFirstLoadFollower = false;
            pageLoadEndDate = new Date();
        }
        mFollowerAdapter.updateLoadMoreItems(follows);
    }

    @Override
    public void onLoadFollowing(List<Follow> follows) {
        if (mInitialFollowType == TAB_FOLLOWING && isFirstLoadFollowing) {
            isFirstLoadFollowing = false;
            pageLoadEndDate = new Date();
        }
        mFollowingAdapter.updateLoadMoreItems(follows);
    }

    @Override
    public void onLoadUnfollow(String s) {
        switch (mFollowType) {
            case TAB_FOLLOWER:
                mFollowerAdapter.getItemByPosition(mPositionSelected).setIsFollow(false);
                mFollowerAdapter.notifyItemChanged(mPositionSelected);
                break;
            case TAB_FOLLOWING:
                // On the signed-in user's own following list the unfollowed account is removed. On
                // anyone else's list the row stays and only its flag flips. removeItem changes the
                // data and the next line sends the notification.
                if (mUserId == PreferenceHelper.getInstance(getActivity()).getUserId()) {
                    mFollowingAdapter.removeItem(mPositionSelected);
                    mFollowingAdapter.notifyItemRemoved(mPositionSelected);
                } else {
                    mFollowingAdapter.getItemByPosition(mPositionSelected).setIsFollow(false);
                    mFollowingAdapter.notifyItemChanged(mPositionSelected);
                }
                break;
        }
    }


    @Override
    public void onLoadFollow(String s) {
        // Marks the stored row as followed; on neither tab does a follow insert or remove rows.
        switch (mFollowType) {
            case TAB_FOLLOWER:
                mFollowerAdapter.getItemByPosition(mPositionSelected).setIsFollow(true);
                mFollowerAdapter.notifyItemChanged(mPositionSelected);
                break;
            case TAB_FOLLOWING:
                mFollowingAdapter.getItemByPosition(mPositionSelected).setIsFollow(true);
                mFollowingAdapter.notifyItemChanged(mPositionSelected);
                break;
        }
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
    public void showError(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoadMore() {
        // The counter is raised before the request, so after an initial page 1 the first load-more
        // asks for page 2.
        PAGE_COUNT++;
        switch (mFollowType) {
            case TAB_FOLLOWER:
                mPresenter.loadFollower(mUserId, PAGE_COUNT, 20);
                break;
            case TAB_FOLLOWING:
                mPresenter.loadFollowing(mUserId, PAGE_COUNT, 20);
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing after the parent call leaves this screen with no options menu items.
        menu.clear();
    }

    @Override
    public void onItemClick(final Follow follow, int position) {
        // A negative position comes from an avatar tap and opens that user's profile, and any
        // other position is a follow-button tap. An unfollow first asks for confirmation in a
        // dialog, while a follow is requested at once.
        if (position >= 0) {
            mPositionSelected = position;
            if (follow.getIsFollow()) {
                final UnfollowDialog dialog = UnfollowDialog.newInstance(follow.getAvatar(), follow.getFullName());
                dialog.setUnfollowDialogListener(new UnfollowDialog.UnfollowDialogListener() {
                    @Override
                    public void unfollow() {
                        mPresenter.unfollowUser(follow.getId());
                    }
                });
                dialog.show(getChildFragmentManager(), "UnfollowDialog");
            } else
                mPresenter.followUser(follow.getId());
        } else {
            loadFragment(ProfileFragment.newInstance(InteractionType.TapButton, follow.getId(), false), true);
        }
    }

    @Override
    protected void setPage(SessionPage page) {
        // The argument is ignored; this screen always reports its own page constant.
        super.setPage(SessionPage.FollowFragment);
    }

    @Override
    protected void destroyView() {

    }
}
