/*
 * Shows the users who liked one feed item, chosen by the int extra "FeedId". init runs once
 * AndroidAnnotations has bound the toolbar and list, then sets up the toolbar, a progress dialog
 * and a QuickAdapter. It builds a LikePresenter over a DataRepository and asks it for that feed's
 * likes. Results come back through the LikeView callbacks: showProgress and hideProgress toggle
 * the dialog, showError shows a toast, and onSuccess refills the list. When the intent carries no
 * extras, none of this is set up, and the null checks in the progress callbacks cover that case.
 */
package com.pelvera.ui.home.feed.like;

import android.app.ProgressDialog;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvera.MyApplication;
import com.pelvera.R;
import com.pelvera.data.model.LikeFeed;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.repository.DataRepositoryFactory;
import com.pelvera.data.source.preference.PreferenceHelper;
import com.pelvera.ui.customview.CustomTextView;
import com.pelvera.util.AppUtils;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_like)
public class LikeActivity_ extends AppCompatActivity implements LikeView {
    @ViewById(R.id.toolbar)
    Toolbar toolBar;
    @ViewById(R.id.lsLike)
    ListView lsLike;
    QuickAdapter<LikeFeed> likeAdapter;
    private ProgressDialog mProgressDialog;
    private LikePresenter mPresenter;
    TextView textViewTitle;
    /**
     * Bundle.getInt returns 0 when the "FeedId" key is absent, so a missing id requests feed 0.
     */
    int feedId;

    @AfterViews
    public void init() {
        Bundle extras = getIntent().getExtras();
        // All setup is inside this check, so an intent without extras leaves the toolbar unset and
        // the list empty.
        if (extras != null) {
            setSupportActionBar(toolBar);
            // The view with this id must be a CustomTextView, or this cast throws
            // ClassCastException.
            textViewTitle = (CustomTextView) findViewById(R.id.text_view_title);
            // The default title is hidden so the caption set just below is the only title shown.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            textViewTitle.setText("Like");

            // The navigation icon finishes this activity instead of going to a parent screen.
            toolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(MyApplication.getInstance().getResources().getString(R.string.FetchingData));
            // The user can dismiss the dialog by touching outside it or pressing back.
            mProgressDialog.setCanceledOnTouchOutside(true);
            mProgressDialog.setCancelable(true);
            feedId = extras.getInt("FeedId");
            DataRepository dataRepository = DataRepositoryFactory.createDataRepository(this);
            mPresenter = new LikePresenter(this, dataRepository, this);
            // convert fills each row, which may be recycled, from the follow-user layout with one
            // LikeFeed.
            likeAdapter = new QuickAdapter<LikeFeed>(this, R.layout.item_follow_user) {
                @Override
                protected void convert(BaseAdapterHelper helper, LikeFeed item) {
                    TextView buttonFollow = (TextView) helper.getView(R.id.btn_follow_user);
                    // The avatar must be non-null. The "http" prefix also matches "https", so full
                    // URLs load as given, while a bare name such as "a.png" gets the storage base
                    // prepended.
                    if (item.getUserAvatar().startsWith("http")) {
                        AppUtils.loadImage(LikeActivity_.this, (ImageView) helper.getView(R.id.img_follow_user),
                                item.getUserAvatar());
                    } else {
                        // relative avatar paths are resolved against the image storage
                        AppUtils.loadImage(LikeActivity_.this, (ImageView) helper.getView(R.id.img_follow_user),
                                "https://images.example/avatars/" + item.getUserAvatar());
                    }
                    helper.setText(R.id.txt_follow_user_name, item.getUserName());
                    // Every row's button is styled as followed and disabled, so it only displays
                    // state. It is reset on each bind so a recycled row keeps no earlier look.
                    buttonFollow.setBackground(getResources().getDrawable(R.drawable.border_followed_user));
                    buttonFollow.setTextColor(getResources().getColor(R.color.white));
                    buttonFollow.setText(getResources().getString(R.string.Followed));
                    buttonFollow.setEnabled(false);
                    // The button is hidden on the signed-in user's own row and shown on every other,
                    // also in a recycled view.
                    if(item.getUserId()==PreferenceHelper.getInstance(LikeActivity_.this).getUserId()){
                        buttonFollow.setVisibility(View.GONE);
                    } else {
                        buttonFollow.setVisibility(View.VISIBLE);
                    }
                }
            };
            lsLike.setAdapter(likeAdapter);
            // This is called last so the adapter is already attached when onSuccess delivers rows.
            mPresenter.onGetLike(feedId);
        }
    }
    @Override
    public void showProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.cancel();
        }
    }

    @Override
    public void showError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(List<LikeFeed> feeds) {
        // Clearing before adding replaces the rows, so a second load does not duplicate users.
        likeAdapter.clear();
        likeAdapter.addAll(feeds);
        likeAdapter.notifyDataSetChanged();
    }
}
