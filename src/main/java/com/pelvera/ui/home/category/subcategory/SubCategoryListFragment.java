/*
 * Lists the subcategories of one category in one of two modes, chosen by the IS_FROM_BRAND_PAGE
 * argument. Plain mode gets SubCategory items as JSON, and brand mode gets BrandSubCategory items
 * as a parcelable list. initData reads the arguments, builds the adapter for that mode and fills
 * it. Text typed in the search field filters the in-memory list by a case-insensitive substring,
 * and after a delay it logs the term to Firebase Analytics. A tapped item opens a product list
 * carrying its ids, the brand id and the mode flag; onSuccess replaces the plain list when it is
 * called.
 */
package com.pelvera.ui.home.category.subcategory;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvera.R;
import com.pelvera.data.model.BrandSubCategory;
import com.pelvera.data.model.SubCategory;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.repository.DataRepositoryFactory;
import com.pelvera.ui.BaseFragment;
import com.pelvera.ui.OnFragmentInteractionListener;
import com.pelvera.ui.OnItemAtPostionRecyclerClickListener;
import com.pelvera.ui.OnItemRecyclerClickListener;
import com.pelvera.ui.home.category.product.list.ProductListFragment;
import com.pelvera.util.sessionConstants.InteractionType;
import com.pelvera.util.sessionConstants.RelatedEntity;
import com.pelvera.util.sessionConstants.SessionPage;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>
 * This fragment shows the category details
 */
public class SubCategoryListFragment extends BaseFragment implements SubCategoryListView, OnItemRecyclerClickListener<SubCategory>, OnItemAtPostionRecyclerClickListener<BrandSubCategory> {

    private static final String PARAM_CATEGORY_NAME = "categoryname";
    private static final String PARAM_GROUP_NAME = "groupname";
    private static final String PARAM_CATEGORY_ID = "categoryid";
    private static final String PARAM_BRAND_ID = "brandid";
    /**
     * The same key holds a JSON string in plain mode and a parcelable list in brand mode, so the
     * reader must pick the getter by the mode flag.
     */
    private static final String PARAM_SUB_CATEGORIES = "subcategories";

    /**
     * The plain newInstance always writes false here, and the brand newInstance writes its
     * isFromBrand argument.
     */
    private static final String IS_FROM_BRAND_PAGE = "IS_FROM_BRAND_PAGE";
    private OnFragmentInteractionListener mListener;
    private SubCategoryListAdapter mSubCategoryAdapter;
    private BrandSubCategoryListAdapter mBrandSubCategoryAdapter;
    private SubCategoryListPresenter mPresenter;
    /**
     * Read back from the arguments in initData, so each instance keeps its own lists and ids.
     */
    private List<SubCategory> mListSubCategories = new ArrayList<>();
    private List<BrandSubCategory> mListBrandSubCategories = new ArrayList<>();
    private int mCategoryID = 0;
    private int mBrandId = 0;
    /**
     * Set only in initData; it decides which list, adapter, filter and click handler are used.
     */
    private  boolean isFromBrandPage;

    @BindView(R.id.category_detail_list_recyclerView)
    RecyclerView mCategoryDetailListRecyclerView;
    @BindView(R.id.no_data_view)
    TextView noDataView;
    //Search
    private EditText mSearchEditText;
    /**
     * Created in initData and used by LogSearch.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    private String mCategory = "";
    private String mSubcategory = "";
    //不要每次输入一个字母就上传
    private String mLastSearchText = "";
    private long delay = 1000; // 1 seconds after user stops typing
    /**
     * Time in ms of the last non-blank edit; input_finish_checker compares against it.
     */
    private long last_text_edit = 0;
    /**
     * A Handler made without a Looper uses the creating thread's Looper, so the delayed check runs
     * on that thread.
     */
    Handler handler = new Handler();
    public SubCategoryListFragment() {
        // Required empty public constructor
    }

    /**
     * Plain mode: the list is stored as a Gson JSON string and no brand id is written, so initData
     * reads a brand id of 0.
     */
    public static SubCategoryListFragment newInstance(InteractionType interactionType, String categoryName, String groupName, List<SubCategory> listSubCategories, int categoryID) {
        Bundle args = new Bundle();
        args.putString(PARAM_CATEGORY_NAME, categoryName);
        args.putString(PARAM_GROUP_NAME, groupName);
        args.putInt(PARAM_CATEGORY_ID, categoryID);
        args.putBoolean(IS_FROM_BRAND_PAGE, false);
        args.putString(PARAM_SUB_CATEGORIES, new Gson().toJson(listSubCategories));
        return BaseFragment.newInstance(SubCategoryListFragment.class, interactionType, args);
    }

    /**
     * Brand mode: the list is copied into an ArrayList because putParcelableArrayList takes one.
     * It is read back as parcelables only when isFromBrand is true.
     */
    public static SubCategoryListFragment newInstance(InteractionType interactionType, String categoryName, String groupName, List<BrandSubCategory> listBrandSubCategories, int categoryID, int brandId, boolean isFromBrand) {
        Bundle args = new Bundle();
        args.putString(PARAM_CATEGORY_NAME, categoryName);
        args.putString(PARAM_GROUP_NAME, groupName);
        args.putInt(PARAM_CATEGORY_ID, categoryID);
        args.putInt(PARAM_BRAND_ID, brandId);
        args.putBoolean(IS_FROM_BRAND_PAGE, isFromBrand);
        args.putParcelableArrayList(PARAM_SUB_CATEGORIES, new ArrayList<>(listBrandSubCategories));
        return BaseFragment.newInstance(SubCategoryListFragment.class, interactionType, args);
    }

    /**
     * Each non-blank edit posts its own run and earlier ones are not removed. A run logs when the
     * current time is more than last_text_edit + 500 ms. Example: edits at 0 and 300 ms run at
     * 1000 and 1300; at 1000 the check is 1000 > 800, so it logs the text as it is then. At 1300
     * LogSearch skips the same text.
     */
    private Runnable input_finish_checker = new Runnable() {
        public void run() {
            if (System.currentTimeMillis() > (last_text_edit + delay - 500)) {
                LogSearch(mSearchEditText.getText().toString());
            }
        }
    };

    @Override
    protected void mapView(View view) {
        // Binds the annotated recycler view and no-data view, which initData and the filters use.
        ButterKnife.bind(this, view);
        mSearchEditText = view.findViewById(R.id.product_list_search);
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every text change, before any logging delay.
                filterData();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only space characters are removed before the blank test, so text made of tabs or
                // newlines still schedules a log.
                if (!mSearchEditText.getText().toString().replace(" ", "").equals("")) {
                    //only schedule logging for non-blank search text
                    last_text_edit = System.currentTimeMillis();
                    handler.postDelayed(input_finish_checker, delay);
                }
            }
        });
    }

    /**
     * Empty text and an immediate repeat are dropped; any other term is sent with the category and
     * group names from the arguments.
     */
    private void LogSearch(String text) {
        if (text.equals("")) {
            return;
        }
        if (mLastSearchText.equals(text)) {
            //Don't rerecord a string if it was just recorded
            return;
        }
        mLastSearchText = text;
        Bundle bundle = new Bundle();
        bundle.putString("category", mCategory);
        bundle.putString("subcategory", mSubcategory);
        bundle.putString("search_term", text);
        // mFirebaseAnalytics is set in initData, so this needs initData to have run first.
        mFirebaseAnalytics.logEvent("search_category_event", bundle);
    }

    @Override
    protected void initData() {
        super.initData();
        showBackArrow(true);
        shouldShowNotification(false);
        setHasOptionsMenu(true);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The group name serves both as the title and as the subcategory value sent with
            // search events.
            setTitle(bundle.getString(PARAM_GROUP_NAME));
            mCategory = bundle.getString(PARAM_CATEGORY_NAME);
            mSubcategory = bundle.getString(PARAM_GROUP_NAME);
            isFromBrandPage = bundle.getBoolean(IS_FROM_BRAND_PAGE);
            // With no brand id in the bundle, getInt gives 0.
            mCategoryID = bundle.getInt(PARAM_CATEGORY_ID);
            mBrandId = bundle.getInt(PARAM_BRAND_ID);
            if (isFromBrandPage) {
                mListBrandSubCategories = bundle.getParcelableArrayList(PARAM_SUB_CATEGORIES);
            } else {
                // Gson returns a fixed array, and it is wrapped in a new ArrayList because
                // onSuccess calls clear() on this list, which a list from Arrays.asList does not
                // allow.
                mListSubCategories = new ArrayList<>(Arrays.asList(
                        new Gson().fromJson(bundle.getString(PARAM_SUB_CATEGORIES), SubCategory[].class)));
            }
            setRelatedEntity(RelatedEntity.Category, mCategoryID);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mCategoryDetailListRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mCategoryDetailListRecyclerView.getContext(), layoutManager.getOrientation());
        mCategoryDetailListRecyclerView.addItemDecoration(dividerItemDecoration);
        // Both modes build the same presenter; only the adapter, its click listener type and the
        // list differ.
        if (!isFromBrandPage) {
            mSubCategoryAdapter = new SubCategoryListAdapter();
            mSubCategoryAdapter.setOnItemRecyclerClickListener(this);
            mCategoryDetailListRecyclerView.setAdapter(mSubCategoryAdapter);
            DataRepository repository = DataRepositoryFactory.createDataRepository(getActivity());
            mPresenter = new SubCategoryListPresenter(repository, this);
            mSubCategoryAdapter.updateItems(mListSubCategories);
        } else {
            mBrandSubCategoryAdapter = new BrandSubCategoryListAdapter();
            mBrandSubCategoryAdapter.setOnItemAtPositionRecyclerClickListener(this);
            mCategoryDetailListRecyclerView.setAdapter(mBrandSubCategoryAdapter);
            DataRepository repository = DataRepositoryFactory.createDataRepository(getActivity());
            mPresenter = new SubCategoryListPresenter(repository, this);
            mBrandSubCategoryAdapter.updateItems(mListBrandSubCategories);
        }

    }

    @Override
    protected void destroyView() {
        // Closes any progress dialog when the view is torn down.
        hideProgress();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume, not only when initData builds the view.
        shouldShowNotification(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the title again from the arguments once the activity is created, after initData has
        // already set it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            setTitle(bundle.getString(PARAM_GROUP_NAME));
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * In plain mode the category id comes from the tapped item, the brand id is 0 and the flag is
     * false, since the plain newInstance writes neither.
     */
    @Override
    public void onItemClick(SubCategory subCategory) {
        // The brand id and flag are this instance's own, from its arguments.
        loadFragment(ProductListFragment.newInstance(InteractionType.TapTableItem, subCategory.getName(),  subCategory.getId(), subCategory.getCategoryId(), mBrandId, isFromBrandPage), true);
    }

    /**
     * An empty result only shows the no-data view and leaves the current list and adapter as they
     * were.
     */
    @Override
    public void onSuccess(List<SubCategory> subCategories) {
        if (subCategories.isEmpty()) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
            // The list is cleared before it is replaced, so any adapter still holding the old list
            // object becomes empty. This also assumes the non-brand adapter exists.
            mListSubCategories.clear();
            mListSubCategories = subCategories;
            mSubCategoryAdapter.updateItems(mListSubCategories);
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
    public void showError(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
    }

    /**
     * Picks the filter for the mode, so only the list and adapter of that mode are touched.
     */
    private void filterData() {
        if (isFromBrandPage) {
            filterBrandSubCategoryData();
        } else {
            filterSubCategoryData();
        }
    }

    /**
     * Rebuilds a filtered copy from the full list each time, so deleting characters brings items
     * back. Trimmed text decides whether to filter, but the untrimmed text is used to match.
     * Example: "sho " keeps "sho rack" and drops "shoes", and text of only spaces shows the whole
     * list.
     */
    private void filterSubCategoryData() {
        final List<SubCategory> filteredModelList = new ArrayList<>();
        for (SubCategory model : mListSubCategories) {
            final String subCatName = model.getName();
            if (mSearchEditText.getText().toString().trim().length() > 0) {
                if (subCatName.toLowerCase().contains(mSearchEditText.getText().toString().toLowerCase())) {
                    filteredModelList.add(model);
                }
            } else {
                filteredModelList.add(model);
            }
        }
        // The plain adapter exists only in plain mode, so it is checked before use.
        if (mSubCategoryAdapter != null) {
            mSubCategoryAdapter.updateItems(filteredModelList);
        }
        // The no-data view follows the filtered result, and it also shows when the full list is
        // empty.
        if (filteredModelList.isEmpty()) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    /**
     * Same rules as the plain filter, applied to the brand list; each getName must be non-null.
     */
    private void filterBrandSubCategoryData() {
        final List<BrandSubCategory> filteredModelList = new ArrayList<>();
        for (BrandSubCategory model : mListBrandSubCategories) {
            final String subCatName = model.getName();
            if (mSearchEditText.getText().toString().trim().length() > 0) {
                if (subCatName.toLowerCase().contains(mSearchEditText.getText().toString().toLowerCase())) {
                    filteredModelList.add(model);
                }
            } else {
                filteredModelList.add(model);
            }
        }

        // The brand adapter exists only in brand mode, so it is checked before use.
        if (mBrandSubCategoryAdapter != null) {
            mBrandSubCategoryAdapter.updateItems(filteredModelList);
        }
        if (filteredModelList.isEmpty()) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    /**
     * The position is not used. The category id comes from this screen's arguments, not from the
     * tapped item.
     */
    @Override
    public void onItemClick(BrandSubCategory brandSubCategory, int position) {
        loadFragment(ProductListFragment.newInstance(InteractionType.TapTableItem, brandSubCategory.getName(), brandSubCategory.getId(),  mCategoryID, mBrandId, isFromBrandPage), true);
    }

    @Override
    protected void setPage(SessionPage page) {
        // The argument is ignored and this screen's own page constant is always recorded.
        super.setPage(SessionPage.SubCategoryListFragment);
    }

    @Override
    protected int getResourceLayout() {
        // This layout must hold category_detail_list_recyclerView, no_data_view and
        // product_list_search, which are bound in mapView.
        return R.layout.fragment_category_details;
    }

}
