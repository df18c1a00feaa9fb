/*
 * Tests category browsing in a Robolectric HomeTabActivity: the categories tab, a category's
 * groups, their sub-categories, paged product lists, keyword and in-screen searches, and an
 * expired token that sends the user to sign-in. openCategories signs in, builds the activity and
 * opens the categories tab, and the other helpers read the activity field it sets. list waits on
 * adapter item counts. The static find and clickRow locate and tap rows by their visible label and
 * are shared with BrandTest and ProductTest. Screen changes are awaited through the fragment held
 * by the home content frame.
 */
package com.pelvera.ui.home.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvera.AppTestBase;
import com.pelvera.R;
import com.pelvera.data.DataUtils;
import com.pelvera.data.source.remote.ApiClient;
import com.pelvera.ui.home.HomeTabActivity;
import com.pelvera.ui.home.category.groupname.GroupNameFragment;
import com.pelvera.ui.home.category.product.detail.ProductDetailFragment;
import com.pelvera.ui.home.category.product.list.ProductListFragment;
import com.pelvera.ui.home.category.product.searchproduct.SearchProductListFragment;
import com.pelvera.ui.home.category.subcategory.SubCategoryListFragment;
import com.pelvera.ui.signin.SignInActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** C1–C6: category groups, searches, sub-categories and product lists. */
@Config(qualifiers = "h1200dp")
public class CatalogTest extends AppTestBase {

    /**
     * Set by openCategories; helpers and tests that run before it see null.
     */
    private HomeTabActivity activity;

    private void openCategories() {
        signIn("anna@example.com", "password1");
        activity = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        activity.findViewById(R.id.home_bottom_tab_category_imageButton).performClick();
        await(() -> current(activity, R.id.home_content_frame_layout) instanceof CategoriesFragment);
    }

    /**
     * Waits on the adapter item count, which includes rows not laid out, unlike BrandTest's child
     * count. The null check covers a list whose fragment is not attached yet.
     */
    private RecyclerView list(int id, int count) {
        await(() -> activity.findViewById(id) != null
                && ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount() == count);
        return activity.findViewById(id);
    }

    /**
     * Waits only for the fragment type, not for its data.
     */
    private void open(Class<?> screen) {
        await(() -> screen.isInstance(current(activity, R.id.home_content_frame_layout)));
    }

    /** Clicks the row showing the label, or the label itself where the row listens there. */
    static void clickRow(RecyclerView list, String label) {
        // The label may only appear after the list's data arrives, so the lookup waits for it
        // first.
        await(() -> find(list, label) != null);
        TextView view = find(list, label);
        View row = view;
        // find searched inside list, so climbing parents ends at list's direct child, the row's
        // item view. The label itself is tapped when it has its own listener, since a tap on the
        // row would not reach it; otherwise the row is tapped.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        (view.hasOnClickListeners() ? view : row).performClick();
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals label
     * exactly, case and spaces included, or null when none matches. For example, find(products,
     * "Glow Lab") finds the brand label inside a product row.
     */
    static TextView find(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** From the categories screen, opens the sub-categories of one of a category's groups. */
    private void openGroup(int category, int groups, String group) {
        // category is the id of a tile on the categories screen, and groups is the number of group
        // rows expected before group is tapped.
        activity.findViewById(category).performClick();
        open(GroupNameFragment.class);
        clickRow(list(R.id.group_name_recyclerView, groups), group);
        open(SubCategoryListFragment.class);
    }

    private void openMakeUpFace() {
        openCategories();
        openGroup(R.id.category_make_up_layout, 3, "Face");
    }

    /**
     * Hair, then Washing, then Conditioner lead to a list whose first page holds 20 products; the
     * list is returned only once those 20 are in the adapter.
     */
    private RecyclerView openConditioners() {
        openCategories();
        openGroup(R.id.category_hair_layout, 1, "Washing");
        clickRow(list(R.id.category_detail_list_recyclerView, 2), "Conditioner");
        open(ProductListFragment.class);
        return list(R.id.product_list_recyclerView, 20);
    }

    private void scrollToTheEnd(RecyclerView list) {
        // Scrolls to the last adapter position. Idling the main looper for 50 ms lets the scroll
        // callbacks and any page request they start run, and settle then lets the response arrive.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        settle();
    }

    /** Back from a product page the list is built again. */
    private void openProductAndReturn(RecyclerView list, String name, Class<?> screen) {
        // Back from ProductDetailFragment the list screen is built again, and settle waits for its
        // reload so the caller can count rows.
        clickRow(list, name);
        open(ProductDetailFragment.class);
        activity.onBackPressed();
        open(screen);
        settle();
    }

    @Test
    public void categoryShowsItsGroups() {
        openCategories();
        activity.findViewById(R.id.category_make_up_layout).performClick();
        open(GroupNameFragment.class);
        RecyclerView groups = list(R.id.group_name_recyclerView, 3);
        assertTrue(find(groups, "Lips") != null && find(groups, "Eyes") != null);
        assertEquals("Make-up", ((TextView) activity.findViewById(R.id.tvCategoryTitle)).getText().toString());
    }

    @Test
    public void fifthCategoryAndExpiredSignIn() {
        openCategories();
        activity.findViewById(R.id.category_fragrance_layout).performClick();
        open(GroupNameFragment.class);
        assertTrue(find(list(R.id.group_name_recyclerView, 1), "Perfume") != null);
        activity.onBackPressed();
        open(CategoriesFragment.class);
        // A token the backend rejects makes the next request, for the Hair groups, fail. The test
        // expects the stored token to be cleared and SignInActivity to be started.
        DataUtils.AUTH_TOKEN = "expired";
        activity.findViewById(R.id.category_hair_layout).performClick();
        await(() -> prefs().getToken().isEmpty());
        assertEquals(SignInActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Typing in the group screen's search field shows matching products in lv_group_name and hides
     * the group list; blank text restores the groups at once.
     */
    @Test
    public void searchInCategoryAndBlankRestoresGroups() throws Exception {
        openCategories();
        activity.findViewById(R.id.category_make_up_layout).performClick();
        open(GroupNameFragment.class);
        list(R.id.group_name_recyclerView, 3);
        EditText search = activity.findViewById(R.id.product_list_search);
        ListView products = activity.findViewById(R.id.lv_group_name);
        search.setText("silk");
        // No editor action is sent, so typing alone must start the search. Both real time and
        // looper time are moved past any pending delay.
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> products.getVisibility() == View.VISIBLE && products.getAdapter().getCount() == 1);
        assertTrue(find(products, "Silk Foundation") != null);
        assertEquals(View.GONE, activity.findViewById(R.id.group_name_recyclerView).getVisibility());
        // Two spaces count as blank, and the groups come back without any wait before the
        // visibility checks.
        search.setText("  ");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.group_name_recyclerView).getVisibility());
        assertEquals(View.GONE, products.getVisibility());
    }

    @Test
    public void keywordSearchListsMatchingProducts() {
        openCategories();
        EditText search = activity.findViewById(R.id.categories_search_editText);
        // A keyword of only spaces is not searched; after idling, the categories screen is still
        // current.
        search.setText("  ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(activity, R.id.home_content_frame_layout) instanceof CategoriesFragment);
        search.setText("glow");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        open(SearchProductListFragment.class);
        RecyclerView found = list(R.id.product_list_recyclerView, 3);
        assertTrue(find(found, "Volume Mascara") != null);
    }

    /**
     * Twenty products make the keyword search end on exactly one full page, so scrolling to its
     * end asks for a page that turns out empty. The list must keep its 20 rows and no_data_view
     * must stay hidden, both after a return from a product page and in a search within a
     * sub-category list.
     */
    @Test
    public void searchesEndingOnAFullPageKeepTheirResults() throws IOException {
        // A freshly registered user makes the products, so the seeded accounts are left as they
        // are.
        signIn(registerUser("Tove Lund", "password9", "a.png"), "password9");
        for (int i = 1; i <= 20; i++) {
            // The nanoTime barcode differs for each product and each run.
            call("Product/CreateProduct", "{\"name\":\"Zephyr Tint " + i + "\",\"imageUrl\":\"tint.png\","
                    + "\"subCategoryId\":9,\"barcode\":\"" + System.nanoTime() + "\",\"brandId\":4}");
        }
        openCategories();
        EditText keyword = activity.findViewById(R.id.categories_search_editText);
        keyword.setText("zephyr");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        open(SearchProductListFragment.class);
        scrollToTheEnd(list(R.id.product_list_recyclerView, 20));
        assertEquals(View.GONE, activity.findViewById(R.id.no_data_view).getVisibility());
        // The rebuilt search list must show the same 20 results, not an empty page or a reset
        // list.
        openProductAndReturn(list(R.id.product_list_recyclerView, 20), "Zephyr Tint 9", SearchProductListFragment.class);
        assertEquals(20, ((RecyclerView) activity.findViewById(R.id.product_list_recyclerView)).getAdapter().getItemCount());

        activity.findViewById(R.id.home_bottom_tab_category_imageButton).performClick();
        open(CategoriesFragment.class);
        openGroup(R.id.category_nail_layout, 1, "Polish");
        clickRow(list(R.id.category_detail_list_recyclerView, 1), "Nail polish");
        open(ProductListFragment.class);
        // The Nail polish list first shows a full page of 20 before it is searched.
        list(R.id.product_list_recyclerView, 20);
        EditText search = activity.findViewById(R.id.product_list_search);
        search.setText("zephyr");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        // The search within Nail polish also returns exactly 20 Zephyr products, so the same
        // end-of-page case is checked there.
        scrollToTheEnd(list(R.id.product_list_recyclerView, 20));
        assertEquals(20, ((RecyclerView) activity.findViewById(R.id.product_list_recyclerView)).getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.no_data_view).getVisibility());
    }

    /**
     * The sub-category filter is local: setText alone, with no editor action, narrows the rows.
     * Case is ignored, since FOUND still matches Foundation.
     */
    @Test
    public void groupShowsSubCategoriesFilteredLocally() {
        openMakeUpFace();
        RecyclerView subs = list(R.id.category_detail_list_recyclerView, 2);
        assertEquals("Concealer", ((TextView) find(subs, "Concealer")).getText().toString());
        ((EditText) activity.findViewById(R.id.product_list_search)).setText("FOUND");
        list(R.id.category_detail_list_recyclerView, 1);
        assertTrue(find(subs, "Foundation") != null);
        ((EditText) activity.findViewById(R.id.product_list_search)).setText("xyz");
        // No match leaves zero rows and shows no_data_view.
        list(R.id.category_detail_list_recyclerView, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_data_view).getVisibility());
    }

    /**
     * Opening the Hair sub-categories from the tab must not change the Make-up sub-category screen
     * left on the back stack.
     */
    @Test
    public void subCategoriesStayWithTheirGroupOnTheWayBack() {
        openMakeUpFace();
        list(R.id.category_detail_list_recyclerView, 2);
        activity.findViewById(R.id.home_bottom_tab_category_imageButton).performClick();
        open(CategoriesFragment.class);
        openGroup(R.id.category_hair_layout, 1, "Washing");
        assertNotNull(find(list(R.id.category_detail_list_recyclerView, 2), "Shampoo"));
        // Three presses go back through the Hair groups and the categories screen to the Make-up
        // sub-categories, which must still list Concealer.
        activity.onBackPressed();
        open(GroupNameFragment.class);
        activity.onBackPressed();
        open(CategoriesFragment.class);
        activity.onBackPressed();
        open(SubCategoryListFragment.class);
        assertNotNull(find(list(R.id.category_detail_list_recyclerView, 2), "Concealer"));
    }

    @Test
    public void subCategoryListsItsProducts() {
        openMakeUpFace();
        clickRow(list(R.id.category_detail_list_recyclerView, 2), "Foundation");
        open(ProductListFragment.class);
        RecyclerView products = list(R.id.product_list_recyclerView, 1);
        assertTrue(find(products, "Silk Foundation") != null && find(products, "Glow Lab") != null);
    }

    /**
     * Scrolling to position 19, the last row of the first page, loads a second page of two rows,
     * making 22. Scrolling to the end of that short page must not ask for more.
     */
    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilAShortOne() {
        RecyclerView products = openConditioners();
        products.scrollToPosition(19);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        // The 50 ms idle lets the scroll listener start the page request; this waits for its rows.
        list(R.id.product_list_recyclerView, 22);
        products.scrollToPosition(21);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertTrue(find(products, "Soft Conditioner 22") != null);
        // The shared client is read as an OkHttpClient so its dispatcher can show when no call is
        // still running; only then is the count final.
        OkHttpClient http = (OkHttpClient) ApiClient.getClient().callFactory();
        await(() -> http.dispatcher().runningCallsCount() == 0);
        assertEquals(22, products.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.no_data_view).getVisibility());
        // a cleared search shows every page loaded again
        EditText search = activity.findViewById(R.id.product_list_search);
        // setText with no editor action filters locally. Clearing it must bring back all 22 rows
        // from both pages, not only the first page.
        search.setText("soft");
        search.setText("");
        assertEquals(22, products.getAdapter().getItemCount());
    }

    /**
     * The mistyped search returns nothing. Inserting o at index 1 makes "conditioner", which finds
     * 20. The s appended afterwards is never searched, and the next page must use the searched
     * text, so 20 plus 2 gives 22.
     */
    @Test
    public void laterPagesOfASearchAskForTheSearchedText() {
        RecyclerView products = openConditioners();
        EditText search = activity.findViewById(R.id.product_list_search);
        // a mistyped search is put right and sent again, then the field is edited before paging
        search.setText("cnditioner");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        list(R.id.product_list_recyclerView, 0);
        search.getText().insert(1, "o");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        list(R.id.product_list_recyclerView, 20);
        search.getText().append("s");
        scrollToTheEnd(products);
        assertEquals(22, products.getAdapter().getItemCount());
    }

    @Test
    public void searchWithinSubCategoryAndEmptyReloads() {
        openMakeUpFace();
        clickRow(list(R.id.category_detail_list_recyclerView, 2), "Foundation");
        open(ProductListFragment.class);
        // Leaving the list for a product page and coming back must still show the single
        // Foundation product.
        openProductAndReturn(list(R.id.product_list_recyclerView, 1), "Silk Foundation", ProductListFragment.class);
        list(R.id.product_list_recyclerView, 1);
        EditText search = activity.findViewById(R.id.product_list_search);
        search.setText("xyz");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        list(R.id.product_list_recyclerView, 0);
        await(() -> activity.findViewById(R.id.no_data_view).getVisibility() == View.VISIBLE);
        search.setText("silk");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> find(activity.findViewById(R.id.product_list_recyclerView), "Silk Foundation") != null);
        // An empty search reloads the whole sub-category, which has one product.
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        list(R.id.product_list_recyclerView, 1);
    }
}
