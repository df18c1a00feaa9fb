/*
 * Connects AppIntroActivity's pager and circle indicator fields to views found under a root view.
 * It routes taps on the skip label to skipWalkthrough. unbind reverses this.
 */
package com.pelvera.ui.intro;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvera.R;

import me.relex.circleindicator.CircleIndicator;

public class AppIntroActivity_ViewBinding implements Unbinder {

    private AppIntroActivity target;

    private View skipOverTextView;

    public AppIntroActivity_ViewBinding(AppIntroActivity target) {
        // Searches the window's decor view, so the activity's content must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    public AppIntroActivity_ViewBinding(final AppIntroActivity target,
                                        View source) {
        this.target = target;

        View view;

        // A missing view, or one of the wrong type, fails at once with the quoted field name in
        // the error rather than leaving the field null.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.app_into_viewPager,
                "field 'viewPager'", ViewPager.class);
        target.indicator = Utils.findRequiredViewAsType(source,
                R.id.indicator, "field 'indicator'", CircleIndicator.class);

        view = Utils.findRequiredView(source, R.id.skip_over_textView,
                "method 'skipWalkthrough'");
        skipOverTextView = view;
        // The debouncing listener drops taps that follow too quickly, so a double tap calls
        // skipWalkthrough only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.skipWalkthrough();
            }
        });
    }

    @Override
    public void unbind() {
        AppIntroActivity target = this.target;
        // Clearing target first means a second unbind throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.indicator = null;

        // Removes the click listener so the label no longer holds a reference back to the
        // activity.
        skipOverTextView.setOnClickListener(null);
        skipOverTextView = null;
    }
}
