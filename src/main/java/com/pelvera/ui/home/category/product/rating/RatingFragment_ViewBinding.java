/*
 * Connects RatingFragment to its layout through ButterKnife. The constructor looks up each view by
 * id, stores it in the fragment's matching field and attaches a debouncing click listener to the
 * create button that calls createReview. unbind reverses this: it nulls every field and detaches
 * that listener, and it may run only once.
 */
package com.pelvera.ui.home.category.product.rating;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvera.R;

public class RatingFragment_ViewBinding implements Unbinder {
    private RatingFragment target;

    /**
     * Holds the create button so unbind can remove its listener.
     */
    private View view7f0900db;

    public RatingFragment_ViewBinding(final RatingFragment target, View source) {
        this.target = target;

        View view;
        // A view missing from the layout, or of another type, makes binding fail with the quoted
        // field name.
        target.mProductImageView = Utils.findRequiredViewAsType(source, R.id.product_image_view, "field 'mProductImageView'", ImageView.class);
        target.productAverageRatingTextView = Utils.findRequiredViewAsType(source, R.id.product_average_review_textView, "field 'productAverageRatingTextView'", TextView.class);
        target.productRatingBar = Utils.findRequiredViewAsType(source, R.id.product_rating_bar, "field 'productRatingBar'", RatingBar.class);
        target.userImageView = Utils.findRequiredViewAsType(source, R.id.user_image_view, "field 'userImageView'", ImageView.class);
        target.reviewEditText = Utils.findRequiredViewAsType(source, R.id.review_edit_text, "field 'reviewEditText'", EditText.class);
        target.switchCompat = Utils.findRequiredViewAsType(source, R.id.rating_detail_facebook_switch, "field 'switchCompat'", SwitchCompat.class);
        target.sponsoredCheckbox = Utils.findRequiredViewAsType(source, R.id.chk_sponsored, "field 'sponsoredCheckbox'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.create_review_button, "method 'createReview'");
        view7f0900db = view;
        // DebouncingOnClickListener drops rapid repeated clicks, on top of the fragment's own
        // mIsReviewing guard.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.createReview();
            }
        });
    }

    @Override
    public void unbind() {
        RatingFragment target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProductImageView = null;
        target.productAverageRatingTextView = null;
        target.productRatingBar = null;
        target.userImageView = null;
        target.reviewEditText = null;
        target.switchCompat = null;
        target.sponsoredCheckbox = null;

        view7f0900db.setOnClickListener(null);
        view7f0900db = null;
    }
}
