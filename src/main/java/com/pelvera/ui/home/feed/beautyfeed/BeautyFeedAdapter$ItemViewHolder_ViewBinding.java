/*
 * Fills the fields of a BeautyFeedAdapter.ItemViewHolder with the views of one article row, looked
 * up by id inside the row's source view, and clears them again in unbind. Unlike the fragment
 * binding, it registers no click listeners, so unbind only nulls fields; the adapter wires the
 * clicks itself on each bind. Every lookup is required, so a row layout missing any of these ids
 * fails when the holder is created.
 */
package com.pelvera.ui.home.feed.beautyfeed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvera.R;

public class BeautyFeedAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private BeautyFeedAdapter.ItemViewHolder target;

  /**
   * Runs when ButterKnife.bind(this, itemView) is called in the holder's constructor, with the
   * inflated row as source.
   */
  @UiThread
  public BeautyFeedAdapter$ItemViewHolder_ViewBinding(BeautyFeedAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.articleImageView = Utils.findRequiredViewAsType(source, R.id.row_article_imageView, "field 'articleImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.row_article_title_textView, "field 'titleTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.row_article_description_textView, "field 'descriptionTextView'", TextView.class);
    target.likesTextView = Utils.findRequiredViewAsType(source, R.id.row_article_likes_textView, "field 'likesTextView'", TextView.class);
    target.shareTextView = Utils.findRequiredViewAsType(source, R.id.row_article_share_textView, "field 'shareTextView'", TextView.class);
    target.commentTextView = Utils.findRequiredViewAsType(source, R.id.row_article_comment_textView, "field 'commentTextView'", TextView.class);
    // The three containers and beautyFeedContainer are plain View fields, so they are found
    // without a type cast.
    target.likeContainer = Utils.findRequiredView(source, R.id.row_article_likes_layout, "field 'likeContainer'");
    target.shareContainer = Utils.findRequiredView(source, R.id.row_article_share_layout, "field 'shareContainer'");
    target.commentContainer = Utils.findRequiredView(source, R.id.row_article_comment_layout, "field 'commentContainer'");
    target.beautyFeedContainer = Utils.findRequiredView(source, R.id.beautyfeed_container, "field 'beautyFeedContainer'");
    // The nested list that BeautyFeedAdapter fills with the article's comments and then resizes to
    // fit them.
    target.lvComment = Utils.findRequiredViewAsType(source, R.id.lvComment, "field 'lvComment'", ListView.class);
    target.imLike = Utils.findRequiredViewAsType(source, R.id.row_article_likes_imageView, "field 'imLike'", ImageView.class);
    target.imComment = Utils.findRequiredViewAsType(source, R.id.row_article_comment_imageView, "field 'imComment'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeautyFeedAdapter.ItemViewHolder target = this.target;
    // A second call throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.articleImageView = null;
    target.titleTextView = null;
    target.descriptionTextView = null;
    target.likesTextView = null;
    target.shareTextView = null;
    target.commentTextView = null;
    target.likeContainer = null;
    target.shareContainer = null;
    target.commentContainer = null;
    target.beautyFeedContainer = null;
    target.lvComment = null;
    target.imLike = null;
    target.imComment = null;
  }
}
