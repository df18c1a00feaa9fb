/*
 * Shows product search results for a keyword, one page at a time. initData reads the keyword from
 * the arguments, wires the list, adapter and presenter, and asks for page 1 with 20 items. Each
 * load-more callback from the adapter advances PAGE_COUNT and asks for the next page with the same
 * keyword and size. The presenter answers through onSuccess, showProgress, hideProgress and
 * showError, and onSuccess appends each page to the adapter. A tapped row opens the product detail
 * screen, and the host context must implement OnFragmentInteractionListener or onAttach throws.
 */
package com.pelvera.ui.home.category.product.searchproduct;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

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
import com.pelvera.util.sessionConstants.InteractionType;
import com.pelvera.util.sessionConstants.SessionPage;

import java.util.List;

/**
 * Shows the products matching a search keyword
 */
public class SearchProductListFragment extends BaseFragment implements SearchProductListView, OnItemRecyclerClickListener<Product>, OnLoadMoreListener {
    /**
     * Bundle key written by newInstance and read back in initData; both sides must use the same
     * key.
     */
    private static final String PARAM_KEY_WORD = "keyword";
    private OnFragmentInteractionListener mListener;
    private SearchProductListAdapter mAdapter;
    private SearchProductListPresenter mPresenter;
    private RecyclerView mProductListRecyclerView;
    private TextView mNoDataView;
    private String mKeyWord;// search product name
    /**
     * Next page index to request. It starts at 1 and is increased before each load-more call, so
     * the pages run 1, 2, 3 and so on. A new view starts again from page 1.
     */
    private int PAGE_COUNT = 1;
    private int mState;

    public SearchProductListFragment() {
        // Required empty public constructor
        this.mState = 0;
    }

    /**
     * The keyword travels in the arguments Bundle, not in a field, so it comes back when the
     * framework recreates the fragment.
     */
    public static SearchProductListFragment newInstance(InteractionType interactionType, String keyword) {
        Bundle args = new Bundle();
        args.putString(PARAM_KEY_WORD, keyword);
        return BaseFragment.newInstance(SearchProductListFragment.class, interactionType, args);

    }

    /**
     * initData uses both views, so they must be found here before it runs.
     */
    @Override
    protected void mapView(View view) {
        mProductListRecyclerView = view.findViewById(R.id.product_list_recyclerView);
        mNoDataView = view.findViewById(R.id.no_data_view);
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle("Resultat");
        showBackArrow(true);
        shouldShowNotification(false);
        setHasOptionsMenu(true);
        // With no arguments mKeyWord stays null, and null goes to the search as the keyword.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mKeyWord = bundle.getString(PARAM_KEY_WORD);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mProductListRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mProductListRecyclerView.getContext(), layoutManager.getOrientation());
        mProductListRecyclerView.addItemDecoration(dividerItemDecoration);
        mAdapter = new SearchProductListAdapter(getActivity(), mProductListRecyclerView);
        // This fragment is both the item click listener and the load-more listener, so taps and
        // page requests both come back to it.
        mAdapter.setOnItemRecyclerClickListener(this);
        mAdapter.setLoadMoreListener(this);
        mProductListRecyclerView.setAdapter(mAdapter);
        DataRepository dataRepository = DataRepositoryFactory.createDataRepository(getActivity());
        mPresenter = new SearchProductListPresenter(getContext(), dataRepository, this);
        // The page size of 20 here must match the one in onLoadMore, or pages of different sizes
        // would not line up.
        PAGE_COUNT = 1;
        mPresenter.searchProductByName(mKeyWord, PAGE_COUNT, 20);
    }

    @Override
    protected void destroyView() {
        // A progress dialog opened for a pending request is closed when the view goes away.
        hideProgressDialog();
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
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onItemClick(Product product) {
        // getId and getApplicationUserId are unboxed with intValue, so both must be non-null for a
        // tapped product.
        loadFragment(ProductDetailFragment.newInstance(InteractionType.TapTableItem, product.getId().intValue(), product.getImageUrl(), product.getApplicationUserId().intValue()), true);
    }

    @Override
    public void onSuccess(List<Product> products) {
        // An empty page shows the no-data view only while earlier pages left the list empty.
        if (products.isEmpty() && mAdapter.getItemCount() == 0) {
            mNoDataView.setVisibility(View.VISIBLE);
        } else {
            mNoDataView.setVisibility(View.GONE);
        }
        // Runs after the visibility check, so the check saw the item count from before this page.
        // Example: a first page of 0 on an empty adapter shows the no-data view; a later page of 0
        // after 20 items keeps it hidden.
        mAdapter.updateLoadMoreItems(products);
    }

    @Override
    public void showProgress() {
        // Called for every request, including each load-more page.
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
        // save index for load more
        PAGE_COUNT += 1;
        // The counter advances before the request and is not changed by showError, so after a
        // failed page the next load-more asks for the page after it.
        mPresenter.searchProductByName(mKeyWord, PAGE_COUNT, 20);
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This callback runs only because initData called setHasOptionsMenu(true); clearing the
        // menu removes every option item while this screen is shown.
        menu.clear();
    }
    @Override
    protected void setPage(SessionPage page) {
        // The argument is ignored and this screen's own page constant is always recorded.
        super.setPage(SessionPage.SearchProductListFragment);
    }

    @Override
    protected int getResourceLayout() {
        // This layout must contain product_list_recyclerView and no_data_view, which mapView looks
        // up.
        return R.layout.fragment_search_product;
    }
}
