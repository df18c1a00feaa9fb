/*
 * Lists the users who liked one feed entry, whose id comes in the "FeedId" intent extra. onCreate
 * sets the layout and calls init, which sets up the toolbar, progress dialog, presenter and a
 * QuickAdapter on the list, then asks LikePresenter for the likes. The presenter calls back
 * through LikeView: showProgress before the request, then hideProgress followed by onSuccess or
 * showError.
 */
package com.pelvera.ui.home.feed.like;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.pelvera.MyApplication;
import com.pelvera.R;
import com.pelvera.data.model.LikeFeed;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.repository.DataRepositoryFactory;
import com.pelvera.data.source.preference.PreferenceHelper;
import com.pelvera.ui.BaseActivity;
import com.pelvera.ui.customview.CustomTextView;
import com.pelvera.util.AppUtils;
import com.pelvera.util.sessionConstants.RelatedEntity;
import com.pelvera.util.sessionConstants.SessionPage;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.Date;
import java.util.List;

public class LikeActivity extends BaseActivity implements LikeView {

    ListView lsLike;

    Toolbar toolBar;

    TextView textViewTitle;

    private ProgressDialog mProgressDialog;
    QuickAdapter<LikeFeed> likeAdapter;

    private LikePresenter mPresenter;

    /**
     * Feed whose likes are listed; Bundle.getInt gives 0 when the "FeedId" extra is absent.
     */
    int feedId;

    private boolean isFirstLoadLikes = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like);
        init();
    }

    public void init() {
        Bundle extras = getIntent().getExtras();
        // With no extras nothing below runs: no views are looked up, no adapter is set and no
        // request is sent, so the screen stays empty and mProgressDialog stays null.
        if (extras == null) {
            return;
        }

        lsLike = (ListView) findViewById(R.id.lsLike);
        toolBar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolBar);

        textViewTitle = (CustomTextView) findViewById(R.id.text_view_title);

        //do not show the default title from the toolbar
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        textViewTitle.setText("Like");

        //adding functionality like: back button handling for the custom toolbar
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //add back arrow to toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // initialize progress dialog
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(MyApplication.getInstance().getResources().getString(R.string.FetchingData));
        // Both flags let the user dismiss the dialog while the request is still running;
        // dismissing does not stop the request.
        mProgressDialog.setCanceledOnTouchOutside(true);
        mProgressDialog.setCancelable(true);


        //init call api get list like
        feedId = extras.getInt("FeedId");

        setRelatedEntity(RelatedEntity.Feed, feedId);
        //init presenter view
        DataRepository dataRepository = DataRepositoryFactory.createDataRepository(this);
        mPresenter = new LikePresenter(LikeActivity.this, dataRepository, LikeActivity.this);

        likeAdapter = new QuickAdapter<LikeFeed>(this, R.layout.item_follow_user) {
            @Override
            protected void convert(BaseAdapterHelper helper, LikeFeed item) {
                TextView btnFollow = helper.getView(R.id.btn_follow_user);

                // Avatars that start with "http" (which also covers "https") are loaded as they
                // are; any other value is treated as a file name and appended to a fixed image
                // base URL, so "a.jpg" becomes that base followed by "a.jpg".
                if(item.getUserAvatar().startsWith("http")){
                    AppUtils.loadImage(LikeActivity.this,(ImageView) helper.getView(R.id.img_follow_user), item.getUserAvatar());
                }else{
                    AppUtils.loadImage(LikeActivity.this,(ImageView) helper.getView(R.id.img_follow_user), "https://storage.example/images/" + item.getUserAvatar());
                }

                helper.setText(R.id.txt_follow_user_name, item.getUserName());

                // Every row's button gets the followed style and text and is disabled, whoever the
                // user is; only its visibility changes below.
                btnFollow.setBackground(getResources().getDrawable(R.drawable.border_followed_user));
                btnFollow.setTextColor(getResources().getColor(R.color.white));
                btnFollow.setText(getResources().getString(R.string.Followed));
                btnFollow.setEnabled(false);

                // Read once per bound row; the row for the user's own id hides the button, every
                // other row shows it, also in a recycled view.
                int userId = PreferenceHelper.getInstance(LikeActivity.this).getUserId();
                if(item.getUserId() == userId){
                    btnFollow.setVisibility(View.GONE);
                } else {
                    btnFollow.setVisibility(View.VISIBLE);
                }
            }
        };

        lsLike.setAdapter(likeAdapter);

        // Sent last, after the adapter is attached, so onSuccess finds likeAdapter already set.
        mPresenter.onGetLike(feedId);
    }

    @Override
    public void showProgress() {
        if(mProgressDialog != null){
            mProgressDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if(mProgressDialog != null) {
            mProgressDialog.cancel();
        }
    }

    @Override
    public void showError(String error) {
        Toast.makeText(LikeActivity.this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(List<LikeFeed> lsLikeFeed) {
        // Later loads still refresh the list but leave pageLoadEndDate at the first load's time.
        if (isFirstLoadLikes) {
            isFirstLoadLikes = false;
            pageLoadEndDate = new Date();
        }

        // Clear followed by addAll replaces the content rather than appending, so a second call
        // with three likes shows three rows, not six.
        likeAdapter.clear();
        likeAdapter.addAll(lsLikeFeed);

        likeAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setPage(SessionPage page) {
        // Ignores the argument and always reports SessionPage.LikeActivity to the base class.
        super.setPage(SessionPage.LikeActivity);
    }
}
