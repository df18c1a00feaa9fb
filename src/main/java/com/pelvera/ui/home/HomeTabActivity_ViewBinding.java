/*
 * Finds HomeTabActivity's views by id under a root view, stores them in the activity's fields, and
 * attaches debounced click listeners that forward taps to the activity. The three bottom tab
 * buttons all call onTabSelected, which gets the tapped view so it can tell them apart. The bell
 * calls onNotificationClick. Each clickable view is also kept in a field here so unbind can remove
 * its listener. Bindings can be cleared only once, and after that the activity's bound fields are
 * null.
 */
package com.pelvera.ui.home;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvera.R;

/**
 * Binds HomeTabActivity's fields by view id, routes the three bottom tab buttons to onTabSelected
 * and the bell to onNotificationClick.
 */
public class HomeTabActivity_ViewBinding implements Unbinder {
  private HomeTabActivity target;

  private View categoryButtonClickView;

  private View feedsButtonClickView;

  private View barCodeScannerButtonClickView;

  private View btnNotificationClickView;

  @UiThread
  public HomeTabActivity_ViewBinding(HomeTabActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set
    // before this binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeTabActivity_ViewBinding(final HomeTabActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing from the layout or has the wrong type. The
    // description string names the field and method in that error.
    target.wbMakeInfluence = Utils.findRequiredViewAsType(source, R.id.wbMakeInfluence, "field 'wbMakeInfluence'", WebView.class);
    view = Utils.findRequiredView(source, R.id.home_bottom_tab_category_imageButton, "field 'mCategoryButton' and method 'onTabSelected'");
    target.mCategoryButton = view;
    categoryButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabSelected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_bottom_tab_feeds_imageButton, "field 'mFeedsButton' and method 'onTabSelected'");
    target.mFeedsButton = view;
    feedsButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabSelected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_bottom_tab_barcode_scanner_imageButton, "field 'mBarCodeScannerButton' and method 'onTabSelected'");
    target.mBarCodeScannerButton = view;
    barCodeScannerButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabSelected(p0);
      }
    });
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.home_bottom_tab_bar, "field 'mBottomLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_notification, "field 'mBtnNotification' and method 'onNotificationClick'");
    // Only the bell is cast to ImageButton. The tab buttons are kept as plain View fields.
    target.mBtnNotification = Utils.castView(view, R.id.btn_notification, "field 'mBtnNotification'", ImageButton.class);
    btnNotificationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotificationClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeTabActivity target = this.target;
    // Clearing twice throws instead of doing nothing. Setting target to null right after the check
    // is what makes a second call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wbMakeInfluence = null;
    target.mCategoryButton = null;
    target.mFeedsButton = null;
    target.mBarCodeScannerButton = null;
    target.mBottomLayout = null;
    target.mBtnNotification = null;

    // The listeners are removed because each one holds a reference to the activity. The views are
    // then dropped from this object.
    categoryButtonClickView.setOnClickListener(null);
    categoryButtonClickView = null;
    feedsButtonClickView.setOnClickListener(null);
    feedsButtonClickView = null;
    barCodeScannerButtonClickView.setOnClickListener(null);
    barCodeScannerButtonClickView = null;
    btnNotificationClickView.setOnClickListener(null);
    btnNotificationClickView = null;
  }
}
