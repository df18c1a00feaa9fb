/*
 * Shows one subcategory's products as a paged list with a search field, switching between a
 * listing mode and a search mode that each keep their own page counter. initData reads the ids
 * from the arguments, wires the adapter and presenter and requests listing page 1. The presenter
 * answers through onSuccess or onSearchSuccess, and the adapter's load-more callback asks for the
 * next page of whichever mode is active. Listing pages are also kept in productsListFull, so
 * editing the search field back to its start shows them again without a request. Tapping a row
 * opens that product's detail screen.
 */
package com.pelvera.ui.home.category.product.list;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvera.R;
import com.pelvera.data.model.Product;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.repository.DataRepositoryFactory;
import com.pelvera.ui.BaseFragment;
import com.pelvera.ui.OnFragmentInteractionListener;
import com.pelvera.ui.OnItemRecyclerClickListener;
import com.pelvera.ui.OnLoadMoreListener;
import com.pelvera.ui.home.category.product.detail.ProductDetailFragment;
import com.pelvera.util.AppUtils;
import com.pelvera.util.sessionConstants.InteractionType;
import com.pelvera.util.sessionConstants.RelatedEntity;
import com.pelvera.util.sessionConstants.SessionPage;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ProductListFragment extends BaseFragment implements ProductListView, OnItemRecyclerClickListener<Product>, OnLoadMoreListener {

    /**
     * Keys under which newInstance stores the arguments that initData reads back.
     */
    @SuppressWarnings("SpellCheckingInspection")
    private static final String PARAM_SUB_ID = "mSubCategoryId";
    private static final String PARAM_SUB_NAME = "subCategoryName";
    private static final String PARAM_CATEGORY_ID = "categoryId";
    private static final String PARAM_BRAND_ID = "brandId";
    private static final String PARAM_FROM_BRAND_PAGE = "fromBrandPage";
    /**
     * Read back from the arguments in initData, so each instance keeps its own brand filter.
     */
    private int mBrandID;
    /**
     * Decides in loadProduct whether the brand-filtered request or the plain subcategory request
     * is sent.
     */
    private boolean mFromBrandPage;
    private int mCategoryId;
    private EditText mSearchEditText;
    private RecyclerView mProductListRecyclerView;
    private ProductListAdapter mAdapter;
    private ProductListPresenter mPresenter;
    private OnFragmentInteractionListener mListener;
    private int mSubCategoryId;
    private String mSubCategoryName;
    /**
     * Page number of the current search. Each new submitted search resets it to 1, and onLoadMore
     * raises it only in search mode.
     */
    private int PAGE_COUNT = 1;
    /**
     * Page number of the listing. It is reset to 1 in initData and on an empty submit, and page 1
     * makes onSuccess drop everything held before.
     */
    private int PAGE_COUNT_GET_PRODUCT = 1;
    private TextView mNoDataView;
    /**
     * Values of mState, which decides what onLoadMore requests next.
     */
    private static final int GET_PRODUCT = 0;
    private static final int SEARCH_PRODUCT = 1;
    /**
     * Starts in listing mode. Only a non-empty submit switches to search mode.
     */
    private int mState = GET_PRODUCT;
    /**
     * Every listing page loaded since page 1, in order; it is what a cleared search field shows
     * again.
     */
    private Set<Product> productsListFull = new LinkedHashSet<>();
    /**
     * The text of the current search, which its later pages ask for again.
     */
    private String mSearchText;

    public ProductListFragment() {
    }

    /**
     * The ids and fromBrandPage go into the arguments so they survive recreation.
     */
    public static ProductListFragment newInstance(InteractionType type, String subCategoryName, int subCategoryId, int categoryID, int brandId, boolean fromBrandPage) {
        Bundle bundle = new Bundle();
        bundle.putInt(PARAM_SUB_ID, subCategoryId);
        bundle.putString(PARAM_SUB_NAME, subCategoryName);
        bundle.putInt(PARAM_CATEGORY_ID, categoryID);
        bundle.putInt(PARAM_BRAND_ID, brandId);
        bundle.putBoolean(PARAM_FROM_BRAND_PAGE, fromBrandPage);
        // Delegates to BaseFragment's generic newInstance with this bundle and the interaction
        // type.
        return newInstance(ProductListFragment.class, type, bundle);
    }

    @Override
    protected int getResourceLayout() {
        return R.layout.fragment_product_list;
    }

    @Override
    protected void mapView(View view) {
        mSearchEditText = view.findViewById(R.id.product_list_search);
        mProductListRecyclerView = view.findViewById(R.id.product_list_recyclerView);
        mNoDataView = view.findViewById(R.id.no_data_view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
        showBackArrow(true);
        shouldShowNotification(false);
        setHasOptionsMenu(true);

        // Every view starts at listing page 1 in listing mode, so the first answer goes through
        // onSuccess's page-1 reset.
        PAGE_COUNT_GET_PRODUCT = 1;
        mState = GET_PRODUCT;

        Bundle arguments = getArguments();
        // Without arguments the ids keep their field values, which are zero on a fresh instance,
        // and no title or related entity is set.
        if (arguments != null) {
            mSubCategoryId = arguments.getInt(PARAM_SUB_ID);
            mSubCategoryName = arguments.getString(PARAM_SUB_NAME);
            mCategoryId = arguments.getInt(PARAM_CATEGORY_ID);
            mBrandID = arguments.getInt(PARAM_BRAND_ID);
            mFromBrandPage = arguments.getBoolean(PARAM_FROM_BRAND_PAGE);
            setTitle(mSubCategoryName);

            setRelatedEntity(RelatedEntity.Subcategory, mSubCategoryId);
        }

        // Each new view has a new search field, which gets its own listeners.
        initSearch();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mProductListRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mProductListRecyclerView.getContext(), layoutManager.getOrientation());
        mProductListRecyclerView.addItemDecoration(dividerItemDecoration);
        mAdapter = new ProductListAdapter(getActivity(), mProductListRecyclerView, false);
        mAdapter.setOnItemRecyclerClickListener(this);
        mAdapter.setLoadMoreListener(this);
        mProductListRecyclerView.setAdapter(mAdapter);

        // The repository is created for each view and handed to the presenter, which builds its
        // use cases from it.
        DataRepository dataRepository = DataRepositoryFactory.createDataRepository(getActivity());

        mPresenter = new ProductListPresenter(getContext(), dataRepository, this);
        // Listing page 1 is requested only after the adapter is attached, because onSuccess writes
        // into it.
        loadProduct();
    }

    /** Coming from a brand page runs the brand-filtered request, for every page of the listing. */
    private void loadProduct() {
        // Page size is fixed at 20 for both requests. For example, after two load-more calls the
        // brand request asks for page 3 of 20 with the same category and brand ids.
        if (mFromBrandPage)
            mPresenter.loadProduct(mSubCategoryId, PAGE_COUNT_GET_PRODUCT, 20, mCategoryId, mBrandID);
        else
            mPresenter.loadProduct(mSubCategoryId, PAGE_COUNT_GET_PRODUCT, 20);
    }

    @Override
    protected void destroyView() {
        // Dismisses any progress dialog left open by a request still running when the view goes
        // away.
        hideProgressDialog();
    }

    void initSearch() {
        // Gives the keyboard a search action, which the editor listener below reacts to. Other
        // editor actions fall through unhandled.
        mSearchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearchEditText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Submitting an empty field returns to the listing and reloads it from page 1
                    // with a new request, rather than showing the held copy.
                    if (TextUtils.isEmpty(v.getText())) {
                        mState = GET_PRODUCT;
                        PAGE_COUNT_GET_PRODUCT = 1;
                        mAdapter.clearItems();
                        AppUtils.hideSoftKeyboard(getActivity());
                        loadProduct();
                    } else {
                        // A non-empty submit starts a new search at page 1. The rows are cleared
                        // here because onSearchSuccess only adds to what is shown.
                        mState = SEARCH_PRODUCT;
                        PAGE_COUNT = 1;
                        mSearchText = v.getText().toString();
                        mAdapter.clearItems();
                        AppUtils.hideSoftKeyboard(getActivity());
                        mPresenter.searchProduct(mSubCategoryId, mSearchText, PAGE_COUNT, 20);
                    }
                }
                // Returning false leaves the action unconsumed, so default editor handling still
                // runs.
                return false;
            }
        });

        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An edit that begins at the first character, such as typing the first letter or
                // clearing the whole field, leaves search mode and puts every held listing page
                // back without a request. For example, with listing pages 1 and 2 of 20 loaded, up
                // to 40 rows reappear.
                if (start == 0) {
                    mState = GET_PRODUCT;
                    mAdapter.clearItems();
                    mAdapter.updateLoadMoreItems(new ArrayList<>(productsListFull));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener. Any other host makes attach fail
        // with a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onItemClick(Product product) {
        // Opens the detail screen for the tapped product with its id, image path and application
        // user id, passing true to loadFragment.
        loadFragment(ProductDetailFragment.newInstance(InteractionType.TapTableItem, product.getId(), product.getImageUrl(), product.getApplicationUserId()), true);
    }

    @Override
    public void onSuccess(List<Product> products) {
        // Page 1 starts the listing again, held and shown, also over rows a restored search field
        // put back; later pages are added to both.
        if (PAGE_COUNT_GET_PRODUCT == 1) {
            productsListFull.clear();
            mAdapter.clearItems();
        }
        // The no-data view appears only when no rows are shown at all. An empty later page leaves
        // the earlier rows and the view's visibility as they were.
        if (!products.isEmpty())
            mNoDataView.setVisibility(View.GONE);
        else if (mAdapter.getItemCount() == 0)
            mNoDataView.setVisibility(View.VISIBLE);
        // Listing pages are held here as well as shown, in arrival order, so the search field can
        // restore them later.
        productsListFull.addAll(products);
        mAdapter.notifyDataSetChanged();
        mAdapter.updateLoadMoreItems(products);

    }

    @Override
    public void onSearchSuccess(List<Product> products) {
        // Same visibility rule as onSuccess. Nothing is cleared here, because a search's first
        // page finds the rows already cleared by the submit handler.
        if (!products.isEmpty())
            mNoDataView.setVisibility(View.GONE);
        else if (mAdapter.getItemCount() == 0)
            mNoDataView.setVisibility(View.VISIBLE);
        mAdapter.updateLoadMoreItems(products);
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
    public void onLoadMore() {
        // Only the active mode's counter moves. While searching, the listing stays at the page it
        // reached, and after the field is edited back it resumes from the next page.
        switch (mState) {
            case GET_PRODUCT: {
                PAGE_COUNT_GET_PRODUCT++;
                loadProduct();
                break;
            }
            case SEARCH_PRODUCT: {
                PAGE_COUNT++;
                // Asks for the searched text, not the field, which may have been edited since.
                mPresenter.searchProduct(mSubCategoryId, mSearchText, PAGE_COUNT, 20);
                break;
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Removes whatever items the menu holds at this point, so this screen shows no option
        // items.
        menu.clear();
    }

    @Override
    protected void setPage(SessionPage mPage) {
        // The passed page is ignored, and this screen always reports itself as
        // SessionPage.ProductListFragment.
        super.setPage(SessionPage.ProductListFragment);
    }
}
