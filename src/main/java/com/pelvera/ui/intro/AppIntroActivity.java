/*
 * Shows the first-run walkthrough from the PAGES table. The pager adapter inflates one page view
 * per row and fills in its title and text, and the dot indicator follows the pager. Skipping saves
 * the walkthrough preference, starts sign-in and finishes this activity. Session reporting names
 * the splash screen page.
 */
package com.pelvera.ui.intro;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvera.R;
import com.pelvera.data.source.preference.PreferenceHelper;
import com.pelvera.ui.BaseActivity;
import com.pelvera.ui.signin.SignInActivity;
import com.pelvera.util.sessionConstants.InteractionType;
import com.pelvera.util.sessionConstants.SessionPage;

import me.relex.circleindicator.CircleIndicator;

/**
 * First-run walkthrough: swipeable pages with a dot indicator. Skip marks the walkthrough as shown
 * and opens sign-in.
 */
public class AppIntroActivity extends BaseActivity {

    /**
     * Title and text of each page, in order.
     */
    private static final int[][] PAGES = {
            {R.string.label_categories, R.string.IntroCategoriesText},
            {R.string.ScanBarcode, R.string.ScanIntro},
            {R.string.Feed, R.string.IntroFeedText}
    };

    @BindView(R.id.app_into_viewPager)
    ViewPager viewPager;
    @BindView(R.id.indicator)
    CircleIndicator indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_intro);
        // Binds through AppIntroActivity_ViewBinding, which also wires the skip view.
        ButterKnife.bind(this);

        // The adapter is set first because the indicator builds its dots from the pager's adapter
        // when it is attached.
        viewPager.setAdapter(new IntroPagerAdapter());
        indicator.setViewPager(viewPager);
    }

    @OnClick(R.id.skip_over_textView)
    void skipWalkthrough() {
        // The preference is saved before sign-in starts.
        PreferenceHelper.getInstance(this).setWalkthrough(true);
        Intent signInIntent = new Intent(this, SignInActivity.class);
        startActivity(InteractionType.TapLabel, signInIntent);
        // Finishing takes the walkthrough off the back stack, so going back from sign-in does not
        // return to it.
        finish();
    }

    /**
     * There is no page of its own for the walkthrough, so it reports the start-up page it follows.
     */
    @Override
    protected void setPage(SessionPage page) {
        // The page passed in is ignored.
        super.setPage(SessionPage.SplashScreenActivity);
    }

    private class IntroPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // There is one page per PAGES row, so adding a row adds a page.
            return PAGES.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view as its key, so a view matches only itself.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The page is inflated without attaching, so the page itself is returned and then
            // added to the container by hand below.
            View page = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.item_app_intro_page, container, false);
            TextView titleTextView = page.findViewById(R.id.intro_page_title_textView);
            TextView textTextView = page.findViewById(R.id.intro_page_text_textView);
            titleTextView.setText(PAGES[position][0]);
            textTextView.setText(PAGES[position][1]);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The object is the view that instantiateItem returned, so the cast holds.
            container.removeView((View) object);
        }
    }
}
