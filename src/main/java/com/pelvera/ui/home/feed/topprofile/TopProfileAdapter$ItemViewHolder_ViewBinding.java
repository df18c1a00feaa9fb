/*
 * Wires the six views of a top-profile row to the matching fields of
 * TopProfileAdapter.ItemViewHolder by resource id, and clears them again. The constructor finds
 * each view under the given root and casts it to the field's type, failing if a view is missing.
 * unbind nulls every field and works only once; a second call finds no target and throws.
 */
package com.pelvera.ui.home.feed.topprofile;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvera.R;

public class TopProfileAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null here means the bindings were already
   * cleared.
   */
  private TopProfileAdapter.ItemViewHolder target;

  public TopProfileAdapter$ItemViewHolder_ViewBinding(TopProfileAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.userImageView = Utils.findRequiredViewAsType(source, R.id.row_top_profile_imageView, "field 'userImageView'", ImageView.class);
    target.createProductCountTextView = Utils.findRequiredViewAsType(source, R.id.row_top_profile_create_product_count_textView, "field 'createProductCountTextView'", TextView.class);
    target.beautyPointsTextView = Utils.findRequiredViewAsType(source, R.id.row_top_profile_beauty_points_textView, "field 'beautyPointsTextView'", TextView.class);
    // The follow button is looked up as a TextView, matching its field type.
    target.followButton = Utils.findRequiredViewAsType(source, R.id.row_top_profile_follow_button, "field 'followButton'", TextView.class);
    target.pointLayout = Utils.findRequiredViewAsType(source, R.id.beauty_points_layout, "field 'pointLayout'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.row_top_profile_name_textView, "field 'tvName'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reads the target into a local before clearing the field, so the views can still be nulled
    // after the binding is marked cleared.
    TopProfileAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userImageView = null;
    target.createProductCountTextView = null;
    target.beautyPointsTextView = null;
    target.followButton = null;
    target.pointLayout = null;
    target.tvName = null;
  }
}
