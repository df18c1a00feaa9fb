/*
 * Tests the product detail screen in a Robolectric HomeTabActivity. It covers details, reviews and
 * replies with their translation, must-haves, rating and editing reviews, likes, reports and shop
 * links. It also covers popups and links to the brand page, a profile and product editing.
 * openProduct builds the activity, loads a ProductDetailFragment and waits for the product name;
 * later helpers read the activity field and wait on the review list, a review's reply list or a
 * dialog fragment found by tag. Tests that write sign in a new account through newUser, while
 * read-only tests use the seeded anna account. Many checks compare against state fetched from the
 * backend or through API calls.
 */
package com.pelvera.ui.home.category;

import static com.pelvera.ui.home.category.CatalogTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvera.AppTestBase;
import com.pelvera.R;
import com.pelvera.ui.home.HomeTabActivity;
import com.pelvera.ui.home.category.product.brand.BrandFragment;
import com.pelvera.ui.home.category.product.detail.ProductDetailFragment;
import com.pelvera.ui.home.category.product.rating.RatingFragment;
import com.pelvera.ui.home.profile.ProfileFragment;
import com.pelvera.ui.home.scanner.createProduct.CreateProductFragment;
import com.pelvera.util.sessionConstants.InteractionType;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;


/** P1–P14: the product page with its reviews, replies, likes, popups and links. */
@Config(qualifiers = "h1500dp")
public class ProductTest extends AppTestBase {

    /**
     * Set by openProduct or by the test itself; each helper here reads it.
     */
    private HomeTabActivity activity;

    /** Registers and signs in a new account, so tests that write leave the seeded users as they are. */
    private int newUser(String name) throws IOException {
        // The registered email is used both to sign in and to look up the id the backend gave the
        // account.
        String email = registerUser(name, "password9", "a.png");
        signIn(email, "password9");
        return backend.userId(email);
    }

    /**
     * Signs in first, so the activity built next starts with that session.
     */
    private void openProduct(String email, String password, int productId, int creatorId, String name) {
        signIn(email, password);
        openProduct(productId, creatorId, name);
    }

    /**
     * Builds a new activity on each call. The image name is derived from the id, for example
     * "product-1.png" for product 1.
     */
    private void openProduct(int productId, int creatorId, String name) {
        activity = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        activity.loadNewFragment(ProductDetailFragment.newInstance(InteractionType.TapTableItem, productId,
                "product-" + productId + ".png", creatorId));
        // Waiting for the name as well as the fragment covers details that arrive after the
        // fragment is attached.
        await(() -> page() instanceof ProductDetailFragment && name.equals(shown(R.id.product_name_textView)));
    }

    private Fragment page() {
        return current(activity, R.id.home_content_frame_layout);
    }

    private String shown(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The review row at a position, once the list holds count reviews. */
    private View review(int position, int count) {
        RecyclerView list = activity.findViewById(R.id.product_comments_list_recyclerView);
        // findViewHolderForAdapterPosition returns null until that row is laid out, so the wait
        // needs both the item count and the holder. Position 1 with count 2 is the second of two
        // reviews.
        await(() -> list.getAdapter().getItemCount() == count && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Replies sit in a RecyclerView nested inside the review row. Waiting on both counts makes
     * getChildAt valid for every reply index the tests use.
     */
    private static RecyclerView replies(View review, int count) {
        RecyclerView list = review.findViewById(R.id.rvReviewReplies);
        await(() -> list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        return list;
    }

    /**
     * Robolectric's drawable shadow gives the resource the drawable was created from, so tests can
     * compare it with R.drawable ids such as ico_heart_full.
     */
    private static int icon(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private DialogFragment dialog(String tag) {
        // Dialogs shown from the product page are looked up in its child fragment manager; the
        // second wait covers a dialog whose view is not created yet.
        await(() -> page().getChildFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment dialog = (DialogFragment) page().getChildFragmentManager().findFragmentByTag(tag);
        await(() -> dialog.getView() != null);
        return dialog;
    }

    @Test
    public void productPageShowsDetailsAndTranslatedReviews() {
        // With Danish as the language and translation on, other people's reviews and replies show
        // the backend's translation, marked here with a [da] prefix. Text already in Danish stays
        // as written.
        prefs().setLanguageCode("DA");
        prefs().setShouldTranslateReview(true);
        openProduct("anna@example.com", "password1", 1, 2, "Silk Foundation");
        assertEquals("Glow Lab", shown(R.id.product_brand_textView));
        assertEquals("Reviews (2)", shown(R.id.product_comment_count_textView));
        // The first row is this user's own review, so it shows the edit action; the second is Bo
        // Larsen's and hides it.
        View own = review(0, 2);
        assertEquals("Flot dækning, men lidt tør.", text(own, R.id.tvReviewContent));
        assertEquals(View.VISIBLE, own.findViewById(R.id.tvEditReview).getVisibility());
        View other = review(1, 2);
        assertEquals("Bo Larsen", text(other, R.id.tvReviewAuthor));
        assertEquals("[da] Lovely coverage that lasts all day.", text(other, R.id.tvReviewContent));
        assertEquals(View.GONE, other.findViewById(R.id.tvEditReview).getVisibility());
        // Bo Larsen's review carries two replies: one from the brand, labelled "Replied by Glow
        // Lab", and one in Danish.
        RecyclerView replies = replies(other, 2);
        assertNotNull(find(replies, "[da] Thank you for the kind words!"));
        assertNotNull(find(replies, "Replied by Glow Lab"));
        assertNotNull(find(replies, "Enig, den holder hele dagen."));
    }

    /**
     * Product 99 does not exist, and the server's message is expected as a toast.
     */
    @Test
    public void unknownProductShowsServerMessage() {
        signIn("anna@example.com", "password1");
        activity = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        activity.loadNewFragment(ProductDetailFragment.newInstance(InteractionType.TapTableItem, 99, "x.png", 2));
        await(() -> "Unknown product".equals(lastToast()));
    }

    @Test
    public void mustHaveTurnsOnAndOff() throws IOException {
        int me = newUser("Mia Dahl");
        openProduct(7, 2, "Ruby Nail Polish");
        activity.findViewById(R.id.product_must_have).performClick();
        await(() -> "Ruby Nail Polish is now one of your must-haves".equals(lastToast()));
        assertTrue(backend.mustHaves(me).contains(7));
        // The heart is looked up from the window's decor view and must show the full icon while
        // the product is a must-have.
        assertEquals(R.drawable.ico_heart_full, icon(activity.getWindow().getDecorView(), R.id.img_have_product));
        activity.findViewById(R.id.product_must_have).performClick();
        await(() -> "Ruby Nail Polish is no longer one of your must-haves".equals(lastToast()));
        assertFalse(backend.mustHaves(me).contains(7));
        assertEquals(R.drawable.ico_heart_empty, icon(activity.getWindow().getDecorView(), R.id.img_have_product));
    }

    /**
     * Setting the rating opens RatingFragment. Sending without text shows an alert with
     * GiveRatingMessage, and a failed send keeps the screen open so it can be sent again.
     */
    @Test
    public void rateProductAsksForTextFirst() throws IOException {
        newUser("Ole Krog");
        openProduct(4, 2, "Gentle Cleanser");
        ((RatingBar) activity.findViewById(R.id.product_rating_bar)).setRating(4f);
        await(() -> page() instanceof RatingFragment);
        activity.findViewById(R.id.create_review_button).performClick();
        assertEquals(activity.getString(R.string.GiveRatingMessage),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ((EditText) activity.findViewById(R.id.review_edit_text)).setText("Mild og god.");
        // Lets pending main-thread work from the text change run before sending.
        shadowOf(Looper.getMainLooper()).idle();
        // a failed send can be sent again
        backend.fail("POST Product/ReviewProduct", 400, "{\"error\":{\"errorMessage\":[\"Bad\"]}}");
        activity.findViewById(R.id.create_review_button).performClick();
        await(() -> "Bad".equals(lastToast()));
        backend.heal();
        activity.findViewById(R.id.create_review_button).performClick();
        await(() -> page() instanceof ProductDetailFragment);
        // The newest review, first on page 1 of the product's reviews, must hold the text that was
        // sent.
        assertEquals("Mild og god.", call("Product/GetProductReview?productId=4&page=1&pageSize=20", null)
                .getAsJsonArray("data").get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void editOwnReview() throws IOException {
        newUser("Eva Bach");
        // The review is written through the API. On the page it is the first of two rows, and its
        // edit action opens RatingFragment filled with its text.
        call("Product/ReviewProduct", "{\"productId\":5,\"content\":\"Dufter godt.\",\"rate\":4}");
        openProduct(5, 2, "Repair Shampoo");
        review(0, 2).findViewById(R.id.tvEditReview).performClick();
        await(() -> page() instanceof RatingFragment);
        EditText text = activity.findViewById(R.id.review_edit_text);
        assertEquals("Dufter godt.", text.getText().toString());
        text.setText("Dufter godt og virker.");
        activity.findViewById(R.id.create_review_button).performClick();
        await(() -> page() instanceof ProductDetailFragment);
        assertEquals("Your review has been updated", lastToast());
        await(() -> "Dufter godt og virker.".equals(text(review(0, 2), R.id.tvReviewContent)));
    }

    @Test
    public void replyToReviewShowsInItsRow() throws IOException {
        newUser("Lea Juul");
        openProduct(3, 1, "Hydra Day Cream");
        // Product 3 has one review, and its row holds the reply field and the send button.
        View row = review(0, 1);
        ((EditText) row.findViewById(R.id.edtReviewReply)).setText("Tak for tippet");
        row.findViewById(R.id.imgSendReviewReply).performClick();
        // The row is fetched again after sending; the reply must be listed and the field emptied.
        RecyclerView replies = replies(review(0, 1), 1);
        assertNotNull(find(replies, "Tak for tippet"));
        assertEquals("", text(review(0, 1), R.id.edtReviewReply));
        // a second reply on the same visit keeps its own text beside the first
        ((EditText) review(0, 1).findViewById(R.id.edtReviewReply)).setText("Den virker");
        review(0, 1).findViewById(R.id.imgSendReviewReply).performClick();
        replies = replies(review(0, 1), 2);
        assertNotNull(find(replies, "Tak for tippet"));
        assertNotNull(find(replies, "Den virker"));
    }

    /**
     * The second review of product 1 starts liked by this user. Each tap must toggle both the
     * stored like and the heart icon.
     */
    @Test
    public void likeReviewTogglesOnServer() {
        openProduct("anna@example.com", "password1", 1, 2, "Silk Foundation");
        View row = review(1, 2);
        assertEquals(R.drawable.ico_heart_full, icon(row, R.id.imgReviewLike));
        row.findViewById(R.id.llReviewLikeContainer).performClick();
        await(() -> !backend.reviewLikes(1).contains(1));
        assertEquals(R.drawable.ico_heart_empty, icon(review(1, 2), R.id.imgReviewLike));
        review(1, 2).findViewById(R.id.llReviewLikeContainer).performClick();
        await(() -> backend.reviewLikes(1).contains(1));
        assertEquals(R.drawable.ico_heart_full, icon(review(1, 2), R.id.imgReviewLike));
    }

    /**
     * Two taps on the same reply's like must leave a count of one and a full heart.
     */
    @Test
    public void likeReplyCountsOnce() {
        openProduct("anna@example.com", "password1", 1, 2, "Silk Foundation");
        View reply = replies(review(1, 2), 2).getChildAt(0);
        reply.findViewById(R.id.llLikeContainer).performClick();
        reply.findViewById(R.id.llLikeContainer).performClick();
        assertEquals("(1)", text(reply, R.id.tvLikeCount));
        assertEquals(R.drawable.ico_heart_full, icon(reply, R.id.imgLike));
    }

    @Test
    public void replyReportNamesThatReply() {
        openProduct("anna@example.com", "password1", 1, 2, "Silk Foundation");
        replies(review(1, 2), 2).getChildAt(0).findViewById(R.id.imgReplyReport).performClick();
        // The stored report's printed form is compared exactly; the reply report dialogs live in
        // the activity's fragment manager.
        assertEquals("Review 11 by 1: 5", reportWithFirstReason(activity.getSupportFragmentManager()));
    }

    /**
     * After opening product 3 and going back, a report from product 1's page must name product 1,
     * not the last product loaded. These dialogs sit in the page's child manager.
     */
    @Test
    public void productReportNamesTheProductShown() {
        openProduct("anna@example.com", "password1", 1, 2, "Silk Foundation");
        activity.loadNewFragment(ProductDetailFragment.newInstance(InteractionType.TapTableItem, 3, "product-3.png", 1));
        await(() -> "Hydra Day Cream".equals(shown(R.id.product_name_textView)));
        activity.onBackPressed();
        await(() -> "Silk Foundation".equals(shown(R.id.product_name_textView)));
        activity.findViewById(R.id.imgProductReport).performClick();
        assertTrue(reportWithFirstReason(page().getChildFragmentManager()).startsWith("Product 1 by 1:"));
    }

    /**
     * The report icon is shown on replies by other users and hidden on the signed-in user's own
     * replies.
     */
    @Test
    public void replyReportShownForEveryOtherUsersReply() throws IOException {
        int creator = newUser("Ane Berg");
        int product = call("Product/CreateProduct", "{\"name\":\"Clay Mask\",\"imageUrl\":\"mask.png\",\"subCategoryId\":5,"
                + "\"barcode\":\"" + System.nanoTime() + "\",\"brandId\":2}").getAsJsonObject("data").get("id").getAsInt();
        call("Product/ReviewProduct", "{\"productId\":" + product + ",\"content\":\"Fin.\",\"rate\":4}");
        int reviewId = call("Product/GetProductReview?productId=" + product + "&page=1&pageSize=20", null)
                .getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsInt();
        // Each pass registers and signs in a new account before replying, so the six replies have
        // six authors and the last, Replier 5, stays signed in.
        for (int i = 0; i < 6; i++) {
            newUser("Replier " + i);
            call("Product/Reply", "{\"reviewId\":" + reviewId + ",\"content\":\"Svar " + i + "\"}");
        }
        // The page is opened as Replier 5, so Svar 5 and the reply sent next are this user's own.
        openProduct(product, creator, "Clay Mask");
        replies(review(0, 1), 6);
        ((EditText) review(0, 1).findViewById(R.id.edtReviewReply)).setText("Svar igen");
        review(0, 1).findViewById(R.id.imgSendReviewReply).performClick();
        RecyclerView replies = replies(review(0, 1), 7);
        for (int i = 0; i < 7; i++) {
            View reply = replies.getChildAt(i);
            String content = text(reply, R.id.tvReplyContent);
            // Only replies matching Svar 0 to Svar 4 come from other users and show the report
            // icon; Svar 5 and Svar igen hide it. The content serves as the assertion message,
            // naming the row that fails.
            assertEquals(content, content.matches("Svar [0-4]") ? View.VISIBLE : View.GONE,
                    reply.findViewById(R.id.imgReplyReport).getVisibility());
        }
    }

    /** Reports with the first reason through the dialogs of this manager; returns what the backend stored. */
    private String reportWithFirstReason(FragmentManager manager) {
        // The count taken before lets the wait see exactly one new stored report, which is
        // returned as its string.
        int before = backend.reports().size();
        // Opens the report form from the selection dialog; the first reason's radio is tapped once
        // the reason list lays out its first row.
        dialogIn(manager, "ReportSelectionDialog").findViewById(R.id.btnOpenReport).performClick();
        Dialog report = dialogIn(manager, "ReportDialog");
        RecyclerView reasons = report.findViewById(R.id.recListOfReason);
        await(() -> reasons.findViewHolderForAdapterPosition(0) != null);
        reasons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rbReportSelected).performClick();
        report.findViewById(R.id.btnSubmitReport).performClick();
        await(() -> backend.reports().size() == before + 1);
        // The new report is read at index before, the position it takes when the list grows by
        // one.
        return backend.reports().get(before).toString();
    }

    private static Dialog dialogIn(FragmentManager manager, String tag) {
        // A DialogFragment can exist before its Dialog is created, so both are awaited.
        await(() -> manager.findFragmentByTag(tag) != null
                && ((DialogFragment) manager.findFragmentByTag(tag)).getDialog() != null);
        return ((DialogFragment) manager.findFragmentByTag(tag)).getDialog();
    }

    /**
     * Without the translate setting, reviews and replies show their original text. Each row's
     * toggle switches to the translation and back.
     */
    @Test
    public void translateToggleSwitchesReviewAndReplyText() {
        prefs().setLanguageCode("DA");
        openProduct("anna@example.com", "password1", 1, 2, "Silk Foundation");
        View row = review(1, 2);
        assertEquals("Lovely coverage that lasts all day.", text(row, R.id.tvReviewContent));
        assertEquals("Show translation", text(row, R.id.tvTranslateProductReview));
        row.findViewById(R.id.tvTranslateProductReview).performClick();
        assertEquals("[da] Lovely coverage that lasts all day.", text(row, R.id.tvReviewContent));
        assertEquals("Show original", text(row, R.id.tvTranslateProductReview));
        row.findViewById(R.id.tvTranslateProductReview).performClick();
        assertEquals("Lovely coverage that lasts all day.", text(row, R.id.tvReviewContent));

        View reply = replies(row, 2).getChildAt(0);
        assertEquals("Thank you for the kind words!", text(reply, R.id.tvReplyContent));
        assertEquals("Show translation", text(reply, R.id.tvTranslateReview));
        reply.findViewById(R.id.tvTranslateReview).performClick();
        assertEquals("[da] Thank you for the kind words!", text(reply, R.id.tvReplyContent));
        assertEquals("Show original", text(reply, R.id.tvTranslateReview));
        reply.findViewById(R.id.tvTranslateReview).performClick();
        assertEquals("Thank you for the kind words!", text(reply, R.id.tvReplyContent));
    }

    @Test
    public void whereToBuyListsShopsInDanishOnly() {
        // The shop links are expected only with Danish as the language;
        // whereToBuyHiddenOutsideDanish checks the other case.
        prefs().setLanguageCode("DA");
        openProduct("anna@example.com", "password1", 1, 2, "Silk Foundation");
        await(() -> activity.findViewById(R.id.product_link).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.product_link).performClick();
        // The bottom sheet is found under the tag UnfollowDialog in the page's child manager.
        View sheet = dialog("UnfollowDialog").getView();
        RecyclerView shops = sheet.findViewById(R.id.rvAffiliateLinks);
        await(() -> shops.getChildCount() == 2);
        assertEquals("Where to buy (2)", text(sheet, R.id.tvWhereToBuy));
        // The price is formatted for Danish. Any non-breaking space the formatting puts before kr.
        // is replaced, so the text compares with a plain space.
        assertEquals("249,00 kr.", text(shops.getChildAt(0), R.id.tvShopPrice).replace('\u00a0', ' '));
        shops.getChildAt(1).performClick();
        // Tapping the second shop must start a view intent for that shop's own link.
        Intent open = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://shop-two.example/p/1", open.getDataString());
    }

    @Test
    public void whereToBuyHiddenOutsideDanish() {
        openProduct("anna@example.com", "password1", 1, 2, "Silk Foundation");
        // Waiting for the reviews makes sure the page has loaded, so the hidden link is not just
        // one that has not been shown yet.
        review(0, 2);
        assertEquals(View.GONE, activity.findViewById(R.id.product_link).getVisibility());
    }

    @Test
    public void productAndReviewPopups() {
        openProduct("anna@example.com", "password1", 1, 2, "Silk Foundation");
        activity.findViewById(R.id.product_detail_container).performClick();
        View product = dialog("detailDialog").getView();
        assertEquals("Silk Foundation", text(product, R.id.txt_product_title));
        assertEquals("Foundation", text(product, R.id.txt_product_subcategory));
        // Tapping a review's text opens its own popup with the author and the text.
        review(1, 2).findViewById(R.id.tvReviewContent).performClick();
        View comment = dialog("commentDetailDialog").getView();
        assertEquals("Bo Larsen", text(comment, R.id.txt_user_name));
        assertEquals("Lovely coverage that lasts all day.", text(comment, R.id.txt_comment));
    }

    @Test
    public void brandLinkOpensBrandPage() {
        openProduct("anna@example.com", "password1", 1, 2, "Silk Foundation");
        review(0, 2);
        // The tap waits for the brand page's details, which load after the product.
        await(() -> {
            View brand = activity.findViewById(R.id.product_brand_textView);
            // The tap is repeated only while the brand page is not current, so no further tap
            // happens once it is shown.
            if (brand != null && !(page() instanceof BrandFragment)) {
                brand.performClick();
            }
            return page() instanceof BrandFragment;
        });
        await(() -> "Glow Lab".equals(shown(R.id.tvBrandName)));
    }

    /**
     * The creator sees an edit item. The edit screen opens with the current name, saves the new
     * one and returns to the product page showing it.
     */
    @Test
    public void creatorEditsOwnProduct() throws IOException {
        int me = newUser("Ida Holm");
        int id = call("Product/CreateProduct", "{\"name\":\"Rose Lip Balm\",\"description\":\"Lips\","
                + "\"imageUrl\":\"balm.png\",\"subCategoryId\":3,\"barcode\":\"" + System.nanoTime()
                + "\",\"brandId\":4}").getAsJsonObject("data").get("id").getAsInt();
        openProduct(id, me, "Rose Lip Balm");
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // The item may be added after the menu is first built, so the test waits for it.
        await(() -> menu.findItem(R.id.menu_edit_product) != null);
        menu.performIdentifierAction(R.id.menu_edit_product, 0);
        await(() -> page() instanceof CreateProductFragment);
        EditText name = activity.findViewById(R.id.create_product_variant_editText);
        assertEquals("Rose Lip Balm", name.getText().toString());
        name.setText("Rose Lip Balm SPF 15");
        activity.findViewById(R.id.create_product_button).performClick();
        await(() -> "The product has been updated".equals(lastToast()));
        await(() -> page() instanceof ProductDetailFragment);
        await(() -> "Rose Lip Balm SPF 15".equals(shown(R.id.product_name_textView)));
        JsonObject stored = call("Product/ProductDetails?productId=" + id, null).getAsJsonObject("data");
        assertEquals("Rose Lip Balm SPF 15", stored.get("name").getAsString());
        // Renaming keeps the sub-category the product was created in.
        assertEquals("Lipstick", stored.get("subCategoryName").getAsString());
    }

    @Test
    public void editMenuOnlyForCreator() {
        openProduct("anna@example.com", "password1", 1, 2, "Silk Foundation");
        // Waits for the reviews so the page has loaded before checking that anna, who is not the
        // creator passed in, has no edit item.
        review(0, 2);
        assertNull(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_edit_product));
    }

    @Test
    public void reviewerOpensProfileAndBrandReplyOpensBrand() {
        openProduct("anna@example.com", "password1", 1, 2, "Silk Foundation");
        // The brand's reply label opens the brand page, and the reviewer's name opens that user's
        // profile.
        View reply = (View) find(replies(review(1, 2), 2), "Replied by Glow Lab");
        reply.performClick();
        await(() -> page() instanceof BrandFragment);
        activity.onBackPressed();
        await(() -> page() instanceof ProductDetailFragment);
        review(1, 2).findViewById(R.id.tvReviewAuthor).performClick();
        await(() -> page() instanceof ProfileFragment);
        // The profile receives Bo Larsen's id, 2, under the argument key UserdId.
        assertEquals(2, page().getArguments().getInt("UserdId"));
        assertFalse(activity.isFinishing());
    }
}
