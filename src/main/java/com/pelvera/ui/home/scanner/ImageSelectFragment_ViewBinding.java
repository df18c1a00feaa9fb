/*
 * Connects clicks on the select_image_product view to ImageSelectFragment.openGalleryDialog
 * through a debouncing click listener. The target and view are kept so unbind can remove the
 * listener and drop both references; calling unbind a second time throws IllegalStateException.
 */
package com.pelvera.ui.home.scanner;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvera.R;

public class ImageSelectFragment_ViewBinding implements Unbinder {
  private ImageSelectFragment target;

  private View view7f0902b9;

  public ImageSelectFragment_ViewBinding(final ImageSelectFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no view with this id; the string names the bound
    // method in that error.
    view = Utils.findRequiredView(source, R.id.select_image_product, "method 'openGalleryDialog'");
    view7f0902b9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openGalleryDialog();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0902b9.setOnClickListener(null);
    view7f0902b9 = null;
  }
}
