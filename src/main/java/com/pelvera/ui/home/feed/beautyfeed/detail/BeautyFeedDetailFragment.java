/*
 * Shows one feed article in full: a cover image, an HTML body in a WebView, like, share and
 * comment counts, a paged comment list and a row of language buttons. initData reads the Feed from
 * the arguments and renders it through SetContent. It then builds the presenter and adapter and
 * asks the presenter for the first comment page and for each translation the feed lists. Results
 * come back through the BeautyFeedDetailView callbacks: translations are cached in
 * TranslatedFeeds, comment pages are appended to the adapter, and likes, shares and comments raise
 * the counters on screen. Tapping a language button swaps the rendered content to a cached
 * translation or back to the original.
 */
package com.pelvera.ui.home.feed.beautyfeed.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvera.R;
import com.pelvera.data.model.CommentFeed;
import com.pelvera.data.model.Feed;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.repository.DataRepositoryFactory;
import com.pelvera.data.source.preference.PreferenceHelper;
import com.pelvera.ui.BaseFragment;
import com.pelvera.ui.OnFragmentInteractionListener;
import com.pelvera.ui.OnLoadMoreListener;
import com.pelvera.ui.dialog.ShareFeedDialog;
import com.pelvera.ui.home.feed.like.LikeActivity;
import com.pelvera.util.AppUtils;
import com.pelvera.util.sessionConstants.InteractionType;
import com.pelvera.util.sessionConstants.RelatedEntity;
import com.pelvera.util.sessionConstants.SessionPage;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class BeautyFeedDetailFragment extends BaseFragment implements BeautyFeedDetailView, OnLoadMoreListener {

    /**
     * These argument keys are shared by newInstance and initData, so changing only one side leaves
     * the value unread.
     */
    private static final String PARAM_FEED = "feed";
    private static final String IS_COMMENT = "isComment";
 /**
  * Number of the last comment page requested, starting at 1. onLoadMore raises it before each
  * further request of 20 items.
  */
 private int PAGE_COUNT = 1;
    @BindView(R.id.imgDanishSelected)
    ImageView imgDanishSelected;
    @BindView(R.id.imgEnglishSelected)
    ImageView imgEnglishSelected;
    @BindView(R.id.imgFinlandSelected)
    ImageView imgFinlandSelected;
    @BindView(R.id.imgNorwaySelected)
    ImageView imgNorwaySelected;
    @BindView(R.id.imgSwedenSelected)
    ImageView imgSwedenSelected;
    @BindView(R.id.rlSweden)
    RelativeLayout rlSweden;
    @BindView(R.id.rlEnglish)
    RelativeLayout rlEnglish;
    @BindView(R.id.rlDenmark)
    RelativeLayout rlDenmark;
    /**
     * Feeds to render per language: the feed from the arguments is stored under "original", and
     * translations under the code the presenter reports. ChangeArticleLanguage looks codes up in
     * upper case.
     */
    private Map<String, Feed> TranslatedFeeds = new HashMap<>();
    @BindView(R.id.rlFinnish)
    RelativeLayout rlFinnish;
    @BindView(R.id.rlNorway)
    RelativeLayout rlNorway;


    @BindView(R.id.article_detail_imageView)
    ImageView articleImageView;
    @BindView(R.id.article_detail_description_textView)
    TextView articleDescriptionTextView;
    @BindView(R.id.article_detail_title_textView)
    TextView articleTitleTextView;
    @BindView(R.id.comment_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.detail_content)
    WebView detailContent;
    @BindView(R.id.row_article_likes_imageView)
    ImageView imLike;
    @BindView(R.id.row_article_likes_textView)
    TextView likesTextView;
    @BindView(R.id.row_article_comment_textView)
    TextView commentTextView;
    @BindView(R.id.row_article_share_textView)
    TextView shareTextView;
    @BindView(R.id.edt_comment_content)
    EditText edittextComment;
    @BindView(R.id.btn_post_comment)
    View btnPostComment;
    @BindView(R.id.img_comment_user)
    ImageView imgUser;
    @BindView(R.id.scroll)
    NestedScrollView scroll;
    private OnFragmentInteractionListener mListener;
    private BeautyFeedDetailPresenter mPresenter;
    private BeautyFeedDetailAdapter mBeautyFeedDetailAdapter;
    private Feed mFeed;

    /**
     * Text of the comment being posted, kept so onCommentFeed can echo it locally once the server
     * accepts it.
     */
    private String mComment = "";
    private List<CommentFeed> mCommentFeeds = new ArrayList<>();
    /**
     * True while a post is in flight, so repeated taps on the post button send nothing more until
     * onCommentFeed or showError clears it.
     */
    private boolean isCommenting = false;
    /**
     * Each of the next two flags lets only the first result of its kind stamp pageLoadEndDate.
     * isFirstListCommentFeed also tells SetContent whether to load comments from the feed itself.
     */
    private boolean isFirstLoadTranslatedFeed = true;
    private boolean isFirstListCommentFeed = true;
    private boolean isComment;

    public BeautyFeedDetailFragment() {
    }

    /**
     * Packs the feed and the isComment flag into the argument bundle. isComment makes initData
     * focus the comment box and show the keyboard.
     */
    public static BeautyFeedDetailFragment newInstance(InteractionType interactionType, Feed feed, boolean isComment) {
        Bundle args = new Bundle();
        args.putParcelable(PARAM_FEED, feed);
        args.putBoolean(IS_COMMENT, isComment);
        return BaseFragment.newInstance(BeautyFeedDetailFragment.class, interactionType, args);
    }

    @Override
    protected int getResourceLayout() {
        return R.layout.fragment_article_detail;
    }

    @Override
    protected void mapView(View view) {
        ButterKnife.bind(this, view);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        ViewGroup.LayoutParams params = articleImageView.getLayoutParams();
        // Sizes the cover at half the display width, so a 1080-pixel-wide display gives a
        // 540-pixel-high image.
        params.height = display.getWidth() / 2;
        articleImageView.setLayoutParams(params);
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle(getString(R.string.Feed));
        showBackArrow(true);
        shouldShowNotification(false);
        setHasOptionsMenu(true);

        // Without arguments mFeed stays null, and the later mFeed.getId() calls in this method
        // need it, so the fragment has to be created through newInstance.
        if (getArguments() != null) {
            mFeed = getArguments().getParcelable(PARAM_FEED);
            setRelatedEntity(RelatedEntity.Feed, mFeed.getId());
TranslatedFeeds.put("original", mFeed);

            SetContent(mFeed);
            isComment = getArguments().getBoolean(IS_COMMENT);

        }

        // The user's own avatar beside the comment box comes from stored preferences, with the
        // default drawable when no URL results.
        String avatar = AppUtils.getImageUrl(PreferenceHelper.getInstance(getActivity()).getAvatar());
        if (TextUtils.isEmpty(avatar)) {
            imgUser.setImageResource(R.drawable.user);
        } else {
            AppUtils.loadImage(getActivity(), imgUser, avatar);
        }

        DataRepository dataRepository = DataRepositoryFactory.createDataRepository(getActivity());
        mPresenter = new BeautyFeedDetailPresenter(getContext(), dataRepository, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(),
                linearLayoutManager.getOrientation());

        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mBeautyFeedDetailAdapter = new BeautyFeedDetailAdapter(getActivity(), scroll, R.id.comment_recyclerView, getChildFragmentManager());
        mBeautyFeedDetailAdapter.setLoadMoreListener(this);
        // The adapter shows mCommentFeeds itself, so each page and new comment lands in both.
        mCommentFeeds = new ArrayList<>();
        mBeautyFeedDetailAdapter.updateItems(mCommentFeeds);
        mRecyclerView.setAdapter(mBeautyFeedDetailAdapter);
        // Requests page 1 of 20 comments. The reply arrives in listCommentFeed, and further pages
        // come through onLoadMore.
        mPresenter.getCommentFeed(mFeed.getId(), PAGE_COUNT, 20);
// Runs after mPresenter exists because it asks the presenter for each listed translation.
loadAvailableLanguages(mFeed.getLanguages());
        // For a feed opened to comment, the keyboard is shown implicitly and the scroll view jumps
        // to its bottom.
        if (isComment) {

            edittextComment.requestFocus();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(edittextComment, InputMethodManager.SHOW_IMPLICIT);

            scroll.fullScroll(View.FOCUS_DOWN);
        }
    }

    /**
     * Hides all five language rows, then shows and fetches only those the feed lists. Codes are
     * matched in lower case, so "da" shows the Danish row and requests the "DA" translation. Any
     * other code, or a null list, leaves its row hidden and requests nothing.
     */
    private void loadAvailableLanguages(List<String> languages) {
        hideShowLanguage(true);
        Optional.ofNullable(languages).ifPresent(
                list -> {
                    for (String s : list) {
                        if (s.equals("DA".toLowerCase())) {
                            mPresenter.getTranslatedFeed(mFeed.getId(), "DA");
                            rlDenmark.setVisibility(View.VISIBLE);
                        }
                        if (s.equals("EN".toLowerCase())) {
                            mPresenter.getTranslatedFeed(mFeed.getId(), "EN");
                            rlEnglish.setVisibility(View.VISIBLE);
                        }
                        if (s.equals("SV".toLowerCase())) {
                            mPresenter.getTranslatedFeed(mFeed.getId(), "SV");
                            rlSweden.setVisibility(View.VISIBLE);
                        }
                        if (s.equals("NO".toLowerCase())) {
                            mPresenter.getTranslatedFeed(mFeed.getId(), "NO");
                            rlNorway.setVisibility(View.VISIBLE);
                        }
                        if (s.equals("FI".toLowerCase())) {
                            mPresenter.getTranslatedFeed(mFeed.getId(), "FI");
                            rlFinnish.setVisibility(View.VISIBLE);
                        }
                    }
                }
        );
    }
    /**
     * Passing true sets all five rows to GONE and false sets them to VISIBLE. The Norway line
     * writes the same test the other way round.
     */
    private void hideShowLanguage(boolean hide) {
        rlEnglish.setVisibility(hide ? View.GONE: View.VISIBLE);
        rlDenmark.setVisibility(hide ? View.GONE : View.VISIBLE);
        rlSweden.setVisibility(hide ? View.GONE : View.VISIBLE);
        rlFinnish.setVisibility(hide ? View.GONE : View.VISIBLE);
        rlNorway.setVisibility(!hide ? View.VISIBLE : View.GONE);




    }

    /**
     * Renders a feed into the article views: title and text, the WebView body, the counters and
     * the like icon. It is reused when the language changes, so the given feed's fields replace
     * what was shown.
     */
    private void SetContent(Feed feed) {


        AppUtils.loadImage(getActivity(), articleImageView, AppUtils.getImageUrl(mFeed.getCoverUrl()));
        articleTitleTextView.setText(feed.getTitle());
        articleDescriptionTextView.setText(feed.getContent());
        // Clearing cache and history before each load keeps a language switch from leaving the
        // previous body reachable through back navigation.
        detailContent.clearCache(true);
        detailContent.clearHistory();
        final String mimeType = "text/html";
        final String encoding = "utf-8";
        final String text = feed.getContent();
        // Wraps the feed's HTML body in a page with a fixed, non-zoomable viewport and the Poppins
        // font for body, span and p.
        String html = "<html>\n" +
                "            <head>\n" +
                "                <meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'>\n" +
                "            <style>\n" +
                "                @font-face {\n" +
                "                    font-family: 'Poppins';\n" +
                "                    src: local('Poppins'), local('Poppins-Regular'), url('font/poppins_regular.ttf'); format('truetype');\n" +
                "                }\n" +
                "                body{\n" +
                "                    font-family: 'Poppins';\n" +
                "                    font-style: 'Poppins-Regular';\n" +
                "                }\n" +
                "                span{\n" +
                "                    font-family: 'Poppins';\n" +
                "                    font-style: 'Poppins-Regular';\n" +
                "                }\n" +
                "                p{\n" +
                "                    font-family: 'Poppins';\n" +
                "                    font-style: 'Poppins-Regular';\n" +
                "                }\n" +
                "            </style>\n" +
                "        </head>" + "<body>" + text + "</body>" + "</html>";

        detailContent.loadDataWithBaseURL("file:///android_res/", html, mimeType, encoding, null);
        detailContent.getSettings().setJavaScriptEnabled(true);
        detailContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        likesTextView.setText(String.valueOf(feed.getTotalLike()));
        shareTextView.setText(String.valueOf(feed.getTotalShare()));
        commentTextView.setText(String.valueOf(feed.getTotalComment()));

        // The like icon follows the given feed's own flag, so switching language shows that feed's
        // like state.
        if (feed.getIsLike()) {
            imLike.setImageResource(R.drawable.liked);
        } else {
            imLike.setImageResource(R.drawable.like);
        }
        // Once the paged comments have arrived, a language change leaves them as they are.
        if (isFirstListCommentFeed) {
            newListCommentFeed(feed.getComments());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement OnFragmentInteractionListener fails at attach time with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void destroyView() {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing the menu hides any options the activity added while this screen is shown.
        menu.clear();
    }

    @Override
    public void onLoadTranslatedFeed(String languageCode, Feed feed) {
        // Only the first translation to arrive sets pageLoadEndDate. Every arrival is stored, and
        // a later one with the same code replaces the earlier one.
        if (isFirstLoadTranslatedFeed) {
            isFirstLoadTranslatedFeed = false;
            pageLoadEndDate = new Date();
        }
        TranslatedFeeds.put(languageCode, feed);
    }

    @Override
    public void listCommentFeed(List<CommentFeed> data) {
        if (isFirstListCommentFeed) {
            isFirstListCommentFeed = false;
            pageLoadEndDate = new Date();
        }
        // The list is hidden only when both this page and mCommentFeeds are empty. For example, an
        // empty page arriving after mCommentFeeds got items keeps it visible.
        if(data.isEmpty() && mCommentFeeds.isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        // Pages go through the adapter's load-more path rather than replacing its items.
        mBeautyFeedDetailAdapter.updateLoadMoreItems(data);
    }

    /**
     * Replaces the shown comments with a full list, as SetContent does with a feed's embedded
     * comments. That list then becomes the one onCommentFeed appends to. Any exception, for
     * example from a null list, is printed and swallowed.
     */
    public void newListCommentFeed(List<CommentFeed> data) {
        try {
            if(data.isEmpty()) {
                mRecyclerView.setVisibility(View.GONE);
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
            }

            mBeautyFeedDetailAdapter.updateItems(data);
            if (!mCommentFeeds.isEmpty()) {
                mCommentFeeds.clear();
            }
            mCommentFeeds = data;
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    /**
     * One handler serves the five language rows and the like, likers, share, comment-toggle and
     * post controls, switching on the tapped view's id.
     */
    @OnClick({R.id.row_article_likes_imageView, R.id.row_article_likes_textView,
            R.id.row_article_share_layout, R.id.row_article_comment_layout, R.id.btn_post_comment
            ,R.id.rlSweden, R.id.rlNorway, R.id.rlFinnish, R.id.rlEnglish, R.id.rlDenmark})
    public void clickLikeShareComment(View view) {
        switch (view.getId()) {
            case R.id.rlDenmark:
                setArticleLanguage("DA".toLowerCase());
                break;
            case R.id.rlEnglish:
                setArticleLanguage("EN".toLowerCase());
                break;
            case R.id.rlFinnish:
                setArticleLanguage("FI".toLowerCase());
                break;
            case R.id.rlNorway:
                setArticleLanguage("NO".toLowerCase());
                break;
            case R.id.rlSweden:
                setArticleLanguage("SV".toLowerCase());
                break;
            case R.id.row_article_likes_imageView:
                // The like is sent only when the feed is not yet liked. The flag is set first, so
                // a second tap sends nothing.
                if (!mFeed.getIsLike()) {
                    mFeed.setIsLike(true);
                    mPresenter.likeFeed(mFeed.getId());
                }
                break;
            case R.id.row_article_likes_textView:
                // Tapping the likes count opens the list of likers for this feed.
                Intent i = new Intent(getActivity(), LikeActivity.class);
                i.putExtra("FeedId", mFeed.getId());
                startActivity(InteractionType.TapButton, i);
                break;
            case R.id.row_article_share_layout:
                ShareFeedDialog shareFeedDialog = ShareFeedDialog.newInstance(mFeed.getTitle(),
                        mFeed.getCoverUrl(), mFeed.getContent());
                shareFeedDialog.show(getChildFragmentManager(), "shareDialog");
                // The presenter hears of the share only when the dialog reports it through this
                // listener. onShareFeed then raises the counter.
                shareFeedDialog.setShareFeedDialogListener(new ShareFeedDialog.ShareFeedDialogListener() {
                    @Override
                    public void shareFeed() {
                        mPresenter.shareFeed(mFeed.getId());
                    }
                });
                break;
            case R.id.row_article_comment_layout:
                // Tapping the comment count only toggles the list's visibility.
                if (mRecyclerView.getVisibility() == View.VISIBLE) {
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_post_comment:
                mComment = edittextComment.getText().toString();
                // Empty input returns without sending. Whitespace is not trimmed, so a lone space
                // is still posted.
                if (mComment.equals("")) return;
                if (!isCommenting) {
                    isCommenting = true;
                    mRecyclerView.setVisibility(View.VISIBLE);
                    // The text is read again from the box here, while mComment holds the same
                    // string for the local echo.
                    mPresenter.commentFeed(mFeed.getId(), edittextComment.getText().toString());
                }
                break;
        }
    }
    /**
     * Moves the tick to the chosen row and renders that language, taking the code in lower case.
     */
    private void setArticleLanguage(String s) {
        HideSelectedImage();
        SetSelectedImage(s);
        ChangeArticleLanguage(s);
    }
    private void ChangeArticleLanguage(String s) {
        // The lookup uses the upper-case code, so "da" finds a translation stored as "DA". A code
        // not yet loaded renders the original feed.
        Feed feed = TranslatedFeeds.get(s.toUpperCase());
        if(feed != null) {
            SetContent(feed);
        } else {
            SetContent(TranslatedFeeds.get("original"));
        }
    }
    private void HideSelectedImage() {
        imgEnglishSelected.setVisibility(View.GONE);
        imgDanishSelected.setVisibility(View.GONE);
        imgSwedenSelected.setVisibility(View.GONE);
        imgNorwaySelected.setVisibility(View.GONE);
        imgFinlandSelected.setVisibility(View.GONE);
    }
    /**
     * HideSelectedImage runs again here, so calling this alone still leaves at most one tick
     * showing.
     */
    private void SetSelectedImage(String s) {
        HideSelectedImage();
        if (s.equals("EN".toLowerCase())) {
            imgEnglishSelected.setVisibility(View.VISIBLE);

        }

        if (s.equals("DA".toLowerCase())) {

            imgDanishSelected.setVisibility(View.VISIBLE);
        }

        if (s.equals("SV".toLowerCase())) {

            imgSwedenSelected.setVisibility(View.VISIBLE);
        }

        if (s.equals("NO".toLowerCase())) {

            imgNorwaySelected.setVisibility(View.VISIBLE);
        }

        if (s.equals("FI".toLowerCase())) {

            imgFinlandSelected.setVisibility(View.VISIBLE);
        }



    }
    @Override
    public void onLikeFeed(String feedId) {
        // Adds one to the number shown rather than to the feed, so "12" becomes "13". A
        // non-numeric label would make parseInt throw.
        likesTextView.setText(String.valueOf(Integer.parseInt(likesTextView.getText().toString()) + 1));
    }

    @Override
    public void onShareFeed(String feedId) {
        shareTextView.setText(String.valueOf(Integer.parseInt(shareTextView.getText().toString()) + 1));
    }

    /**
     * Appends a local copy built from the stored user name, avatar and mComment, so the new
     * comment shows without a reload. The list then scrolls to the new last row, the count goes up
     * by one and the box is cleared.
     */
    @Override
    public void onCommentFeed(String commentId) {
        isCommenting = false;
        CommentFeed commentFeed = new CommentFeed();
        commentFeed.setUserName(PreferenceHelper.getInstance(getActivity()).getUserName());
        commentFeed.setUserAvatar(PreferenceHelper.getInstance(getActivity()).getAvatar());
        commentFeed.setContent(mComment);
        mCommentFeeds.add(commentFeed);
        mBeautyFeedDetailAdapter.updateItems(mCommentFeeds);
        mRecyclerView.scrollToPosition(mCommentFeeds.size() - 1);
        commentTextView.setText(String.valueOf(Integer.parseInt(commentTextView.getText().toString()) + 1));
        edittextComment.setText("");
    }

    @Override
    public void showProgress() {
        showProgressDialog(getActivity());
    }

    @Override
    public void hideProgress() {
        hideProgressDialog();
    }

    @Override
    public void showError(String error) {
        // An error only re-enables posting, and no message is shown here.
        isCommenting = false;
    }

    @Override
    protected void setPage(SessionPage page) {
        // The passed page is ignored, and this screen always reports itself as
        // BeautyFeedDetailFragment.
        super.setPage(SessionPage.BeautyFeedDetailFragment);
    }

    @Override
    public void onLoadMore() {
        // The counter is raised before the request, so the first load-more asks for page 2 of 20.
        PAGE_COUNT++;
        mPresenter.getCommentFeed(mFeed.getId(), PAGE_COUNT, 20);
    }
}
