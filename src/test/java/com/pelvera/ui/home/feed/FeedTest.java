/*
 * Drives the home screen's feed tabs under Robolectric against the test backend and checks both
 * what the screens show and what the backend recorded. Most tests start through openTab, which
 * signs in as Anna, opens the feeds bottom tab and then one inner tab, and stores the activity in
 * home; feedTab and openArticle read that field, so openTab must run first. Rows are reached
 * through row, which lays the list out before asking for a holder, and dialogs through dialog,
 * which runs pending main-looper work first. Backend counts are read before an action and compared
 * after it, so each check is relative to the count at the start.
 */
package com.pelvera.ui.home.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelvera.AppTestBase;
import com.pelvera.R;
import com.pelvera.ui.home.HomeTabActivity;
import com.pelvera.ui.home.feed.beautyfeed.detail.BeautyFeedDetailFragment;
import com.pelvera.ui.home.feed.like.LikeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** F1–F12: the beauty feed, an article, who liked it, recent ratings and top profiles. */
public class FeedTest extends AppTestBase {

    /**
     * Set by openTab and read by feedTab, openArticle and the tests; null until openTab has run.
     */
    private HomeTabActivity home;

    /** Signs Anna in, opens the feeds tab and one of its tabs; returns its list once filled. */
    private RecyclerView openTab(int tabId) {
        // The sign-in always happens here, so a test that signed in as someone else beforehand
        // views the feed as Anna.
        signIn("anna@example.com", "password1");
        home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        home.findViewById(R.id.home_bottom_tab_feeds_imageButton).performClick();
        // findViewById on the activity only searches attached views, so the inner tab button
        // exists only once FeedsFragment's view is in the content frame.
        await(() -> current(home, R.id.home_content_frame_layout) instanceof FeedsFragment);
        home.findViewById(tabId).performClick();
        settle();
        RecyclerView list = home.findViewById(R.id.feed_tab_recyclerView);
        // A tab that loads no rows fails here, before any test-specific check.
        assertTrue(list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** The laid-out view of a list row. */
    private static View row(RecyclerView list, int position) {
        // A fixed 1080 px width and a height cap of 50000 px let the list lay out every row that
        // fits in that height; without a layout pass findViewHolderForAdapterPosition returns null
        // for every position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // A position whose row lies beyond the 50000 px cap has no holder, and the call then
        // throws NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first row whose text view shows the given text. */
    private static View row(RecyclerView list, int textId, String value) {
        // Each pass calls row(list, i), which measures and lays the list out again, so rows are
        // bound whichever position is checked.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (value.equals(text(row(list, i), textId))) {
                return row(list, i);
            }
        }
        // Failing with the searched text names which row was missing.
        throw new AssertionError("no row shows " + value);
    }

    /** The view of a dialog fragment shown by the fragment under the given container. */
    private static View dialog(Fragment host, String tag) {
        // DialogFragment.show commits its transaction asynchronously, so the fragment cannot be
        // found by tag until the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog must have been shown through the host's child fragment manager; any other
        // manager leaves findFragmentByTag returning null and the call throws.
        return ((DialogFragment) host.getChildFragmentManager().findFragmentByTag(tag)).getView();
    }

    /**
     * The inner tab fragment sits in frame_feed_tab_layout of the fragment currently in the home
     * content frame, so this works only while the feeds screen is showing.
     */
    private Fragment feedTab() {
        return current(home, R.id.home_content_frame_layout).getChildFragmentManager()
                .findFragmentById(R.id.frame_feed_tab_layout);
    }

    /**
     * Opens the article from the Latest tab by its title, waits until the detail fragment replaces
     * the feed, and returns that fragment.
     */
    private BeautyFeedDetailFragment openArticle(String title) {
        RecyclerView list = openTab(R.id.feed_tab_latest_layout);
        row(list, R.id.row_article_title_textView, title).findViewById(R.id.beautyfeed_container).performClick();
        await(() -> current(home, R.id.home_content_frame_layout) instanceof BeautyFeedDetailFragment);
        settle();
        return (BeautyFeedDetailFragment) current(home, R.id.home_content_frame_layout);
    }

    @Test
    public void feedListsArticlesNewestFirstAndLikesOne() {
        RecyclerView list = openTab(R.id.feed_tab_latest_layout);
        // The first page holds 20 articles; row 0 is the newest and row 2 is two steps older.
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("How to choose a foundation", text(row(list, 0), R.id.row_article_title_textView));
        assertEquals("Five steps to glowing skin", text(row(list, 2), R.id.row_article_title_textView));
        // Index 0 of the backend state for feed 3, the article in row 0, is its like count;
        // reading it first keeps the later check relative, e.g. 4 before the tap must become 5.
        int likes = (int) backend.feedState(3).get(0);
        row(list, 0).findViewById(R.id.row_article_likes_imageView).performClick();
        settle();
        assertEquals("You like this article", lastToast());
        assertEquals(likes + 1, backend.feedState(3).get(0));
        // The row's like text must show the same new count as the backend, e.g. "5".
        assertEquals(String.valueOf(likes + 1), text(row(list, 0), R.id.row_article_likes_textView));
    }

    @Test
    public void scrollingToTheEndLoadsOlderArticlesUntilAShortPage() {
        RecyclerView list = openTab(R.id.feed_tab_latest_layout);
        // Scrolling to position 19, the last of the 20 rows, asks for the next page; the 50 ms
        // idle lets a frame pass so the scroll listener runs.
        assertEquals(20, list.getAdapter().getItemCount());
        list.scrollToPosition(19);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        // The second page brings 5 articles, 20 + 5 = 25; a page shorter than 20 marks the end.
        await(() -> list.getAdapter().getItemCount() == 25);
        assertEquals("Perfume layering basics", text(row(list, 24), R.id.row_article_title_textView));
        // Scrolling to the new last row, 24, must load nothing more, so the count stays 25 and the
        // empty view stays hidden.
        list.scrollToPosition(24);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        settle();
        assertEquals(25, list.getAdapter().getItemCount());
        assertEquals(View.GONE, home.findViewById(R.id.no_data_view).getVisibility());
    }

    @Test
    public void anEmptyNextPageKeepsTheListedArticles() {
        RecyclerView list = openTab(R.id.feed_tab_latest_layout);
        // From here the feed endpoint answers 200 with an empty data array, so the next page
        // request comes back empty.
        backend.fail("GET Feed/GetAllBeautyFeed", 200, "{\"data\":[]}");
        list.scrollToPosition(19);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        settle();
        // An empty next page must not clear the 20 rows already listed nor show the no-data view.
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals(View.GONE, home.findViewById(R.id.no_data_view).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCommentOfSeveralLinesShowsWholeInTheList() throws IOException {
        signIn("anna@example.com", "password1");
        // Posts a comment of 40 repeats of a 16-character sentence, 640 characters, to feed 5
        // before the list opens, so the first load already carries it.
        call("Feed/CommentFeed", "{\"feedId\":5,\"content\":\"" + "A long comment. ".repeat(40) + "\"}");
        RecyclerView list = openTab(R.id.feed_tab_latest_layout);
        ListView comments = row(list, R.id.row_article_title_textView, "Toner basics").findViewById(R.id.lvComment);
        assertEquals(1, comments.getChildCount());
        // The comment's bottom within the ListView's height means the list was sized to show the
        // whole wrapped comment, not cut off.
        assertTrue(comments.getChildAt(0).getBottom() <= comments.getHeight());
    }

    @Test
    public void articleSharedByEmailAndFacebook() {
        RecyclerView list = openTab(R.id.feed_tab_latest_layout);
        // Index 1 of the feed state is the share count, read before sharing for a relative check.
        int shares = (int) backend.feedState(3).get(1);
        row(list, 0).findViewById(R.id.row_article_share_layout).performClick();
        dialog(feedTab(), "shareDialog").findViewById(R.id.txt_share_email).performClick();
        // The started intent is a chooser; the chosen share intent is carried in its EXTRA_INTENT
        // extra.
        Intent email = nextStarted(home).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // An email share uses SENDTO with the article title as subject.
        assertEquals("How to choose a foundation", email.getStringExtra(Intent.EXTRA_SUBJECT));
        settle();
        // After one share, e.g. 7 before, the row shows "8".
        assertEquals(String.valueOf(shares + 1), text(row(list, 0), R.id.row_article_share_textView));

        row(list, 0).findViewById(R.id.row_article_share_layout).performClick();
        dialog(feedTab(), "shareDialog").findViewById(R.id.txt_share_fb).performClick();
        Intent post = nextStarted(home).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, post.getAction());
        // A Facebook share uses SEND, and its text is the title, a line break and the article
        // picture's address under the backend's base URL.
        assertEquals("How to choose a foundation\n" + backend.baseUrl() + "images/feed-3.png",
                post.getStringExtra(Intent.EXTRA_TEXT));
        settle();
        // Both shares reached the backend, so the count is the start value plus 2.
        assertEquals(shares + 2, backend.feedState(3).get(1));
    }

    @Test
    public void articleShowsCommentsAndItsTranslations() {
        BeautyFeedDetailFragment article = openArticle("Five steps to glowing skin");
        View view = article.getView();
        assertEquals("Five steps to glowing skin", text(view, R.id.article_detail_title_textView));
        RecyclerView comments = view.findViewById(R.id.comment_recyclerView);
        // The feed state holds the like and share counts ahead of the comments, so its size minus
        // 2 is the comment count.
        assertEquals(backend.feedState(1).size() - 2, comments.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, view.findViewById(R.id.rlDenmark).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.rlSweden).getVisibility());
        view.findViewById(R.id.rlDenmark).performClick();
        // Tapping a language replaces the title with the backend's text for that language.
        assertEquals("[da] Five steps to glowing skin", text(view, R.id.article_detail_title_textView));
        assertEquals(View.VISIBLE, view.findViewById(R.id.imgDanishSelected).getVisibility());
        // Runs the work the Danish switch posted to the main looper before the next language is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        view.findViewById(R.id.rlFinnish).performClick();
        assertEquals("[fi] Five steps to glowing skin", text(view, R.id.article_detail_title_textView));
    }

    @Test
    public void articleCommentsStayThroughAnEmptyPageANewCommentAndALanguageChange() throws IOException {
        signIn("anna@example.com", "password1");
        // Starts at the article's current comment count and posts until there are exactly 20, one
        // full first page; e.g. with 3 comments i runs 3 to 19, 17 posts, and with 20 or more none
        // is posted.
        for (int i = backend.feedState(4).size() - 2; i < 20; i++) {
            call("Feed/CommentFeed", "{\"feedId\":4,\"content\":\"Comment " + i + "\"}");
        }
        View view = openArticle("Serum basics").getView();
        RecyclerView comments = view.findViewById(R.id.comment_recyclerView);
        assertEquals(20, comments.getAdapter().getItemCount());
        // scrolled to the end: the next page is empty
        NestedScrollView scroll = view.findViewById(R.id.scroll);
        // The scroll view is measured at a 1080 by 1920 screen so it has a real child height to
        // scroll against.
        scroll.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 1080, 1920);
        // Scrolling by the content height minus the 1920 px viewport reaches the bottom, which
        // asks for the second comment page; it comes back empty.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - 1920);
        settle();
        // The empty page must leave the comment list showing.
        assertEquals(View.VISIBLE, comments.getVisibility());

        ((TextView) view.findViewById(R.id.edt_comment_content)).setText("Nice");
        view.findViewById(R.id.btn_post_comment).performClick();
        settle();
        // The posted comment is added to the 20 already listed, giving 21.
        assertEquals(21, comments.getAdapter().getItemCount());
        view.findViewById(R.id.rlEnglish).performClick();
        // Switching language must keep the 21 comments rather than reset them.
        assertEquals(21, comments.getAdapter().getItemCount());
    }

    @Test
    public void commentIsPostedAndEmptyOneIgnored() {
        View view = openArticle("How to choose a foundation").getView();
        List<Object> before = backend.feedState(3);
        // Tapping post with the field still empty.
        view.findViewById(R.id.btn_post_comment).performClick();
        settle();
        // The backend state is unchanged, so an empty comment sends nothing.
        assertEquals(before, backend.feedState(3));

        ((TextView) view.findViewById(R.id.edt_comment_content)).setText("Smukke farver");
        view.findViewById(R.id.btn_post_comment).performClick();
        settle();
        List<Object> after = backend.feedState(3);
        // The new comment is the last entry of the feed state.
        assertEquals("Smukke farver", after.get(after.size() - 1));
        // The comment counter shows the state size minus the two counts, e.g. a size of 9 shows
        // "7".
        assertEquals(String.valueOf(after.size() - 2), text(view, R.id.row_article_comment_textView));
        assertEquals("", text(view, R.id.edt_comment_content));
        RecyclerView comments = view.findViewById(R.id.comment_recyclerView);
        assertEquals(after.size() - 2, comments.getAdapter().getItemCount());
    }

    @Test
    public void commentReportNamesThatComment() {
        BeautyFeedDetailFragment article = openArticle("Five steps to glowing skin");
        RecyclerView comments = article.getView().findViewById(R.id.comment_recyclerView);
        // Report count before tapping, so the wait below can spot the one new report.
        int before = backend.reports().size();
        // The report icon of the comment row showing this text.
        row(comments, R.id.txt_comment_feed_content, "Tak for rådene.").findViewById(R.id.imgReportComment).performClick();
        // Both report dialogs are shown through the article fragment's child fragment manager.
        dialog(article, "ReportSelectionDialog").findViewById(R.id.btnOpenReport).performClick();
        RecyclerView reasons = dialog(article, "ReportDialog").findViewById(R.id.recListOfReason);
        // The reason list fills after the dialog opens, so the test waits until its first row is
        // bound.
        await(() -> reasons.findViewHolderForAdapterPosition(0) != null);
        reasons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rbReportSelected).performClick();
        dialog(article, "ReportDialog").findViewById(R.id.btnSubmitReport).performClick();
        await(() -> backend.reports().size() == before + 1);
        // The new report is compared by its string form, which must name the comment that was
        // tapped.
        assertEquals("Comment 22 by 1: 1", backend.reports().get(before).toString());
    }

    @Test
    public void likersOfAnArticleAreListed() {
        View view = openArticle("Five steps to glowing skin").getView();
        view.findViewById(R.id.row_article_likes_textView).performClick();
        // Robolectric records started activities without launching them, so the recorded intent is
        // used to build LikeActivity by hand.
        Intent intent = nextStarted(home);
        assertEquals(LikeActivity.class.getName(), intent.getComponent().getClassName());
        LikeActivity likes = Robolectric.buildActivity(LikeActivity.class, intent).setup().get();
        settle();
        ListView list = likes.findViewById(R.id.lsLike);
        // The list holds as many likers as the article's like count, index 0 of its feed state.
        assertEquals(backend.feedState(1).get(0), list.getAdapter().getCount());
        assertEquals("Bo Larsen", text(list.getAdapter().getView(0, null, list), R.id.txt_follow_user_name));
    }

    @Test
    public void likersOfAMissingArticleShowTheServerMessage() {
        signIn("anna@example.com", "password1");
        Robolectric.buildActivity(LikeActivity.class,
                new Intent().setClassName("com.pelvera", LikeActivity.class.getName()).putExtra("FeedId", 999)).setup();
        settle();
        // The toast shows the text the server returned for the missing article.
        assertEquals("Unknown article", lastToast());
    }

    @Test
    public void recentRatingsAreLikedAndShared() throws IOException {
        // a new rating, on top of the list, of a product whose picture the backend serves
        String email = registerUser("Rut Sand", "password9", "");
        String other = registerUser("Ida Lund", "password9", "");
        signIn(email, "password9");
        // The picture address points at the backend so the share below can fetch it, and a
        // nanoTime barcode keeps each run's product distinct.
        int product = call("Product/CreateProduct", "{\"name\":\"Sea Salt Spray\",\"imageUrl\":\"" + backend.baseUrl()
                + "images/avatar-1.png\",\"subCategoryId\":3,\"barcode\":\"" + System.nanoTime() + "\",\"brandId\":4}")
                .getAsJsonObject("data").get("id").getAsInt();
        signIn(other, "password9");
        // Ida reviews first and Rut second, so Rut's rating is the newer one.
        call("Product/ReviewProduct", "{\"productId\":" + product + ",\"content\":\"God.\",\"rate\":3}");
        signIn(email, "password9");
        call("Product/ReviewProduct", "{\"productId\":" + product + ",\"content\":\"Fin.\",\"rate\":4}");
        // Reads the id of the first review the backend lists for the product, the one used in the
        // backend checks below.
        int review = call("Product/GetProductReview?productId=" + product + "&page=1&pageSize=20", null)
                .getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsInt();
        // The list is viewed as Anna, who likes and shares Rut's rating.
        RecyclerView list = openTab(R.id.feed_tab_following_layout);
        rating(list).findViewById(R.id.row_feed_likes_layout).performClick();
        settle();
        assertEquals("1", text(rating(list), R.id.row_feed_likes_textView));
        // The review state holds likes then shares: one like, no share yet.
        assertEquals(List.of(1, 0), backend.reviewState(review));

        rating(list).findViewById(R.id.feed_share_layout).performClick();
        // The share activity is started only after work that outlasts the click, so the test polls
        // for it.
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent share = nextStarted(home).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // A rating is shared as a stream, the product picture, rather than as text.
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        settle();
        assertEquals("1", text(rating(list), R.id.row_feed_share_textView));
        // One like and now one share.
        assertEquals(List.of(1, 1), backend.reviewState(review));

        // a second share; pooled worker threads may run it where the first one ran
        row(list, R.id.feed_user_name_textView, "Ida Lund").findViewById(R.id.feed_share_layout).performClick();
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_SEND, nextStarted(home).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        settle();
    }

    @Test
    public void recentRatingsRefreshWithoutRepeatingRows() {
        // Row count before refreshing.
        RecyclerView list = openTab(R.id.feed_tab_following_layout);
        int rows = list.getAdapter().getItemCount();
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipeRefreshLayout);
        // The refresh listener is called directly from SwipeRefreshLayout's private field, as a
        // user's pull would call it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        settle();
        // A refresh replaces the rows instead of appending them, so the count is unchanged.
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    /** Rut's rating of Sea Salt Spray. */
    private static View rating(RecyclerView list) {
        // Ida also rated Sea Salt Spray, so the user name check makes sure this first match is
        // Rut's row.
        View row = row(list, R.id.feed_text_view_brand_name, "Sea Salt Spray");
        assertEquals("Rut Sand", text(row, R.id.feed_user_name_textView));
        return row;
    }

    @Test
    public void topProfileIsFollowedThenUnfollowedAfterConfirming() {
        RecyclerView list = openTab(R.id.feed_tab_top_profile_layout);
        // Bo is not followed at the start.
        assertEquals("Follow", text(bo(list), R.id.row_top_profile_follow_button));
        bo(list).findViewById(R.id.row_top_profile_follow_button).performClick();
        settle();
        // Following changes the backend's follow set as well as the button text.
        assertTrue(backend.following(1).contains(2));
        assertEquals("Following", text(bo(list), R.id.row_top_profile_follow_button));

        // Tapping "Following" does not unfollow at once but asks first.
        bo(list).findViewById(R.id.row_top_profile_follow_button).performClick();
        // The confirmation is shown through the feed tab fragment's child fragment manager.
        View confirm = dialog(feedTab(), "UnfollowDialog");
        assertEquals("Vil du ikke følge Bo Larsen længere?", text(confirm, R.id.tvContent));
        // Only confirming stops following; the backend and the button change back.
        confirm.findViewById(R.id.btn_stop_follow).performClick();
        settle();
        assertEquals(false, backend.following(1).contains(2));
        assertEquals("Follow", text(bo(list), R.id.row_top_profile_follow_button));
    }

    /**
     * Looked up afresh each time, because the list is laid out again on each lookup and a row view
     * may be rebound after a change.
     */
    private static View bo(RecyclerView list) {
        return row(list, R.id.row_top_profile_name_textView, "Bo Larsen");
    }
}
