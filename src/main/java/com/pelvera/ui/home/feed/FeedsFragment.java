/*
 * Hosts the feed screen: a row of three tab layouts above a frame into which one of three child
 * fragments is loaded. mapView first records whether the frame exists and binds the views;
 * initData then loads a child only when the frame is present. A tap on any tab goes through
 * onTabSelected, which stores the tab number in tapId and calls changeTab to recolor the tabs and
 * swap the child fragment. tapId is the one piece of state shared by the tap handler, changeTab
 * and initData.
 */
package com.pelvera.ui.home.feed;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvera.R;
import com.pelvera.ui.BaseFragment;
import com.pelvera.ui.home.feed.beautyfeed.BeautyFeedFragment;
import com.pelvera.ui.home.feed.nyeste.NyesteFragment;
import com.pelvera.ui.home.feed.topprofile.TopProfileFragment;
import com.pelvera.util.sessionConstants.InteractionType;
import com.pelvera.util.sessionConstants.SessionPage;

public class FeedsFragment extends BaseFragment {

    @BindView(R.id.feed_tab_latest_layout)
    RelativeLayout tabLatestLayout;

    @BindView(R.id.feed_tab_latest_textView)
    TextView tabLatestTextView;

    @BindView(R.id.beauty_heart)
    ImageView mBeautyImageView;

    @BindView(R.id.nyeste_heart)
    ImageView mNyesteImageView;

    @BindView(R.id.top_profile_heart)
    ImageView mTopProfileImageView;

    @BindView(R.id.feed_tab_following_layout)
    RelativeLayout tabFollowingLayout;

    @BindView(R.id.feed_tab_following_textView)
    TextView tabFollowingTextView;

    @BindView(R.id.feed_tab_top_profile_layout)
    RelativeLayout tabTopProfileLayout;

    @BindView(R.id.feed_tab_top_profile_textView)
    TextView tabTopProfileTextView;

    /**
     * Selected tab: 0 before any tap, then 1 for latest, 2 for following and 3 for top profile, as
     * set in onTabSelected; changeTab acts only on 1 to 3.
     */
    int tapId;

    /**
     * Overwritten in mapView from whether the layout holds the child frame; when false, initData
     * returns early and no child fragment is loaded.
     */
    boolean isFragmentActive = true;

    public static FeedsFragment newInstance(InteractionType interactionType) {
        return BaseFragment.newInstance(FeedsFragment.class, interactionType, null);
    }

    @Override
    protected int getResourceLayout() {
        return R.layout.fragment_feeds;
    }

    @Override
    protected void mapView(View view) {
        FrameLayout frameLayout = view.findViewById(R.id.frame_feed_tab_layout);
        // Checked before binding because loadFragmentTo needs this frame as its target; initData
        // reads the flag to skip loading when it is absent.
        isFragmentActive = frameLayout != null;
        ButterKnife.bind(this, view);
    }

    @Override
    protected void destroyView() {

    }

    @Override
    protected void initData() {
        super.initData();
        if (!isFragmentActive) {
            return;
        }
        // With no tab chosen yet, the title is set and the beauty feed is loaded without
        // recoloring any tab; otherwise changeTab reapplies the stored tab, so tapId 2 loads
        // NyesteFragment and highlights the following tab.
        if (tapId == 0) {
            setTitle(getString(R.string.Feed));
            loadFragmentTo(BeautyFeedFragment.newInstance(InteractionType.TapButton), R.id.frame_feed_tab_layout, false);
        } else {
            changeTab();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume whichever child tab is showing: the back arrow is hidden and
        // notifications are enabled.
        showBackArrow(false);
        shouldShowNotification(true);
    }

    /**
     * Highlights the tab matching tapId in pink, whitens the other two and replaces the frame's
     * content with that tab's fragment. Any tapId outside 1 to 3, including 0, changes nothing.
     */
    void changeTab() {
        switch (tapId) {
            case 1:
                tabLatestLayout.setBackgroundColor(getResources().getColor(R.color.Official_Pink));
                tabFollowingLayout.setBackgroundColor(Color.WHITE);
                tabTopProfileLayout.setBackgroundColor(Color.WHITE);
                loadFragmentTo(BeautyFeedFragment.newInstance(InteractionType.TapButton), R.id.frame_feed_tab_layout, false);
                break;
            case 2:
                tabFollowingLayout.setBackgroundColor(getResources().getColor(R.color.Official_Pink));
                tabTopProfileLayout.setBackgroundColor(Color.WHITE);
                tabLatestLayout.setBackgroundColor(Color.WHITE);
                loadFragmentTo(NyesteFragment.newInstance(InteractionType.TapButton), R.id.frame_feed_tab_layout, false);
                break;
            case 3:
                tabTopProfileLayout.setBackgroundColor(getResources().getColor(R.color.Official_Pink));
                tabFollowingLayout.setBackgroundColor(Color.WHITE);
                tabLatestLayout.setBackgroundColor(Color.WHITE);
                loadFragmentTo(TopProfileFragment.newInstance(InteractionType.TapButton), R.id.frame_feed_tab_layout, false);
                break;
        }
    }

    /**
     * All three tab layouts share this handler. It whitens every tab and highlights the tapped
     * view, then changeTab repeats the same coloring for the chosen tapId; a tap on the top
     * profile layout, for example, sets tapId to 3 and loads TopProfileFragment.
     */
    @OnClick({R.id.feed_tab_latest_layout, R.id.feed_tab_following_layout, R.id.feed_tab_top_profile_layout})
    void onTabSelected(View view) {
        tabLatestLayout.setBackgroundColor(getResources().getColor(R.color.white));
        tabFollowingLayout.setBackgroundColor(getResources().getColor(R.color.white));
        tabTopProfileLayout.setBackgroundColor(getResources().getColor(R.color.white));
        view.setBackgroundColor(getResources().getColor(R.color.Official_Pink));
        switch (view.getId()) {
            case R.id.feed_tab_latest_layout:
                tapId = 1;
                changeTab();
                break;
            case R.id.feed_tab_following_layout:
                tapId = 2;
                changeTab();
                break;
            case R.id.feed_tab_top_profile_layout:
                tapId = 3;
                changeTab();
                break;
        }
    }

    @Override
    protected void setPage(SessionPage page) {
        // Ignores the page passed in and always reports SessionPage.FeedsFragment to the base
        // class.
        super.setPage(SessionPage.FeedsFragment);
    }

}
