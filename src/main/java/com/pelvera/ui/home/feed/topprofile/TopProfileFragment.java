/*
 * Shows the list of top profiles, loaded once when initData runs, and lets the user follow or
 * unfollow them or open a profile. Pull-to-refresh is turned off. A follow tap records the row
 * position in mSelectedIndex. For a profile not yet followed, it asks the presenter to follow. For
 * one already followed, it opens UnfollowDialog, whose confirmation asks the presenter to
 * unfollow. The presenter answers through onFollowerUser or onUnFollowerUser, which flip the
 * followed flag of the recorded row and redraw only that row.
 */
package com.pelvera.ui.home.feed.topprofile;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelvera.R;
import com.pelvera.data.model.Profile;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.repository.DataRepositoryFactory;
import com.pelvera.ui.BaseFragment;
import com.pelvera.ui.OnItemRecyclerClickListener;
import com.pelvera.ui.dialog.UnfollowDialog;
import com.pelvera.ui.home.profile.ProfileFragment;
import com.pelvera.util.sessionConstants.InteractionType;
import com.pelvera.util.sessionConstants.SessionPage;

import java.util.Date;
import java.util.List;

public class TopProfileFragment extends BaseFragment implements TopProfileView, OnItemRecyclerClickListener<Profile> {
    /**
     * Used by showError to build its Toast.
     */
    private Activity mActivity;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private View mNoDataText;
    private TopProfileAdapter mTopProfileAdapter;
    private TopProfilePresenter mPresenter;
    /**
     * Row position of the most recent follow tap, which the follow and unfollow results update. If
     * row 3 was tapped and the follow succeeds, row 3 is marked followed and redrawn.
     */
    private int mSelectedIndex = 0;
    /**
     * Makes onSuccess set pageLoadEndDate only for the first response.
     */
    private boolean isFirstLoadTopProfiles = true;

    public static TopProfileFragment newInstance(InteractionType interactionType) {

        return BaseFragment.newInstance(TopProfileFragment.class, interactionType, null);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    protected void mapView(final View view) {
        mRecyclerView = view.findViewById(R.id.feed_tab_recyclerView);
        mNoDataText = view.findViewById(R.id.no_data_view);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // The layout is the same one the feed tab uses, and the refresh gesture is switched off
        // here.
        swipeRefreshLayout.setEnabled(false);
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle(getString(R.string.Feed));
        DataRepository dataRepository = DataRepositoryFactory.createDataRepository(getActivity());
        mPresenter = new TopProfilePresenter(getContext(), dataRepository, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Draws a divider between rows along the list's orientation.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), linearLayoutManager.getOrientation());
        mRecyclerView.addItemDecoration(itemDecoration);
        mTopProfileAdapter = new TopProfileAdapter(getActivity());
        mTopProfileAdapter.setOnItemRecyclerClickListener(this);
        mTopProfileAdapter.setFollowUserListener(new TopProfileAdapter.FollowUserListener() {
            @Override
            public void followUser(Profile profile, int index) {
                mSelectedIndex = index;
                // Nothing happens if the presenter has not been created.
                if (mPresenter != null) {
                    if (profile.isFollowed()) {
                        // Unfollowing needs a confirmation: the dialog shows the avatar and name,
                        // and only its unfollow callback sends the request.
                        UnfollowDialog dialog = UnfollowDialog.newInstance(profile.getAvatar(), profile.getFullName());
                        dialog.show(getChildFragmentManager(), "UnfollowDialog");
                        dialog.setUnfollowDialogListener(new UnfollowDialog.UnfollowDialogListener() {
                            @Override
                            public void unfollow() {
                                mPresenter.unfollowUser(profile.getId());
                            }
                        });
                    } else {
                        mPresenter.followUser(profile.getId());
                    }
                }
            }
        });
        mRecyclerView.setAdapter(mTopProfileAdapter);
        // Requests the list once; this screen has no load-more or refresh path to request it
        // again.
        mPresenter.loadTopProfile();


    }


    @Override
    protected void destroyView() {
        hideProgressDialog();
    }


    /**
     * A null result shows the empty-state view and keeps the current rows. Otherwise the list goes
     * to updateItems and the empty-state view is hidden.
     */
    @Override
    public void onSuccess(List<Profile> resp) {
        if (isFirstLoadTopProfiles) {
            isFirstLoadTopProfiles = false;
            pageLoadEndDate = new Date();
        }
        if (resp != null) {
            mTopProfileAdapter.updateItems(resp);
            mNoDataText.setVisibility(View.GONE);
        } else {
            mNoDataText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFollowerUser(String resp) {
        // Sets the flag on the stored Profile itself, so the redraw and any later bind of that row
        // show Following.
        mTopProfileAdapter.getItemByPosition(mSelectedIndex).setFollowed(true);
        mTopProfileAdapter.notifyItemChanged(mSelectedIndex);
    }

    @Override
    public void onUnFollowerUser(String resp) {
        // Clears the flag the same way, so the row shows the Follow style again.
        mTopProfileAdapter.getItemByPosition(mSelectedIndex).setFollowed(false);
        mTopProfileAdapter.notifyItemChanged(mSelectedIndex);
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
     * Taps on a row's avatar, name, product count or badge open that user's profile.
     */
    @Override
    public void onItemClick(Profile obj) {
        loadFragment(ProfileFragment.newInstance(InteractionType.TapTableItem, obj.getId(), false), true);
    }

    @Override
    protected int getResourceLayout() {
        return R.layout.fragment_feed_tab_layout;
    }

    /**
     * Ignores the given page and always reports SessionPage.TopProfileFragment.
     */
    @Override
    protected void setPage(SessionPage page) {
        super.setPage(SessionPage.TopProfileFragment);
    }
}
