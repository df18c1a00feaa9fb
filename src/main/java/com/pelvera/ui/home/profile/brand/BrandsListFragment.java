package com.pelvera.ui.home.profile.brand;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvera.R;
import com.pelvera.data.model.Brand;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.repository.DataRepositoryFactory;
import com.pelvera.ui.BaseFragment;
import com.pelvera.ui.OnItemAtPostionRecyclerClickListener;
import com.pelvera.ui.OnLoadMoreListener;
import com.pelvera.util.sessionConstants.InteractionType;
import com.pelvera.util.sessionConstants.SessionPage;

import java.util.Date;
import java.util.List;

/**
 * All brands, paged 20 at a time, where a tap adds a brand to the user's favourites or removes it.
 * Without editing rights the rows take no taps.
 */
public class BrandsListFragment extends BaseFragment implements BrandListView, OnItemAtPostionRecyclerClickListener<Brand>, OnLoadMoreListener {

    /**
     * Argument key for the editing flag; without arguments, editing stays off.
     */
    private static final String PARAM_IS_ALLOWED_EDITING = "isAllowedEditing";

    @BindView(R.id.brand_list_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.no_data_view)
    TextView noDataView;

    private BrandListPresenter mPresenter;
    private DataRepository mDataRepository;
    private BrandListAdapter mAdapter;
    private boolean isAllowedEditing;
    /**
     * Next page to request; it starts at 1 and a favourite change reloads from 1.
     */
    private int PAGE_COUNT = 1;
    /**
     * Marks that pageLoadEndDate is still unset; it is set on the first successful page only, not
     * on reloads.
     */
    private boolean isFirstLoad = true;

    public BrandsListFragment() {
        // Required empty public constructor
    }

    public static BrandsListFragment newInstance(InteractionType interactionType, boolean isAllowedEditing) {
        Bundle args = new Bundle();
        args.putBoolean(PARAM_IS_ALLOWED_EDITING, isAllowedEditing);
        return BaseFragment.newInstance(BrandsListFragment.class, interactionType, args);
    }

    @Override
    protected int getResourceLayout() {
        return R.layout.fragment_brand_list;
    }

    @Override
    protected void mapView(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle(getString(R.string.AddFavoriteBrand));
        showBackArrow(true);
        shouldShowNotification(false);
        setHasOptionsMenu(true);
        Bundle bundle = getArguments();
        if (bundle != null) {
            isAllowedEditing = bundle.getBoolean(PARAM_IS_ALLOWED_EDITING);
        }

        // The layout manager must be set before the adapter is built, or paging gets no listener.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(), layoutManager.getOrientation());
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        // The editing flag goes to the adapter, which decides whether rows take taps.
        mAdapter = new BrandListAdapter(mRecyclerView, isAllowedEditing);
        mAdapter.setLoadMoreListener(this);
        mAdapter.setOnItemAtPositionRecyclerClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

        mDataRepository = DataRepositoryFactory.createDataRepository(getActivity());
        mPresenter = new BrandListPresenter(mDataRepository, this);
        // Reset here as well as at the field, so every run of initData starts from page 1.
        PAGE_COUNT = 1;
        // The page size of 20 is repeated in onLoadMore and reloadBrands; all three need the same
        // value.
        mPresenter.loadListBrand(PAGE_COUNT, 20);
    }

    @Override
    protected void destroyView() {
        // The progress dialog is hidden with the view, so it does not outlive the screen.
        hideProgressDialog();
    }

    @Override
    public void onLoadMore() {
        // Pages are 1-based, so the first load-more asks for page 2.
        PAGE_COUNT += 1;
        mPresenter.loadListBrand(PAGE_COUNT, 20);
    }

    @Override
    public void onSuccess(List<Brand> brandList) {
        if (isFirstLoad) {
            isFirstLoad = false;
            pageLoadEndDate = new Date();
        }
        // Appends the page to the rows already shown.
        mAdapter.updateLoadMoreItems(brandList);
        // Only an empty first page shows the no-data view; an empty later page just ends paging.
        noDataView.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * A favourite is removed, any other brand is added.
     */
    @Override
    public void onItemClick(Brand brand, int position) {
        // isFav is the state from the last load; after either request the list reloads, so the
        // next tap sees the new state.
        if (brand.isFav()) {
            mPresenter.unFavoriteBrand(brand.getId());
        } else {
            mPresenter.addFavoriteBrand(brand.getId());
        }
    }

    @Override
    public void onLoadAddFavoriteBrand(String result) {
        // The server's text is shown as it arrives.
        Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
        reloadBrands();
    }

    @Override
    public void onLoadUnAddFavoriteBrand(String result) {
        Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
        reloadBrands();
    }

    /**
     * Reloads from the first page so every row shows the favourite state the server now holds;
     * the memory cache is cleared first, as it would otherwise serve the pages loaded before.
     */
    private void reloadBrands() {
        mDataRepository.clearMemoryCache();
        // Rows from the earlier pages are dropped before page 1 comes back, so they are not mixed
        // with the new state.
        mAdapter.clearItems();
        mAdapter.notifyDataSetChanged();
        PAGE_COUNT = 1;
        mPresenter.loadListBrand(PAGE_COUNT, 20);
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
        // Removes menu items the host or other fragments added, so this screen shows none.
        menu.clear();
    }

    /**
     * There is no page of its own for this list, so it reports the profile page it is opened from.
     */
    @Override
    protected void setPage(SessionPage page) {
        super.setPage(SessionPage.ProfileFragment);
    }
}
