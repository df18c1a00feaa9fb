/*
 * Shows one brand's page: logo, name, description, banner image, a two-column grid of its
 * categories and a favorite toggle. The brand id arrives in the argument bundle. initData builds a
 * BrandPresenter, asks it for the brand and wires the grid adapter, whose taps come back to
 * onItemClick. The presenter answers through the BrandView callbacks, where onLoadBrandSuccess
 * fills the views and sets the favorite label. A tapped category opens a GroupNameFragment that
 * carries the brand id and that category's subcategories. initData uses recCategory and
 * btnFavoriteBrand, so it depends on mapView having filled them.
 */
package com.pelvera.ui.home.category.product.brand;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvera.R;
import com.pelvera.data.model.BrandCategory;
import com.pelvera.data.model.BrandPage;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.repository.DataRepositoryFactory;
import com.pelvera.data.source.preference.PreferenceHelper;
import com.pelvera.ui.BaseFragment;
import com.pelvera.ui.OnFragmentInteractionListener;
import com.pelvera.ui.OnItemRecyclerClickListener;
import com.pelvera.ui.OnLoadMoreListener;
import com.pelvera.ui.home.category.groupname.GroupNameFragment;
import com.pelvera.ui.languageselection.LanguageSelectionActivity;
import com.pelvera.util.AppUtils;
import com.pelvera.util.sessionConstants.InteractionType;
import com.pelvera.util.sessionConstants.RelatedEntity;
import com.pelvera.util.sessionConstants.SessionPage;

import java.util.Date;

public class BrandFragment extends BaseFragment implements BrandView, OnLoadMoreListener, OnItemRecyclerClickListener<BrandCategory> {

    /**
     * Bundle key under which newInstance stores the brand id and onCreate reads it back.
     */
    private static final String PARAM_BRAND_ID = "PARAM_BRAND_ID";
    private final String SELECTED_FAVORITE = "SELECTED AS FAVORITE";
    private final String NOT_SELECTED_FAVORITE = "";
    private RecyclerView recCategory;
    private BrandCategoryAdapter mBrandCategoryAdapter;
    private OnFragmentInteractionListener mListener;
    private Integer mBrandId;
    /**
     * Stays true until the first successful brand load, so pageLoadEndDate marks only that first
     * load and not any later ones.
     */
    private boolean isFirstLoadBrand = true;
    private BrandPresenter mPresenter;
    private TextView tvBrandName;
    private Button btnFavoriteBrand;
    private TextView tvBrandDescription;
    private ImageView imgBrandLogo;
    private ImageView imgBrandImage;

    public BrandFragment() {
    }

    /**
     * Puts brandId into a new argument bundle and hands it, with the interaction type, to the
     * inherited newInstance.
     */
    public static BrandFragment newInstance(InteractionType interactionType, Integer brandId) {
        Bundle args = new Bundle();
        args.putInt(PARAM_BRAND_ID, brandId);

        return newInstance(BrandFragment.class, interactionType, args);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentInteractionListener; any other host fails at
        // attach with a RuntimeException that names it.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Besides keeping the id, this tags the session with the brand as its related entity.
            mBrandId = getArguments().getInt(PARAM_BRAND_ID);
            setRelatedEntity(RelatedEntity.Brand, mBrandId);
        }
    }

    @Override
    protected void mapView(View view) {
        imgBrandLogo = view.findViewById(R.id.imgBrandLogo);
        tvBrandName = view.findViewById(R.id.tvBrandName);
        btnFavoriteBrand = view.findViewById(R.id.btnFavoriteBrand);
        tvBrandDescription = view.findViewById(R.id.tvBrandDescription);
        imgBrandImage = view.findViewById(R.id.imgBrandImage);
        recCategory = view.findViewById(R.id.recCategory);
    }

    @Override
    protected void initData() {
        super.initData();

        setTitle(getString(R.string.BrandPage));
        setHasOptionsMenu(false);

        DataRepository dataRepository = DataRepositoryFactory.createDataRepository(getActivity());
        mPresenter = new BrandPresenter(dataRepository, this);
        // The result comes back through onLoadBrandSuccess, or through showError on failure.
        mPresenter.getBrand(mBrandId);

        // Two columns, so the categories lay out in pairs.
        GridLayoutManager mCategoryLayoutManager = new GridLayoutManager(getActivity(), 2);
        recCategory.setLayoutManager(mCategoryLayoutManager);

        mBrandCategoryAdapter = new BrandCategoryAdapter(getActivity(), recCategory);
        mBrandCategoryAdapter.setLoadMoreListener(this);
        mBrandCategoryAdapter.setOnItemRecyclerClickListener(this);

        recCategory.setAdapter(mBrandCategoryAdapter);

        // The button's own label holds the favorite state. If it reads the add text, the brand is
        // favorited; otherwise it is unfavorited. The label flips at once, without waiting for the
        // request's result.
        btnFavoriteBrand.setOnClickListener(v -> {
            if (btnFavoriteBrand.getText().toString().equals(getString(R.string.AddFavoriteBrand))) {
                mPresenter.addFavoriteBrand(mBrandId);

                btnFavoriteBrand.setText(getString(R.string.RemoveFavoriteBrand));
            } else {
                mPresenter.unFavoriteBrand(mBrandId);

                btnFavoriteBrand.setText(getString(R.string.AddFavoriteBrand));
            }
        });
    }

    @Override
    protected int getResourceLayout() {
        return R.layout.fragment_brand;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_brand, container, false);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onLoadBrandSuccess(BrandPage brand) {
        // Only the first success stamps pageLoadEndDate.
        if (this.isFirstLoadBrand) {
            this.isFirstLoadBrand = false;
            pageLoadEndDate = new Date();
        }

        // A null logo path gives an empty URL, and the non-empty flag passed to loadImageBrand is
        // then false. Otherwise the path is appended to the fixed image base.
        String urlBrandLogo = brand.getLogoUrl() == null ?
                "" :
                "https://media-store.example/images/" + brand.getLogoUrl();

        AppUtils.loadImageBrand(getActivity(), imgBrandLogo, !(urlBrandLogo.trim().equals("")), urlBrandLogo);
        tvBrandName.setText(brand.getName());
        tvBrandDescription.setText(brand.getDescription());

        // With no banner image, the view is removed from the layout with GONE rather than left
        // blank.
        if (brand.getImageUrl() == null) {
            imgBrandImage.setVisibility(View.GONE);
        } else {
            AppUtils.loadImage(getActivity(), imgBrandImage, "https://media-store.example/images/" + brand.getImageUrl());
        }

        // Replaces the grid's items with this brand's categories.
        mBrandCategoryAdapter.updateItems(brand.getCategories());

        // Sets the starting label that the click handler in initData compares against.
        if (brand.isFavorite()) {
            btnFavoriteBrand.setText(getString(R.string.RemoveFavoriteBrand));
        } else {
            btnFavoriteBrand.setText(getString(R.string.AddFavoriteBrand));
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

    private String getBrandCategoryName() {
        PreferenceHelper.getInstance((LanguageSelectionActivity) getActivity()).getLanguageCode();
        return "";
    }

    @Override
    public void onItemClick(BrandCategory brandCategory) {
        // Picks the group icon from the category id: ids 2, 3 and 4 get the skin, hair and nails
        // drawables, and every other id gets the makeup drawable.
        int groupNameIconResource;
        switch (brandCategory.getId()) {
            case 2:
                groupNameIconResource = R.drawable.ico_skin;
                break;
            case 3:
                groupNameIconResource = R.drawable.ico_hair;
                break;
            case 4:
                groupNameIconResource = R.drawable.ico_nails;
                break;
            default:
                groupNameIconResource = R.drawable.ico_makeup;
                break;
        }

        // The new screen receives the category name, the chosen icon, this brand's id, the
        // category's subcategories and the category id.
        loadFragment(GroupNameFragment.newInstance(InteractionType.TapTableItem,
                brandCategory.getName(),
                groupNameIconResource,
                mBrandId,
                brandCategory.getSubCategories(),
                brandCategory.getId()
        ), true);
    }

    /**
     * Ignores the page passed in and always records BrandFragment.
     */
    @Override
    protected void setPage(SessionPage page) {
        super.setPage(SessionPage.BrandFragment);
    }

    @Override
    protected void destroyView() {
    }
}
