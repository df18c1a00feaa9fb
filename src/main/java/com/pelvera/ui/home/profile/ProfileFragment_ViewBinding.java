/*
 * Binds the profile screen's views from an inflated layout into fields of a ProfileFragment, and
 * wires the add-brands button to the fragment's addFavouriteBrandPressed handler. The constructor
 * does every lookup at once. unbind reverses it by clearing each field and the click listener,
 * after which the binding cannot be used again. Construct it after the layout exists, and call
 * unbind exactly once when the views are torn down.
 */
package com.pelvera.ui.home.profile;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvera.R;

public class ProfileFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled. unbind sets it to null, which is how a second unbind
     * call is detected.
     */
    private ProfileFragment target;

    /**
     * The raw add-brands view, kept so unbind can remove its click listener after the fragment's
     * field has already been cleared.
     */
    private View addBrandsButtonView;

    /**
     * Looks up each id under source. A required lookup throws IllegalStateException when the id is
     * absent, using the quoted description to name the field. The typed variants also throw when
     * the view is not of the given class. So a layout missing any of these ids fails here rather
     * than later with a null field.
     */
    public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
        this.target = target;

        target.userProfileImageView = Utils.findRequiredViewAsType(source, R.id.user_profile_imageView, "field 'userProfileImageView'", ImageView.class);
        target.userNameTextView = Utils.findRequiredViewAsType(source, R.id.user_profile_name_textView, "field 'userNameTextView'", EditText.class);
        target.totalFollowerTextView = Utils.findRequiredViewAsType(source, R.id.follower_count_textView, "field 'totalFollowerTextView'", TextView.class);
        target.beautyPointsTextView = Utils.findRequiredViewAsType(source, R.id.user_profile_beauty_points_textView, "field 'beautyPointsTextView'", TextView.class);
        target.totalFollowingTextView = Utils.findRequiredViewAsType(source, R.id.following_count_textView, "field 'totalFollowingTextView'", TextView.class);
        // These three lookups skip the class check, so each field receives the view exactly as
        // found.
        target.mineMakeupTextView = Utils.findRequiredView(source, R.id.user_profile_mine_makeup_textview, "field 'mineMakeupTextView'");
        target.mineMustHavesTextView = Utils.findRequiredView(source, R.id.user_profile_mine_musthaves_textview, "field 'mineMustHavesTextView'");
        target.mineFavouriteTextView = Utils.findRequiredView(source, R.id.user_profile_mine_favourite_textview, "field 'mineFavouriteTextView'");
        target.profileFollowButton = Utils.findRequiredViewAsType(source, R.id.profile_follow_button, "field 'profileFollowButton'", Button.class);
        View view;
        // One lookup serves both the field and the click handler, so the description names both
        // for the error message.
        view = Utils.findRequiredView(source, R.id.user_profile_add_brands_button, "field 'addBrandsButton' and method 'addFavouriteBrandPressed'");
        target.addBrandsButton = Utils.castView(view, R.id.user_profile_add_brands_button, "field 'addBrandsButton'", Button.class);
        addBrandsButtonView = view;
        // The debouncing listener drops a second tap that arrives before the first one has been
        // handled, so a quick double tap calls addFavouriteBrandPressed only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.addFavouriteBrandPressed();
            }
        });
        target.noDataView = Utils.findRequiredViewAsType(source, R.id.no_data_view, "field 'noDataView'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.user_profile_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.beautyPointsLayout = Utils.findRequiredViewAsType(source, R.id.beauty_points_layout, "field 'beautyPointsLayout'", RelativeLayout.class);
        target.llSetting = Utils.findRequiredViewAsType(source, R.id.llSetting, "field 'llSetting'", LinearLayout.class);
        target.tvLogout = Utils.findRequiredViewAsType(source, R.id.tvLogout, "field 'tvLogout'", TextView.class);
        target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tvDelete, "field 'tvDelete'", TextView.class);
        target.tvEditProfile = Utils.findRequiredViewAsType(source, R.id.tvEditProfile, "field 'tvEditProfile'", TextView.class);
        target.tvChangeLanguage = Utils.findRequiredViewAsType(source, R.id.tvChangeLanguage, "field 'tvChangeLanguage'", TextView.class);
        target.tvEditBeautyProfile = Utils.findRequiredViewAsType(source, R.id.tvEditBeautyProfile, "field 'tvEditBeautyProfile'", TextView.class);
        target.imgSelectedLanguage = Utils.findRequiredViewAsType(source, R.id.imgSelectedLanguage, "field 'imgSelectedLanguage'", ImageView.class);
        target.imgProfileReport = Utils.findRequiredViewAsType(source, R.id.imgProfileReport, "field 'imgProfileReport'", ImageView.class);
    }

    @Override
    public void unbind() {
        ProfileFragment target = this.target;
        // Reading target and nulling it first makes a repeated unbind fail at once instead of
        // clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userProfileImageView = null;
        target.userNameTextView = null;
        target.totalFollowerTextView = null;
        target.beautyPointsTextView = null;
        target.totalFollowingTextView = null;
        target.mineMakeupTextView = null;
        target.mineMustHavesTextView = null;
        target.mineFavouriteTextView = null;
        target.profileFollowButton = null;
        target.addBrandsButton = null;
        target.noDataView = null;
        target.mRecyclerView = null;
        target.beautyPointsLayout = null;
        target.llSetting = null;
        target.tvLogout = null;
        target.tvDelete = null;
        target.tvEditProfile = null;
        target.tvChangeLanguage = null;
        target.tvEditBeautyProfile = null;
        target.imgSelectedLanguage = null;
        target.imgProfileReport = null;

        // Removing the listener releases the anonymous class, which still holds the fragment
        // through the captured target.
        addBrandsButtonView.setOnClickListener(null);
        addBrandsButtonView = null;
    }
}
