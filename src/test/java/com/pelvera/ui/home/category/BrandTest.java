/*
 * Drives the brand page in a Robolectric HomeTabActivity. A test signs in a seeded user, loads a
 * BrandFragment for a brand id, then taps through its categories, group names, sub-categories and
 * product lists. It checks the labels shown and, for favourites, what the backend stored.
 * openBrand sets the activity field, so shown and list only work after it. Row lookup and tapping
 * come from CatalogTest's static find and clickRow, and each screen change is awaited by testing
 * which fragment the home content frame holds.
 */
package com.pelvera.ui.home.category;

import static com.pelvera.ui.home.category.CatalogTest.clickRow;
import static com.pelvera.ui.home.category.CatalogTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvera.AppTestBase;
import com.pelvera.R;
import com.pelvera.ui.home.HomeTabActivity;
import com.pelvera.ui.home.category.groupname.GroupNameFragment;
import com.pelvera.ui.home.category.product.brand.BrandFragment;
import com.pelvera.ui.home.category.product.list.ProductListFragment;
import com.pelvera.ui.home.category.subcategory.SubCategoryListFragment;
import com.pelvera.util.sessionConstants.InteractionType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.IOException;

/** B1–B3: a brand page, its favourite toggle and its categories down to the products. */
@Config(qualifiers = "h1200dp")
public class BrandTest extends AppTestBase {

    /**
     * Assigned in openBrand; until then it is null, and the helpers that read it throw.
     */
    private HomeTabActivity activity;

    /**
     * The await needs both the BrandFragment and the expected name in tvBrandName, so it also
     * covers brand details that arrive after the fragment is attached.
     */
    private void openBrand(int brandId, String name) {
        signIn("anna@example.com", "password1");
        activity = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        activity.loadNewFragment(BrandFragment.newInstance(InteractionType.TapLabel, brandId));
        await(() -> current(activity, R.id.home_content_frame_layout) instanceof BrandFragment
                && name.equals(shown(R.id.tvBrandName)));
    }

    /**
     * A missing id gives a NullPointerException, and a view that is not a TextView gives a
     * ClassCastException.
     */
    private String shown(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private RecyclerView list(Class<?> screen, int id, int count) {
        await(() -> screen.isInstance(current(activity, R.id.home_content_frame_layout))
                && ((RecyclerView) activity.findViewById(id)).getChildCount() == count);
        return activity.findViewById(id);
    }

    @Test
    public void brandPageShowsItsDetailsAndCategories() {
        openBrand(2, "Nordic Skin");
        assertEquals("Gentle skin care from the north.", shown(R.id.tvBrandDescription));
        assertNotNull(find(list(BrandFragment.class, R.id.recCategory, 1), "Skin"));
        // This user does not have brand 2 as a favourite, so the button offers to add it.
        assertEquals(activity.getString(R.string.AddFavoriteBrand), shown(R.id.btnFavoriteBrand));
    }

    @Test
    public void favouriteTurnsOffAndOn() {
        // Brand 1 starts as a favourite, so the first tap removes it and the second adds it back.
        openBrand(1, "Glow Lab");
        assertEquals(activity.getString(R.string.RemoveFavoriteBrand), shown(R.id.btnFavoriteBrand));
        activity.findViewById(R.id.btnFavoriteBrand).performClick();
        // The label changes right after the tap, before the backend has stored the change; the
        // following await checks the stored side.
        assertEquals(activity.getString(R.string.AddFavoriteBrand), shown(R.id.btnFavoriteBrand));
        await(() -> !backend.favouriteBrands(1).contains(1));
        activity.findViewById(R.id.btnFavoriteBrand).performClick();
        await(() -> backend.favouriteBrands(1).contains(1));
        assertEquals(activity.getString(R.string.RemoveFavoriteBrand), shown(R.id.btnFavoriteBrand));
    }

    @Test
    public void categoryLeadsToTheBrandsProducts() {
        openBrand(1, "Glow Lab");
        clickRow(list(BrandFragment.class, R.id.recCategory, 1), "Makeup");
        // These are the groups of the Makeup category opened from Glow Lab's page; three rows are
        // laid out, Lips among them.
        RecyclerView groups = list(GroupNameFragment.class, R.id.group_name_recyclerView, 3);
        assertNotNull(find(groups, "Lips"));
        clickRow(groups, "Face");
        RecyclerView subs = list(SubCategoryListFragment.class, R.id.category_detail_list_recyclerView, 1);
        clickRow(subs, "Foundation");
        RecyclerView products = list(ProductListFragment.class, R.id.product_list_recyclerView, 1);
        assertNotNull(find(products, "Silk Foundation"));
        // Each product row also shows its brand name, so Glow Lab is found inside the list.
        assertTrue(find(products, "Glow Lab") != null);
        assertFalse(activity.isFinishing());
    }

    /** Lists Hair Haven's eau de parfum, after another brand got one too. */
    private void openHairHavenPerfumes() throws IOException {
        signIn("anna@example.com", "password1");
        // Adds Night Mist for brand 4 through the API; the nanoTime barcode differs on each run.
        // Hair Haven's filtered list then has to leave it out.
        call("Product/CreateProduct", "{\"name\":\"Night Mist\",\"imageUrl\":\"mist.png\",\"subCategoryId\":10,"
                + "\"barcode\":\"" + System.nanoTime() + "\",\"brandId\":4}");
        openBrand(3, "Hair Haven");
        // Hair Haven's page lays out two category rows, Fragrance among them.
        clickRow(list(BrandFragment.class, R.id.recCategory, 2), "Fragrance");
        clickRow(list(GroupNameFragment.class, R.id.group_name_recyclerView, 1), "Perfume");
        clickRow(list(SubCategoryListFragment.class, R.id.category_detail_list_recyclerView, 1), "Eau de parfum");
        // One row here means only Hair Haven's own product is listed and Night Mist is filtered
        // out.
        list(ProductListFragment.class, R.id.product_list_recyclerView, 1);
    }

    /**
     * Searching for xyz empties the list. An empty search must then bring back only the brand's
     * single product, not the two rows every brand would give with Night Mist.
     */
    @Test
    public void brandListingKeepsToTheBrandAfterAnEmptySearch() throws IOException {
        openHairHavenPerfumes();
        EditText search = activity.findViewById(R.id.product_list_search);
        search.setText("xyz");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        list(ProductListFragment.class, R.id.product_list_recyclerView, 0);
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Lets the reload from the empty search finish before the row count is checked.
        settle();
        RecyclerView products = list(ProductListFragment.class, R.id.product_list_recyclerView, 1);
        assertNotNull(find(products, "Amber Bloom Eau de Parfum"));
    }

    @Test
    public void eachListKeepsItsOwnBrandFilterOnTheWayBack() throws IOException {
        openHairHavenPerfumes();
        // the same sub-category from the categories tab lists every brand
        activity.findViewById(R.id.home_bottom_tab_category_imageButton).performClick();
        await(() -> current(activity, R.id.home_content_frame_layout) instanceof CategoriesFragment);
        activity.findViewById(R.id.category_fragrance_layout).performClick();
        clickRow(list(GroupNameFragment.class, R.id.group_name_recyclerView, 1), "Perfume");
        clickRow(list(SubCategoryListFragment.class, R.id.category_detail_list_recyclerView, 1), "Eau de parfum");
        await(() -> current(activity, R.id.home_content_frame_layout) instanceof ProductListFragment
                && find(activity.findViewById(R.id.product_list_recyclerView), "Night Mist") != null);
        // Four presses walk back through the unfiltered product list, sub-categories, groups and
        // categories screen to the brand's own product list, which must still leave Night Mist
        // out.
        for (int i = 0; i < 4; i++) {
            activity.onBackPressed();
            settle();
        }
        assertNull(find(list(ProductListFragment.class, R.id.product_list_recyclerView, 1), "Night Mist"));
        // One more press reaches the brand's sub-category list; opening Eau de parfum again must
        // keep the brand filter.
        activity.onBackPressed();
        clickRow(list(SubCategoryListFragment.class, R.id.category_detail_list_recyclerView, 1), "Eau de parfum");
        settle();
        assertNull(find(list(ProductListFragment.class, R.id.product_list_recyclerView, 1), "Night Mist"));
    }
}
