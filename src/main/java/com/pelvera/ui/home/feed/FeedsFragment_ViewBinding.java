/*
 * Connects a FeedsFragment to its inflated views: the constructor looks up each view by id, casts
 * it to the field's type, stores it on the fragment and routes clicks on the three tab layouts to
 * onTabSelected. unbind reverses this by clearing the fragment's fields and the click listeners,
 * and it may run only once per binding. The three view fields keep the clickable layouts so that
 * their listeners can be removed later.
 */
package com.pelvera.ui.home.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvera.R;

public class FeedsFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, so a second unbind finds it null and throws.
   */
  private FeedsFragment target;

  /**
   * Holds the latest tab layout so unbind can detach its click listener; the next two fields do
   * the same for the following and top profile layouts.
   */
  private View view7f090134;

  private View view7f090132;

  private View view7f090137;

  @UiThread
  public FeedsFragment_ViewBinding(final FeedsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description if the id is missing, so a layout
    // without this tab cannot be bound.
    view = Utils.findRequiredView(source, R.id.feed_tab_latest_layout, "field 'tabLatestLayout' and method 'onTabSelected'");
    target.tabLatestLayout = Utils.castView(view, R.id.feed_tab_latest_layout, "field 'tabLatestLayout'", RelativeLayout.class);
    view7f090134 = view;
    // DebouncingOnClickListener collapses taps that arrive in quick succession into one call, so a
    // rapid double tap reaches onTabSelected once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabSelected(p0);
      }
    });
    target.tabLatestTextView = Utils.findRequiredViewAsType(source, R.id.feed_tab_latest_textView, "field 'tabLatestTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.feed_tab_following_layout, "field 'tabFollowingLayout' and method 'onTabSelected'");
    target.tabFollowingLayout = Utils.castView(view, R.id.feed_tab_following_layout, "field 'tabFollowingLayout'", RelativeLayout.class);
    view7f090132 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabSelected(p0);
      }
    });
    target.tabFollowingTextView = Utils.findRequiredViewAsType(source, R.id.feed_tab_following_textView, "field 'tabFollowingTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.feed_tab_top_profile_layout, "field 'tabTopProfileLayout' and method 'onTabSelected'");
    target.tabTopProfileLayout = Utils.castView(view, R.id.feed_tab_top_profile_layout, "field 'tabTopProfileLayout'", RelativeLayout.class);
    view7f090137 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabSelected(p0);
      }
    });
    target.tabTopProfileTextView = Utils.findRequiredViewAsType(source, R.id.feed_tab_top_profile_textView, "field 'tabTopProfileTextView'", TextView.class);
    target.mTopProfileImageView = Utils.findRequiredViewAsType(source, R.id.top_profile_heart, "field 'mTopProfileImageView'", ImageView.class);
    target.mBeautyImageView = Utils.findRequiredViewAsType(source, R.id.beauty_heart, "field 'mBeautyImageView'", ImageView.class);
    target.mNyesteImageView = Utils.findRequiredViewAsType(source, R.id.nyeste_heart, "field 'mNyesteImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    FeedsFragment target = this.target;
    // Guards against a double unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the fragment drop its references to views it no longer shows.
    target.tabLatestLayout = null;
    target.tabLatestTextView = null;
    target.tabFollowingLayout = null;
    target.tabFollowingTextView = null;
    target.tabTopProfileLayout = null;
    target.tabTopProfileTextView = null;
    target.mTopProfileImageView = null;
    target.mBeautyImageView = null;
    target.mNyesteImageView = null;

    // Each listener captures target, so removing it also drops the view's reference to the
    // fragment.
    view7f090134.setOnClickListener(null);
    view7f090134 = null;
    view7f090132.setOnClickListener(null);
    view7f090132 = null;
    view7f090137.setOnClickListener(null);
    view7f090137 = null;
  }
}
