/*
 * ButterKnife binding for NyesteAdapter.ItemViewHolder: the constructor finds each of the row's
 * views by id in the given source view and stores it in the matching holder field, and unbind
 * releases them again. ItemViewHolder obtains one through ButterKnife.bind, so its fields are
 * filled as soon as it is constructed.
 */
package com.pelvera.ui.home.feed.nyeste;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvera.R;

public class NyesteAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null, which marks the binding as cleared.
   */
  private NyesteAdapter.ItemViewHolder target;

  public NyesteAdapter$ItemViewHolder_ViewBinding(NyesteAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // A view that is missing, or not of the requested type, makes the lookup throw, and the quoted
    // field name appears in the error message.
    target.userName = Utils.findRequiredViewAsType(source, R.id.feed_user_name_textView, "field 'userName'", TextView.class);
    target.userImageView = Utils.findRequiredViewAsType(source, R.id.feed_user_image_view, "field 'userImageView'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.feed_text_view_title, "field 'title'", TextView.class);
    target.brandName = Utils.findRequiredViewAsType(source, R.id.feed_text_view_brand_name, "field 'brandName'", TextView.class);
    target.category = Utils.findRequiredViewAsType(source, R.id.feed_text_view_categori, "field 'category'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.feed_product_image_view, "field 'imageView'", ImageView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.feed_product_rating_bar, "field 'ratingBar'", RatingBar.class);
    target.likesTextView = Utils.findRequiredViewAsType(source, R.id.row_feed_likes_textView, "field 'likesTextView'", TextView.class);
    target.shareTextView = Utils.findRequiredViewAsType(source, R.id.row_feed_share_textView, "field 'shareTextView'", TextView.class);
    // These two are looked up as plain View with no type check, matching the holder's View fields.
    target.likeLayout = Utils.findRequiredView(source, R.id.row_feed_likes_layout, "field 'likeLayout'");
    target.shareLayout = Utils.findRequiredView(source, R.id.feed_share_layout, "field 'shareLayout'");
    target.imLike = Utils.findRequiredViewAsType(source, R.id.row_feed_likes_imageView, "field 'imLike'", ImageView.class);
    target.rlroot = Utils.findRequiredViewAsType(source, R.id.rlroot, "field 'rlroot'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    NyesteAdapter.ItemViewHolder target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared so the check above catches any repeat
    // call.
    this.target = null;

    // Nulling every field lets the holder drop its references to the row's views.
    target.userName = null;
    target.userImageView = null;
    target.title = null;
    target.brandName = null;
    target.category = null;
    target.imageView = null;
    target.ratingBar = null;
    target.likesTextView = null;
    target.shareTextView = null;
    target.likeLayout = null;
    target.shareLayout = null;
    target.imLike = null;
    target.rlroot = null;
  }
}
