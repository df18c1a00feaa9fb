/*
 * Shows the groups of a category's sub-categories and, while the user types, swaps them for a
 * product search list. Arguments set in newInstance are read in initData. The groups come either
 * from GroupNamePresenter, which calls back onSuccess, or from brand sub-categories passed in the
 * bundle and grouped locally. Either way the sub-categories are bucketed by group name into a map
 * whose keys feed GroupNameAdapter, and onItemClick hands the tapped group's list to
 * SubCategoryListFragment. Typing posts a delayed search through the presenter. Its results arrive
 * in onSearchSuccess and replace the RecyclerView with a ListView of products.
 */
package com.pelvera.ui.home.category.groupname;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvera.R;
import com.pelvera.data.model.BrandSubCategory;
import com.pelvera.data.model.Product;
import com.pelvera.data.model.SubCategory;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.repository.DataRepositoryFactory;
import com.pelvera.data.source.preference.PreferenceHelper;
import com.pelvera.ui.BaseFragment;
import com.pelvera.ui.OnFragmentInteractionListener;
import com.pelvera.ui.OnItemRecyclerClickListener;
import com.pelvera.ui.home.category.product.detail.ProductDetailFragment;
import com.pelvera.ui.home.category.subcategory.SubCategoryListFragment;
import com.pelvera.util.AppUtils;
import com.pelvera.util.sessionConstants.InteractionType;
import com.pelvera.util.sessionConstants.RelatedEntity;
import com.pelvera.util.sessionConstants.SessionPage;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class GroupNameFragment extends BaseFragment implements GroupNameView, OnItemRecyclerClickListener<String> {
    private static final String PARAM_CATEGORY_NAME = "ProductName";
    private static final String PARAM_CATEGORY_IMAGE = "ProductImage";
    /**
     * Both factories store the category id under this key, and initData reads mCategoryId back
     * from it.
     */
    private static final String PARAM_PRODUCT_ID = "ProductId";
    private static final String PARAM_BRAND_ID = "BrandId";
    private static final String IS_FROM_BRAND_PAGE = "IS_FROM_BRAND_PAGE";
    private static final String PARAM_CATEGORY_ID = "CategoryId";
    private static final String BRAND_SUB_CATEGORIES="BRAND_SUB_CATEGORIES";
    private static int mBrandId;
    private boolean isFromBrandPage;

    //region OnFragmentInteractionListener
    private OnFragmentInteractionListener mListener;
    //endregion

    //region view
    private EditText mSearchEditText;
    private RecyclerView mRecyclerView;
    private ImageView mDetailImageView;
    private TextView tvCategoryTitle;
    private ListView lvGroupName;
    //endregion

    private GroupNameAdapter mGroupNameAdapter;
    /**
     * Sub-categories from the presenter, keyed by group name. loadSubCategory fills it, and
     * onItemClick reads it when the fragment was not opened from a brand page.
     */
    private HashMap<String, List<SubCategory>> mListSubCategory;
    private GroupNamePresenter mPresenter;
    /**
     * Stays 0 when there are no arguments or the key is absent, since initData reads it with a
     * default of 0.
     */
    private int mCategoryId = 0;
    private QuickAdapter<Product> productAdapter;
    private TextView mNoDataView;
    private FirebaseAnalytics mFirebaseAnalytics;
    private long now;

    /**
     * Category name, sent as the analytics "category" parameter and passed on to
     * SubCategoryListFragment.
     */
    private String mCategory = "";
    /**
     * Last term logged by LogSearch, so the same term is not logged twice in a row.
     */
    private String mLastSearchText = "";
    private String translateCountry;
    private String mCategoryDefault = "";


    /**
     * Brand-page counterpart of mListSubCategory, rebuilt by loadBrandSubCategories and read by
     * onItemClick.
     */
    private Map<String, List<BrandSubCategory>> groupedSubCategories=new HashMap<>();
    private  ArrayList<BrandSubCategory> brandSubCategories;

    public GroupNameFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the plain category variant. IS_FROM_BRAND_PAGE is left unset, so initData reads false
     * and fetches sub-categories through the presenter.
     */
    public static GroupNameFragment newInstance(InteractionType interactionType, String categoryName, int imageID, int categoryID) {
        Bundle UrlBundle = new Bundle();
        UrlBundle.putString(PARAM_CATEGORY_NAME, categoryName);
        UrlBundle.putInt(PARAM_CATEGORY_IMAGE, imageID);
        UrlBundle.putInt(PARAM_PRODUCT_ID, categoryID);
        return newInstance(GroupNameFragment.class, interactionType, UrlBundle);
    }
    /**
     * Marks the fragment as opened from a brand page, so initData groups the passed sub-categories
     * locally instead of fetching them.
     */
    public static GroupNameFragment newInstance(InteractionType interactionType, String categoryName, int imageID, int brandId, ArrayList<BrandSubCategory> subCategories, int category) {
        Bundle UrlBundle = new Bundle();
        UrlBundle.putString(PARAM_CATEGORY_NAME, categoryName);
        UrlBundle.putInt(PARAM_CATEGORY_IMAGE, imageID);
        UrlBundle.putInt(PARAM_BRAND_ID, brandId);
        UrlBundle.putInt(PARAM_PRODUCT_ID, category);
        UrlBundle.putBoolean(IS_FROM_BRAND_PAGE, true);
        UrlBundle.putParcelableArrayList(BRAND_SUB_CATEGORIES, subCategories);
        return newInstance(GroupNameFragment.class, interactionType, UrlBundle);
    }


    @Override
    protected void mapView(View view) {
        mSearchEditText = view.findViewById(R.id.product_list_search);
        mRecyclerView = view.findViewById(R.id.group_name_recyclerView);
        mDetailImageView = view.findViewById(R.id.category_detail_imageView);
        tvCategoryTitle = view.findViewById(R.id.tvCategoryTitle);
        mNoDataView = view.findViewById(R.id.no_data_view);
        lvGroupName = view.findViewById(R.id.lv_group_name);
        // Empty or blank text restores the group list at once. Any other text starts the delayed
        // search handled by input_finish_checker.
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text made only of spaces counts as empty: the group list comes back and a
                // search posted earlier is dropped.
                if (mSearchEditText.getText().toString().replace(" ", "").equals("")) {
                    handler.removeCallbacks(input_finish_checker);

                    mRecyclerView.setVisibility(View.VISIBLE);
                    lvGroupName.setVisibility(View.GONE);

                }
                else {

                    last_text_edit = System.currentTimeMillis();
                    // Each edit posts another run of input_finish_checker without cancelling
                    // earlier ones. The time check inside the runnable lets a stale run do nothing
                    // when a newer edit came shortly before it fires.
                    handler.postDelayed(input_finish_checker, delay);

                }
            }
        });

        // Row binder for search results. It is built once here and attached to lvGroupName only
        // when a search returns products.
        productAdapter = new QuickAdapter<Product>(getActivity(), R.layout.row_product_list) {
            @Override
            protected void convert(BaseAdapterHelper helper, final Product item) {
                ImageView view = helper.getView(R.id.product_image_view);
                RatingBar ratingBar = helper.getView(R.id.product_rating_bar);
                TextView textView = helper.getView(R.id.text_view_title);
                textView.setText(item.getName());
                helper.setText(R.id.text_view_sub_title, item.getBrandName());
                // Image URLs that already start with "http" are loaded as given. Any other value
                // is treated as a relative path and prefixed with the media host.
                if (item.getImageUrl().startsWith("http"))
                    AppUtils.loadImage(getActivity(), view, item.getImageUrl());
                else
                    AppUtils.loadImage(getActivity(), view, "https://media-storage.example/images/" + item.getImageUrl()
                    );
                ratingBar.setRating(item.getAvgRate());
                helper.setOnClickListener(R.id.root, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hides the keyboard before opening the detail page, because the search
                        // field usually has focus when a result is tapped.
                        AppUtils.hideSoftKeyboard(getActivity());
                        ProductDetailFragment detailsFragment = ProductDetailFragment.newInstance(InteractionType.TapTableItem, item.getId(), item.getImageUrl(), item.getApplicationUserId());
                        loadFragment(detailsFragment, true);
                    }
                });

            }
        };
    }
    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that
     * constructs the fragment. The posted search runs on that thread.
     */
    Handler handler = new Handler();
    private Runnable input_finish_checker = new Runnable() {
        public void run() {
            // Searches only if at least 500 ms have passed since the last edit. With delay 1000,
            // an edit at t=0 posts a run for t=1000 and an edit at t=800 posts one for t=1800. The
            // first run sees 1000 > 800+1000-500=1300 as false and skips. The second sees 1800 >
            // 1300 and searches the current text, asking for page 1 with 20 items.
            if (System.currentTimeMillis() > (last_text_edit + delay - 500)) {
                mPresenter.searchProductByCategory(mCategoryId, mSearchEditText.getText().toString(), 1, 20);
                LogSearch(mSearchEditText.getText().toString());
            }
        }
    };

    /**
     * Logs a search analytics event but skips empty terms and a term equal to the previous one.
     * The subcategory parameter is always "General".
     */
    private void LogSearch(String newSearchText) {
        if (newSearchText.equals("")) {
        } else {
            if (!(mLastSearchText.equals(newSearchText))) {
                mLastSearchText = newSearchText;
                Bundle params = new Bundle();
                params.putString("category", mCategory);
                params.putString("subcategory", "General");

                params.putString("search_term", newSearchText);
                mFirebaseAnalytics.logEvent("search_category_event", params);
            }
        }
    }
    /**
     * Declared after the runnable that reads them. This works because the runnable reads them only
     * when it runs, after all field initializers have finished.
     */
    private long delay = 1000; // 1 seconds after user stops typing
    private long last_text_edit = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener. Attaching to any other context fails at
        // once with a RuntimeException.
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
    protected void initData() {
        super.initData();
        showBackArrow(true);
        shouldShowNotification(false);
        setHasOptionsMenu(true);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());

       // All bundle reads sit inside the null check. Without arguments the fragment keeps
       // mCategoryId 0, no brand data and isFromBrandPage false, so it fetches sub-categories for
       // id 0.
       Bundle detailUrlBundle = getArguments();
        if (detailUrlBundle != null) {
            setTitle(detailUrlBundle.getString(PARAM_CATEGORY_NAME));
            mDetailImageView.setImageResource(getArguments().getInt(PARAM_CATEGORY_IMAGE));
            tvCategoryTitle.setText(detailUrlBundle.getString(PARAM_CATEGORY_NAME));
            mCategoryId = detailUrlBundle.getInt(PARAM_PRODUCT_ID,0);
            mCategory = detailUrlBundle.getString(PARAM_CATEGORY_NAME);
            mBrandId=detailUrlBundle.getInt(PARAM_BRAND_ID,0);
             brandSubCategories= detailUrlBundle.getParcelableArrayList(BRAND_SUB_CATEGORIES);
             isFromBrandPage=detailUrlBundle.getBoolean(IS_FROM_BRAND_PAGE,false);
            setRelatedEntity(RelatedEntity.Group, mCategoryId);
        }
        DataRepository dataRepository = DataRepositoryFactory.createDataRepository(getActivity());
        // The presenter must exist before the fetch below, and searches posted by the text watcher
        // also call it.
        mPresenter = new GroupNamePresenter(dataRepository, this);

        // setup linear layout
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // setup divider between list rows
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(), linearLayoutManager.getOrientation());
        mRecyclerView.addItemDecoration(dividerItemDecoration);


        // setup group name list
        mGroupNameAdapter = new GroupNameAdapter();
        // Taps on group names come back to this fragment's onItemClick.
        mGroupNameAdapter.setOnItemRecyclerClickListener(this);
        mRecyclerView.setAdapter(mGroupNameAdapter);



        // The normal path fetches sub-categories in the user's stored language and fills the list
        // later in onSuccess. The brand path groups the passed list right away.
        if (!isFromBrandPage) {
             translateCountry = PreferenceHelper.getInstance(getActivity()).getLanguageCode();
            mPresenter.getAllSubCategory(mCategoryId, translateCountry);
        } else {
            loadBrandSubCategories(brandSubCategories);


        }
    }
    /**
     * Groups brand sub-categories by group name into groupedSubCategories, replacing any earlier
     * map, then shows the group names. Their order follows HashMap iteration, not input order. For
     * example, items in groups A, B, A give two keys, with A holding its two items in input order.
     */
    private void loadBrandSubCategories(ArrayList<BrandSubCategory> brandSubCategories) {
        ArrayList<String> categories=new ArrayList<>();
        groupedSubCategories =new HashMap<>();
        for ( BrandSubCategory category: brandSubCategories
        ) {

            String groupName = category.getGroupName();
            if (groupedSubCategories.containsKey(groupName)) {
                // The key is already in the HashMap; add the pojo object
                // against the existing key.
                groupedSubCategories.get(groupName).add(category);
            } else {
                // The key is not there in the HashMap; create a new key-value pair
                List<BrandSubCategory> list = new ArrayList<>();
                list.add(category);
                groupedSubCategories.put(groupName, list);
            }
        }
        for (String key : groupedSubCategories.keySet()) {
            categories.add(key);
        }
        mGroupNameAdapter.updateItems(categories);



    }

    @Override
    protected void destroyView() {

    }

    @Override
    protected int getResourceLayout() {
        return R.layout.fragment_group_name;
    }

    /*
     * process list sub category based on group name
     * */
    private void loadSubCategory(List<SubCategory> data) {
        // Rebuilt on every response, so new data never mixes with old. Each list keeps the name
        // order the presenter sorted, but the group names follow HashMap key order.
        mListSubCategory = new HashMap<>();
        for (SubCategory category : data) {
            String groupName = category.getGroupName();
            if (mListSubCategory.containsKey(groupName)) {
                mListSubCategory.get(groupName).add(category);
            } else {
                mListSubCategory.put(groupName, new ArrayList<>());
                mListSubCategory.get(groupName).add(category);
            }
        }
        mGroupNameAdapter.updateItems(new ArrayList<>(mListSubCategory.keySet()));
    }

    private void filterData() {

        ArrayList<String> filter = new ArrayList<>();

        for (String key : new ArrayList<>(mListSubCategory.keySet())) {
            if (mSearchEditText.getText().toString().trim().length() > 0) {
                if (key.toLowerCase().contains(mSearchEditText.getText().toString().toLowerCase())) {
                    filter.add(key);
                }
            } else {
                filter.add(key);
            }
        }
        if (mGroupNameAdapter != null)
            mGroupNameAdapter.updateItems(filter);
        if (filter.size() == 0) {
            mNoDataView.setVisibility(View.VISIBLE);
        } else {
            mNoDataView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onSuccess(List<SubCategory> data) {
        // Only the first response sets pageLoadEndDate, so it marks when the page's initial load
        // finished.
        if (isFirstLoadSubcategory) {
            isFirstLoadSubcategory = false;
            pageLoadEndDate = new Date();
        }
        // An empty response only shows the no-data view. The adapter and the map keep whatever
        // they held before.
        if (data.isEmpty()) {
            mNoDataView.setVisibility(View.VISIBLE);
        } else {
            mNoDataView.setVisibility(View.GONE);
            loadSubCategory(data);
        }

    }

    @Override
    public void onSearchSuccess(List<Product> data) {
        // No products sends the user back to the group list and empties the product adapter. Any
        // results swap the group RecyclerView for the product ListView.
        if (data.isEmpty()) {
            mRecyclerView.setVisibility(View.VISIBLE);
            lvGroupName.setVisibility(View.GONE);
            productAdapter.clear();
        } else {
            productAdapter.clear();
            productAdapter.addAll(data);
            // The same adapter object is set on every non-empty result, after its contents have
            // been replaced.
            lvGroupName.setAdapter(productAdapter);
            lvGroupName.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            productAdapter.notifyDataSetChanged();
        }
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
        // The toast appears only while the fragment is attached to an activity, because a result
        // can arrive after it has been detached.
        Optional.ofNullable(getActivity())
                .ifPresent(activity -> {
                    Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items that other components placed in the menu, so this screen shows none even
        // though initData turns on options-menu callbacks.
        menu.clear();
    }

    @Override
    public void onItemClick(String key) {
        // The map read here must match the source chosen in initData. The brand variant also
        // passes the brand id and the brand flag.
        if(!isFromBrandPage){
            SubCategoryListFragment fragment = SubCategoryListFragment.newInstance(InteractionType.TapTableItem, mCategory, key, mListSubCategory.get(key), mCategoryId);
            loadFragment(fragment, true);

        }else{
            SubCategoryListFragment fragment = SubCategoryListFragment.newInstance(InteractionType.TapTableItem, mCategory, key, groupedSubCategories.get(key), mCategoryId,mBrandId,true);
            loadFragment(fragment, true);
        }

    }


    @Override
    protected void setPage(SessionPage page) {

        // The argument is ignored, and this screen always reports itself as
        // SessionPage.GroupNameFragment.
        super.setPage(SessionPage.GroupNameFragment);
    }


    /**
     * The first onSuccess sets this to false, so the load end time is recorded only once.
     */
    private boolean isFirstLoadSubcategory=true;

}
