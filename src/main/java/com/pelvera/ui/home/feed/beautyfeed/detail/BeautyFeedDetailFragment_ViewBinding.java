/*
 * Binds the detail fragment's views to its fields by resource id and routes ten clickable views to
 * the fragment's single handler `clickLikeShareComment`, then undoes both on `unbind`. The
 * constructor must run after the layout has been inflated, because every lookup is required and
 * fails at once if an id is absent. It stores the found views on the fragment and also keeps the
 * clickable ones in its own fields. `unbind` can then clear the fragment's fields and detach every
 * listener, including listeners on views the fragment never holds.
 */
package com.pelvera.ui.home.feed.beautyfeed.detail;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvera.R;

/**
 * The ButterKnife `Unbinder` for `BeautyFeedDetailFragment`; one instance serves one binding and
 * can be unbound once.
 */
public class BeautyFeedDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by `unbind`, so a null value marks a binding that has
   * already been released.
   */
  private BeautyFeedDetailFragment target;

  /**
   * Kept apart from the fragment's own field so `unbind` can still detach the listener after it
   * has nulled that field.
   */
  private View btnPostCommentClickView;

  private View likesTextViewClickView;

  private View imLikeClickView;

  private View rlEnglishClickView;

  private View rlDenmarkClickView;

  private View rlNorwayClickView;

  private View rlFinnishClickView;

  private View rlSwedenClickView;

  private View rowArticleShareLayoutClickView;

  private View rowArticleCommentLayoutClickView;

  /**
   * `source` is the root of the inflated layout. Each `findRequired*` call throws
   * `IllegalStateException` when the id is missing, naming the field or method string given. That
   * makes a layout mismatch fail at bind time rather than as a later `NullPointerException`.
   */
  public BeautyFeedDetailFragment_ViewBinding(final BeautyFeedDetailFragment target, View source) {
    this.target = target;

    target.imgUser = Utils.findRequiredViewAsType(source, R.id.img_comment_user, "field 'imgUser'", ImageView.class);
    target.edittextComment = Utils.findRequiredViewAsType(source, R.id.edt_comment_content, "field 'edittextComment'", EditText.class);
    // `findRequiredView` returns a plain `View`; no cast is needed because the target field is
    // typed as `View`.
    View view = Utils.findRequiredView(source, R.id.btn_post_comment, "field 'btnPostComment' and method 'clickLikeShareComment'");
    target.btnPostComment = view;
    btnPostCommentClickView = view;
    // The debouncing listener drops rapid repeat clicks. It passes the clicked view on, so the one
    // shared handler can tell the ten sources apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLikeShareComment(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.comment_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.articleImageView = Utils.findRequiredViewAsType(source, R.id.article_detail_imageView, "field 'articleImageView'", ImageView.class);
    target.articleTitleTextView = Utils.findRequiredViewAsType(source, R.id.article_detail_title_textView, "field 'articleTitleTextView'", TextView.class);
    target.articleDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.article_detail_description_textView, "field 'articleDescriptionTextView'", TextView.class);
    // The lookup and the cast are split because the uncast `View` is also kept for detaching its
    // listener. `castView` throws if the view is not a `TextView`.
    view = Utils.findRequiredView(source, R.id.row_article_likes_textView, "field 'likesTextView' and method 'clickLikeShareComment'");
    target.likesTextView = Utils.castView(view, R.id.row_article_likes_textView, "field 'likesTextView'", TextView.class);
    likesTextViewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLikeShareComment(p0);
      }
    });
    target.shareTextView = Utils.findRequiredViewAsType(source, R.id.row_article_share_textView, "field 'shareTextView'", TextView.class);
    target.commentTextView = Utils.findRequiredViewAsType(source, R.id.row_article_comment_textView, "field 'commentTextView'", TextView.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.row_article_likes_imageView, "field 'imLike' and method 'clickLikeShareComment'");
    target.imLike = Utils.castView(view, R.id.row_article_likes_imageView, "field 'imLike'", ImageView.class);
    imLikeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLikeShareComment(p0);
      }
    });
    target.detailContent = Utils.findRequiredViewAsType(source, R.id.detail_content, "field 'detailContent'", WebView.class);
    // Each of the five language rows is both stored on the fragment and wired to the same click
    // handler as the like, share and comment controls.
    view = Utils.findRequiredView(source, R.id.rlEnglish, "field 'rlEnglish' and method 'clickLikeShareComment'");
    target.rlEnglish = Utils.castView(view, R.id.rlEnglish, "field 'rlEnglish'", RelativeLayout.class);
    rlEnglishClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLikeShareComment(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlDenmark, "field 'rlDenmark' and method 'clickLikeShareComment'");
    target.rlDenmark = Utils.castView(view, R.id.rlDenmark, "field 'rlDenmark'", RelativeLayout.class);
    rlDenmarkClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLikeShareComment(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlNorway, "field 'rlNorway' and method 'clickLikeShareComment'");
    target.rlNorway = Utils.castView(view, R.id.rlNorway, "field 'rlNorway'", RelativeLayout.class);
    rlNorwayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLikeShareComment(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlFinnish, "field 'rlFinnish' and method 'clickLikeShareComment'");
    target.rlFinnish = Utils.castView(view, R.id.rlFinnish, "field 'rlFinnish'", RelativeLayout.class);
    rlFinnishClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLikeShareComment(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlSweden, "field 'rlSweden' and method 'clickLikeShareComment'");
    target.rlSweden = Utils.castView(view, R.id.rlSweden, "field 'rlSweden'", RelativeLayout.class);
    rlSwedenClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLikeShareComment(p0);
      }
    });
    // These five indicator images are bound as fields only; no listener is attached, so they need
    // no detach step in `unbind`.
    target.imgEnglishSelected = Utils.findRequiredViewAsType(source, R.id.imgEnglishSelected, "field 'imgEnglishSelected'", ImageView.class);
    target.imgDanishSelected = Utils.findRequiredViewAsType(source, R.id.imgDanishSelected, "field 'imgDanishSelected'", ImageView.class);
    target.imgNorwaySelected = Utils.findRequiredViewAsType(source, R.id.imgNorwaySelected, "field 'imgNorwaySelected'", ImageView.class);
    target.imgFinlandSelected = Utils.findRequiredViewAsType(source, R.id.imgFinlandSelected, "field 'imgFinlandSelected'", ImageView.class);
    target.imgSwedenSelected = Utils.findRequiredViewAsType(source, R.id.imgSwedenSelected, "field 'imgSwedenSelected'", ImageView.class);
    // Only a click target: the fragment has no field for this layout, so
    // `rowArticleShareLayoutClickView` is the only reference to it. It is needed to remove the
    // listener later.
    view = Utils.findRequiredView(source, R.id.row_article_share_layout, "method 'clickLikeShareComment'");
    rowArticleShareLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLikeShareComment(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.row_article_comment_layout, "method 'clickLikeShareComment'");
    rowArticleCommentLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLikeShareComment(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BeautyFeedDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields stops it holding on to views after its view hierarchy has
    // gone.
    target.imgUser = null;
    target.edittextComment = null;
    target.btnPostComment = null;
    target.mRecyclerView = null;
    target.articleImageView = null;
    target.articleTitleTextView = null;
    target.articleDescriptionTextView = null;
    target.likesTextView = null;
    target.shareTextView = null;
    target.commentTextView = null;
    target.scroll = null;
    target.imLike = null;
    target.detailContent = null;
    target.rlEnglish = null;
    target.rlDenmark = null;
    target.rlNorway = null;
    target.rlFinnish = null;
    target.rlSweden = null;
    target.imgEnglishSelected = null;
    target.imgDanishSelected = null;
    target.imgNorwaySelected = null;
    target.imgFinlandSelected = null;
    target.imgSwedenSelected = null;

    // Removing each listener releases the anonymous listener, which captures `target`, from the
    // view.
    btnPostCommentClickView.setOnClickListener(null);
    btnPostCommentClickView = null;
    likesTextViewClickView.setOnClickListener(null);
    likesTextViewClickView = null;
    imLikeClickView.setOnClickListener(null);
    imLikeClickView = null;
    rlEnglishClickView.setOnClickListener(null);
    rlEnglishClickView = null;
    rlDenmarkClickView.setOnClickListener(null);
    rlDenmarkClickView = null;
    rlNorwayClickView.setOnClickListener(null);
    rlNorwayClickView = null;
    rlFinnishClickView.setOnClickListener(null);
    rlFinnishClickView = null;
    rlSwedenClickView.setOnClickListener(null);
    rlSwedenClickView = null;
    rowArticleShareLayoutClickView.setOnClickListener(null);
    rowArticleShareLayoutClickView = null;
    rowArticleCommentLayoutClickView.setOnClickListener(null);
    rowArticleCommentLayoutClickView = null;
  }
}
