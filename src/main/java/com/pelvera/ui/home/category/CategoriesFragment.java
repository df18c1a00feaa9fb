package com.pelvera.ui.home.category;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvera.R;
import com.pelvera.ui.BaseFragment;
import com.pelvera.ui.home.category.groupname.GroupNameFragment;
import com.pelvera.ui.home.category.product.searchproduct.SearchProductListFragment;
import com.pelvera.util.AppUtils;
import com.pelvera.util.sessionConstants.InteractionType;
import com.pelvera.util.sessionConstants.SessionPage;

/**
 * The categories tab: one row per product category, each opening its group names, and a keyword
 * search over all products.
 */
public class CategoriesFragment extends BaseFragment implements View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Category ids on the server start at 1, in the same order as the create-product category list.
     */
    private static final int CATEGORY_MAKE_UP = 1;
    private static final int CATEGORY_SKIN_CARE = 2;
    private static final int CATEGORY_HAIR = 3;
    private static final int CATEGORY_NAIL = 4;
    private static final int CATEGORY_FRAGRANCE = 5;

    private EditText mSearchEditText;

    public CategoriesFragment() {
        // Required empty public constructor
    }

    public static CategoriesFragment newInstance(InteractionType interactionType) {
        return BaseFragment.newInstance(CategoriesFragment.class, interactionType, null);
    }

    @Override
    protected int getResourceLayout() {
        return R.layout.fragment_categories;
    }

    @Override
    protected void mapView(View view) {
        mSearchEditText = view.findViewById(R.id.categories_search_editText);
        mSearchEditText.setOnEditorActionListener(this);
        view.findViewById(R.id.category_make_up_layout).setOnClickListener(this);
        view.findViewById(R.id.category_skin_care_layout).setOnClickListener(this);
        view.findViewById(R.id.category_hair_layout).setOnClickListener(this);
        view.findViewById(R.id.category_nail_layout).setOnClickListener(this);
        view.findViewById(R.id.category_fragrance_layout).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle(getString(R.string.label_categories));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the root toolbar state when coming back from a pushed screen.
        showBackArrow(false);
        shouldShowNotification(true);
    }

    @Override
    protected void destroyView() {

    }

    /**
     * Icons follow the brand page: skin care, hair and nails have their own, every other category
     * shows the make-up icon.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.category_make_up_layout:
                openCategory(CATEGORY_MAKE_UP, getString(R.string.MakeUp), R.drawable.ico_makeup);
                break;
            case R.id.category_skin_care_layout:
                openCategory(CATEGORY_SKIN_CARE, getString(R.string.SkinCare), R.drawable.ico_skin);
                break;
            case R.id.category_hair_layout:
                openCategory(CATEGORY_HAIR, getString(R.string.Hair), R.drawable.ico_hair);
                break;
            case R.id.category_nail_layout:
                openCategory(CATEGORY_NAIL, getString(R.string.Nail), R.drawable.ico_nails);
                break;
            case R.id.category_fragrance_layout:
                openCategory(CATEGORY_FRAGRANCE, getString(R.string.Fragrance), R.drawable.ico_makeup);
                break;
        }
    }

    private void openCategory(int categoryId, String categoryName, int iconResource) {
        AppUtils.hideSoftKeyboard(getActivity());
        loadFragment(GroupNameFragment.newInstance(InteractionType.TapTableItem, categoryName, iconResource, categoryId), true);
    }

    /**
     * The search key opens the keyword results; blank text is ignored.
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
            String keyword = mSearchEditText.getText().toString().trim();
            if (!keyword.isEmpty()) {
                AppUtils.hideSoftKeyboard(getActivity());
                loadFragment(SearchProductListFragment.newInstance(InteractionType.TapButton, keyword), true);
            }
            return true;
        }
        return false;
    }

    /**
     * There is no page of its own for the categories tab, so it reports the home page it belongs to.
     */
    @Override
    protected void setPage(SessionPage page) {
        super.setPage(SessionPage.HomeTabActivity);
    }
}
