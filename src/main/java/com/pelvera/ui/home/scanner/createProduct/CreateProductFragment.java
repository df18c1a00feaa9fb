/*
 * Drives a form that either creates a product from a scanned barcode and photo or edits an
 * existing product, with the mode read from the fragment arguments in initData. The presenter
 * loads brands and subcategories, and its callbacks fill parallel name and object lists that the
 * pick dialogs read. Each choice is kept as an index into those lists. On submit, create mode
 * uploads the bitmap in the background and then passes the returned image URL to the presenter.
 * Update mode sends the stored URL, which a photo picked, cropped and uploaded during editing
 * replaces.
 */
package com.pelvera.ui.home.scanner.createProduct;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.pelvera.R;
import com.pelvera.data.model.Brand;
import com.pelvera.data.model.ProductDetail;
import com.pelvera.data.model.SubCategory;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.repository.DataRepositoryFactory;
import com.pelvera.data.source.preference.PreferenceHelper;
import com.pelvera.ui.BaseFragment;
import com.pelvera.ui.OnFragmentInteractionListener;
import com.pelvera.ui.customview.CustomAutoEditText;
import com.pelvera.ui.home.HomeTabActivity;
import com.pelvera.ui.home.category.product.detail.ProductDetailFragment;
import com.pelvera.util.AppUtils;
import com.pelvera.util.ImageManager;
import com.pelvera.util.sessionConstants.InteractionType;
import com.pelvera.util.sessionConstants.RelatedEntity;
import com.pelvera.util.sessionConstants.SessionPage;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CreateProductFragment extends BaseFragment implements CreateProductView, View.OnClickListener {

	/**
	 * Bundle keys written by the two factory methods and read back in initData.
	 */
	private static final String PARAM_PRODUCT_IMAGE = "ProductImage";
	private static final String PARAM_PRODUCT_BAR_CODE = "ProductBarCode";
	private static final String PARAM_UPDATE_PRODUCT = "updateProductInstace";
	private static final String PARAM_STATE = "state";

	/**
	 * Values for mState, which picks the submit path in onClick and the list matching in the load
	 * callbacks.
	 */
	private static final int CREATE_PRODUCT = 0;
	private static final int UPDATE_PRODUCT = 1;

	private CreateProductPresenter mPresenter;
	private OnFragmentInteractionListener mListener;

	private FrameLayout flProductImage;

	private ImageView mProductImageView;
	private TextView mCategoryEditText;
	private EditText mVariantEditText, mGroupNameEditText;
	private View mCreateProductButton;
	private EditText mSubCategoryEditText;
	private CustomAutoEditText mBrandEditText;

	private FirebaseAnalytics mFirebaseAnalytics;

	// Temp
	private int mSelectedCategoryIndex = 0;
	/**
	 * Positions into mGroupNames, mSubCategory/mSubcategoryListName and mBrandList. The brand
	 * index starts at -1, meaning no list entry, so submit sends brand id 0 until a brand is
	 * chosen or matched.
	 */
	private int mSelectedGroupNameIndex = 0;
	private int mSelectedSubCategoryIndex = 0;
	private int mSelectedBrandIndex = -1;

	/**
	 * Names and objects are appended in the same order, so one index addresses both lists; the
	 * same holds for mSubcategoryListName and mSubCategory.
	 */
	private final ArrayList<String> mBrandListName = new ArrayList<>();
	private final List<Brand> mBrandList = new ArrayList<>();
	private final ArrayList<String> mSubcategoryListName = new ArrayList<>();
	private final List<SubCategory> mSubCategory = new ArrayList<>();
	/**
	 * Group name to its subcategories, rebuilt on every subcategory load.
	 */
	private HashMap<String, List<SubCategory>> mListSubCategory;

	private String[] mArrayBrandName = null;

	// Data
	private Bitmap mImageBitmap;
	private String mBarCode;
	private int mState = CREATE_PRODUCT;
	private ProductDetail mProduct;
	private final List<String> mGroupNames = new ArrayList<>();
	/**
	 * File the camera is told to write to; onActivityResult falls back to it when the result
	 * carries no URI.
	 */
	private File mCurrentFile;
	/**
	 * Set while a submit is in progress so repeated taps on the create button are ignored.
	 */
	private boolean mIsUploading;

	/**
	 * The bitmap travels in the arguments as PNG bytes, which is lossless, and initData decodes it
	 * back into mImageBitmap.
	 */
	public static CreateProductFragment createProductInstance(InteractionType interactionType,
			String barCode,
			Bitmap imageBitmap) {
		Bundle bundle = new Bundle();
		bundle.putInt(PARAM_STATE, CREATE_PRODUCT);
		bundle.putString(PARAM_PRODUCT_BAR_CODE, barCode);

		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		byte[] byteArray = stream.toByteArray();

		bundle.putByteArray(PARAM_PRODUCT_IMAGE, byteArray);
		return BaseFragment.newInstance(CreateProductFragment.class, interactionType, bundle);
	}

	/**
	 * Update mode carries the whole ProductDetail as a Parcelable; its ids and texts seed the form
	 * in setDataUpdate.
	 */
	public static CreateProductFragment updateProductInstance(InteractionType interactionType,
			ProductDetail productDetail) {
		Bundle bundle = new Bundle();
		bundle.putInt(PARAM_STATE, UPDATE_PRODUCT);
		bundle.putParcelable(PARAM_UPDATE_PRODUCT, productDetail);
		return BaseFragment.newInstance(CreateProductFragment.class, interactionType, bundle);
	}

	/**
	 * Language code sent with every subcategory request; read from preferences in initData.
	 */
	private String selectedLanguage = "";

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// The host activity must implement the listener, which is used for permission requests and
		// for showing or hiding the bottom options.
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
	protected void mapView(View view) {
		mProductImageView = view.findViewById(R.id.product_image_view);
		mCategoryEditText = view.findViewById(R.id.create_product_category_editText);
		mSubCategoryEditText = view.findViewById(R.id.create_product_sub_category_editText);
		mGroupNameEditText = view.findViewById(R.id.create_product_group_name_editText);
		mBrandEditText = view.findViewById(R.id.create_product_brand_editText);
		mVariantEditText = view.findViewById(R.id.create_product_variant_editText);
		mCreateProductButton = view.findViewById(R.id.create_product_button);
		flProductImage = view.findViewById(R.id.product_image_layout);

		mCategoryEditText.setOnClickListener(this);
		mSubCategoryEditText.setOnClickListener(this);
		mGroupNameEditText.setOnClickListener(this);
		mBrandEditText.setOnClickListener(this);
		mCreateProductButton.setOnClickListener(this);
		mVariantEditText.setOnClickListener(this);
		flProductImage.setOnClickListener(this);
	}

	/**
	 * Position i stands for server category id i + 1, the mapping used by getSubCategories and
	 * setDataUpdate.
	 */
	private final String[] productCategory = new String[5];

	private void populateProductCategory() {
		productCategory[0] = getString(R.string.MakeUp);
		productCategory[1] = getString(R.string.SkinCare);
		productCategory[2] = getString(R.string.Hair);
		productCategory[3] = getString(R.string.Nail);
		productCategory[4] = getString(R.string.Fragrance);
	}

	@Override
	protected void initData() {
		super.initData();
		setupUI(getView(), getActivity());

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
		selectedLanguage = PreferenceHelper.getInstance(getActivity()).getLanguageCode();
		populateProductCategory();

		setTitle(getString(R.string.CreateProduct));
		showBackArrow(true);
		shouldShowNotification(false);

		setHasOptionsMenu(true);

		// The presenter must exist before the arguments are read, because both mode branches below
		// call getSubCategories, which uses mPresenter.
		final DataRepository mDataRepository = DataRepositoryFactory.createDataRepository(getActivity());
		mPresenter = new CreateProductPresenter(mDataRepository, this);
		mPresenter.getAllBrand();

		// Check method in case of Update
		Bundle bundle = getArguments();
		if (bundle != null) {
			mState = bundle.getInt(PARAM_STATE);
			switch (mState) {
				case CREATE_PRODUCT:
					mBarCode = bundle.getString(PARAM_PRODUCT_BAR_CODE);
					byte[] byteArray = bundle.getByteArray(PARAM_PRODUCT_IMAGE);
					// Create mode loads the subcategories of the first category (index 0, id 1),
					// so the group dialog has data before any category is picked.
					mImageBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
					mProductImageView.setImageBitmap(mImageBitmap);
					getSubCategories(0);
					break;
				case UPDATE_PRODUCT:
					mProduct = bundle.getParcelable(PARAM_UPDATE_PRODUCT);
					setDataUpdate(mProduct);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Maps the stored product's ids and texts to dialog positions and fills every field with its
	 * current value. The group and subcategory loops see whatever the lists hold at this moment.
	 * The load callbacks also match by the texts set here, so the indexes are derived again once
	 * data arrives.
	 */
	private void setDataUpdate(ProductDetail product) {
		// Category
		for (int mCatIndex = 0; mCatIndex < productCategory.length; mCatIndex++) {
			// Example: categoryId 3 matches mCatIndex 2, the Hair entry.
			if (product.getCategoryId() == mCatIndex + 1) {
				mSelectedCategoryIndex = mCatIndex;
				break;
			}
		}

		// Requests the subcategories of the product's category, converting its id back to a
		// 0-based index.
		getSubCategories(product.getCategoryId() - 1);

		// Group Name
		for (int mIndex = 0; mIndex < mGroupNames.size(); mIndex++) {
			if (product.getDescription().equalsIgnoreCase(mGroupNames.get(mIndex))) {
				mSelectedGroupNameIndex = mIndex;
				break;
			}
		}

		// Variant
		for (int mIndex = 0; mIndex < mSubCategory.size(); mIndex++) {
			if (product.getSubCategoryId().intValue() == mSubCategory.get(mIndex).getId()) {
				mSelectedSubCategoryIndex = mIndex;
				break;
			}
		}

		// Brand
		for (int mIndex = 0; mIndex < mBrandList.size(); mIndex++) {
			if (product.getBrandId().intValue() == mBrandList.get(mIndex).getId()) {
				mSelectedBrandIndex = mIndex;
				break;
			}
		}

		// Text and hint get the same value, so a cleared field still shows what the product had.
		mBrandEditText.setText(product.getBrandName());
		mBrandEditText.setHint(product.getBrandName());
		mSubCategoryEditText.setText(product.getSubCategoryName());
		mSubCategoryEditText.setHint(product.getSubCategoryName());
		mCategoryEditText.setText(product.getCategoryName());
		mCategoryEditText.setHint(product.getCategoryName());
		mVariantEditText.setText(product.getName());
		mVariantEditText.setHint(product.getName());
		mGroupNameEditText.setText(product.getDescription());
		mGroupNameEditText.setHint(product.getDescription());

		AppUtils.loadImage(getActivity(), mProductImageView, AppUtils.getImageUrl(product.getImageUrl()));
	}

	/**
	 * Copies the brand names into an array for the autocomplete adapter.
	 */
	private void getBrandName() {
		mArrayBrandName = new String[mBrandListName.size()];
		mBrandListName.toArray(mArrayBrandName);
	}

	@Override
	protected void destroyView() {
		hideProgressDialog();
	}

	@Override
	public void onSuccess(ProductDetail productDetail) {
		// Clears the submit guard; the same happens in onUpdateProduct and showError.
		mIsUploading = false;
		Toast.makeText(getActivity(), "Produktet blev oprettet!", Toast.LENGTH_SHORT).show();
		int userID = PreferenceHelper.getInstance(getActivity()).getUserId();

		Bundle mBundle = new Bundle();
		mBundle.putString("category_name", productDetail.getCategoryName());
		mBundle.putString("product_brand", productDetail.getBrandName());
		mBundle.putString("product_name", productDetail.getName());
		// Logs the created product's category, brand and name as an analytics event.
		mFirebaseAnalytics.logEvent("product_category_scan_event", mBundle);

		setRelatedEntity(RelatedEntity.Product, productDetail.getId());
		// Opens the detail screen of the new product, using the id and image URL returned by the
		// server.
		loadFragment(ProductDetailFragment.newInstance(
				InteractionType.TapButton,
				productDetail.getId().intValue(),
				productDetail.getImageUrl(),
				userID), true);

		// Remove this fragment from backstack
		getChildFragmentManager().popBackStack();
	}

	@Override
	public void onUpdateProduct(String message) {
		mIsUploading = false;
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
		// After a successful update, navigates back instead of opening the detail screen.
		getActivity().onBackPressed();
	}

	/**
	 * Groups the subcategories by group name. mGroupNames keeps the order in which each group is
	 * first seen, and that order is the index used by mSelectedGroupNameIndex.
	 */
	@Override
	public void onLoadSubCategorySuccess(List<SubCategory> subCategories) {
		mGroupNames.clear(); // Clear group name

    /* Process group name and put all sub category to Hashmap
       GroupName will be the key
       SubCategories list will be the value */
		mListSubCategory = new HashMap<>();

		for (int mIndex = 0; mIndex < subCategories.size(); mIndex++) {
			SubCategory mCat = subCategories.get(mIndex);
			if (mCat != null) {
				String mGroupName = mCat.getGroupName();
				// Grouping example: A(Lips), B(Eyes), C(Lips) gives mGroupNames [Lips, Eyes] and
				// the map Lips→[A, C], Eyes→[B].
				if (mListSubCategory.containsKey(mGroupName)) {
					List<SubCategory> mCatList = mListSubCategory.get(mGroupName);
					mCatList.add(mCat);
				} else {
					// Put key and add new list
					mListSubCategory.put(mGroupName, new ArrayList<>(Collections.singletonList(mCat)));
					mGroupNames.add(mGroupName);
				}
			}
		}

		// Get the category from selected group index; in update mode the group shown in the form
		if (mState == UPDATE_PRODUCT && mGroupNames.contains(mGroupNameEditText.getText().toString())) mSelectedGroupNameIndex = mGroupNames.indexOf(mGroupNameEditText.getText().toString());
		// Fills the variant list from the group at mSelectedGroupNameIndex. After a category
		// change that index is 0, so with the example above the names become [A, C]. An empty load
		// leaves an empty list.
		List<SubCategory> tempSubCategory = mGroupNames.isEmpty() ? new ArrayList<>() : mListSubCategory.get(
				mGroupNames.get(mSelectedGroupNameIndex));

		if (null != mSubcategoryListName || null != mSubCategory) {
			mSubcategoryListName.clear();
			mSubCategory.clear();
		}

		for (SubCategory sub : tempSubCategory) {
			mSubcategoryListName.add(sub.getName());
		}
		mSubCategory.addAll(tempSubCategory);
		// In update mode, the subcategory index follows the name already in the field, so submit
		// sends the product's own subcategory id.
		if (mState == UPDATE_PRODUCT && mSubcategoryListName.contains(mSubCategoryEditText.getText().toString())) mSelectedSubCategoryIndex = mSubcategoryListName.indexOf(mSubCategoryEditText.getText().toString());
	}

	@Override
	public void onLoadBrandSuccess(List<Brand> brands) {
		// Brands are appended, so the name list and object list stay aligned index by index.
		for (Brand b : brands) {
			mBrandListName.add(b.getName());
		}
		mBrandList.addAll(brands);
		// In update mode, the brand index is set from the brand name shown in the field.
		if (mState == UPDATE_PRODUCT && mBrandListName.contains(mBrandEditText.getText().toString())) mSelectedBrandIndex = mBrandListName.indexOf(mBrandEditText.getText().toString());
		getBrandName();
		AutocompleteAdapter mAutocompleteAdapter =
				new AutocompleteAdapter(getActivity(),
						R.layout.fragment_create_product,
						new ArrayList<>(Arrays.asList(mArrayBrandName)));

		mBrandEditText.setAdapter(mAutocompleteAdapter);
		// Suggestions appear after one typed character.
		mBrandEditText.setThreshold(1);
		mBrandEditText.clearComposingText();
		// Keeps the adapter position of a picked suggestion. Submit uses it only while the name at
		// that position equals the field text.
		mBrandEditText.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int mIndex, long l) {
				// In case user choose by clicking on the item, keep the index for later use
				mSelectedBrandIndex = mIndex;
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});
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
		mIsUploading = false;
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clears the menu so this screen shows no option items.
		menu.clear();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Preselects the category whose name equals the field text, ignoring case; otherwise the last
	 * index is kept.
	 */
	void selectCategory() {
		// Set default category
		for (int i = 0; i < productCategory.length; i++) {
			if (productCategory[i].equalsIgnoreCase(
					mCategoryEditText.getText().toString())) {
				mSelectedCategoryIndex = i;
				break;
			}
		}

		new AlertDialog.Builder(getActivity())
				.setTitle(R.string.HintSelectCategory)
				.setSingleChoiceItems(productCategory, mSelectedCategoryIndex,
						(dialogInterface, i) -> mSelectedCategoryIndex = i)
				.setPositiveButton(R.string.Choose,
						(dialog, which) -> {
							mCategoryEditText.setText(productCategory[mSelectedCategoryIndex]);
							// Changing the category clears the dependent group and subcategory
							// fields and choices, then reloads subcategories for the new category.
							mSelectedGroupNameIndex = 0;
							mSelectedSubCategoryIndex = 0;
							mSubCategoryEditText.setText("");
							mSubCategoryEditText.setHint("");
							mGroupNameEditText.setText("");
							mGroupNameEditText.setHint("");
							getSubCategories(mSelectedCategoryIndex);
						})
				.setNegativeButton(R.string.Back, (dialog, which) -> {
				}).show();
	}

	/**
	 * Keeps the first character and lowercases the rest, e.g. "LIP CARE" becomes "Lip care". This
	 * is for display only; mGroupNames keeps its spelling, so Choose writes the stored name.
	 */
	private List<String> toLowerCase(List<String> list) {
		List<String> result = new ArrayList<>();
		for (String s : list) {
			result.add(s.substring(0, 1) + s.substring(1).toLowerCase());
		}
		return result;
	}

	/**
	 * Offers the groups of the loaded category. Choose copies the chosen group's subcategories
	 * into the variant lists.
	 */
	void selectGroupName() {
		// Check sub categories or not and show to user
		if (null == mGroupNames || mGroupNames.size() == 0) {
			Toast.makeText(getActivity(), R.string.NoVariantAvailable, Toast.LENGTH_SHORT).show();
			return;
		}

		// Set default variant
		for (int i = 0; i < mGroupNames.size(); i++) {
			if (mGroupNames.get(i).equalsIgnoreCase(
					mGroupNameEditText.getText().toString())) {
				mSelectedGroupNameIndex = i;
				break;
			}
		}

		String[] mArrGroupName = new String[mGroupNames.size()];
		toLowerCase(mGroupNames).toArray(mArrGroupName);

		new AlertDialog.Builder(getActivity())
				.setTitle(R.string.HintSelectCategory)
				.setSingleChoiceItems(mArrGroupName, mSelectedGroupNameIndex,
						(dialogInterface, i) -> {
							mSelectedGroupNameIndex = i;
							// A new group invalidates the old subcategory position, so the
							// position goes back to the first entry.
							mSelectedSubCategoryIndex = 0;
						})
				.setPositiveButton(R.string.Choose,
						(dialog, which) -> {
							mGroupNameEditText.setText(mGroupNames.get(mSelectedGroupNameIndex));
							mSubCategoryEditText.setText("");
							mSubCategoryEditText.setHint("");
							// Get the category from selected group index
							List<SubCategory> groupSubCategories = mListSubCategory.get(
									mGroupNames.get(mSelectedGroupNameIndex));
							if (null != mSubcategoryListName || null != mSubCategory) {
								mSubcategoryListName.clear();
								mSubCategory.clear();
							}
							for (SubCategory sub : groupSubCategories) {
								mSubcategoryListName.add(sub.getName());
							}
							mSubCategory.addAll(groupSubCategories);
						})
				.setNegativeButton(R.string.Back, (dialog, which) -> {
				}).show();
	}

	/**
	 * Shows the current group's subcategories, preselecting the one whose name equals the field
	 * text.
	 */
	private void selectVariant() {
		// Check sub categories or not and show to user
		if (null == mSubcategoryListName || mSubcategoryListName.size() == 0) {
			Toast.makeText(getActivity(), R.string.NoVariantAvailable, Toast.LENGTH_SHORT).show();
			return;
		}

		// Set default variant
		for (int i = 0; i < mSubcategoryListName.size(); i++) {
			if (mSubcategoryListName.get(i).equalsIgnoreCase(
					mSubCategoryEditText.getText().toString())) {
				mSelectedSubCategoryIndex = i;
				break;
			}
		}
		String[] mArrSubCat = new String[mSubcategoryListName.size()];
		mSubcategoryListName.toArray(mArrSubCat);

		new AlertDialog.Builder(getActivity())
				.setTitle(R.string.HintSelectVariant)
				.setSingleChoiceItems(mArrSubCat, mSelectedSubCategoryIndex,
						(dialogInterface, i) -> mSelectedSubCategoryIndex = i)
				.setPositiveButton(R.string.Choose,
						(dialog, which) -> {
							mSubCategoryEditText.setText(mSubcategoryListName.get(mSelectedSubCategoryIndex));
						})
				.setNegativeButton(R.string.Back, (dialog, which) -> {
				}).show();
	}

	/**
	 * Turns the 0-based position in productCategory into the server id, e.g. position 4
	 * (Fragrance) requests id 5.
	 */
	void getSubCategories(int selectedCategoryIndex) {
		// Category ids on the server start at 1
		selectedCategoryIndex = selectedCategoryIndex + 1;
		System.out.println("getSubCategories is called");
		mPresenter.getAllSubCategory(selectedCategoryIndex, selectedLanguage);
	}

	/**
	 * Create path: validation first, then the image upload, whose completion sends the create
	 * request.
	 */
	void checkDataAndCreateProduct() {
		try {
			// Check valid data
			if (isValid()) {
				uploadImage();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Update path: validation first, then the update request with the current image URL.
	 */
	void checkDataAndUpdateProduct() {
		try {
			// Check valid data
			if (isValid()) {
				updateProduct();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * All five fields must be non-blank after trimming. Otherwise a dialog is shown, the button is
	 * released for the next tap and false is returned.
	 */
	private boolean isValid() {
		if (!TextUtils.isEmpty(mCategoryEditText.getText().toString().trim())
				&& !TextUtils.isEmpty(mVariantEditText.getText().toString().trim())
				&& !TextUtils.isEmpty(mGroupNameEditText.getText().toString().trim())
				&& !TextUtils.isEmpty(mBrandEditText.getText().toString().trim())
				&& !TextUtils.isEmpty(mSubCategoryEditText.getText().toString().trim())) {
			return true;
		} else {
			mIsUploading = false;
			new AlertDialog.Builder(getActivity())
					.setTitle(R.string.app_name)
					.setMessage(R.string.AllFieldsAreNeccessary)
					.setPositiveButton(R.string.OK, null)
					.show();
		}
		return false;
	}

	/* Upload image to server in background; once the image url is returned,
	the product is created */
	private void uploadImage() {
		try {
			// Runs UploadImageAsyncTask; its result decides whether createProduct is called.
			new UploadImageAsyncTask().execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		// Any click makes the brand and variant fields focusable again so the keyboard can open
		// for them.
		mBrandEditText.setFocusable(true);
		mBrandEditText.setFocusableInTouchMode(true);

		mVariantEditText.setFocusable(true);
		mVariantEditText.setFocusableInTouchMode(true);

		if (view == mCategoryEditText) {
			System.out.println("Category is selected");
			selectCategory();
		} else if (view == mGroupNameEditText) {
			System.out.println("Group name is selected");
			selectGroupName();
		} else if (view == mSubCategoryEditText) {
			System.out.println("Variant is selected");
			selectVariant();
		} else if (view == mBrandEditText || view == mVariantEditText) {
			// NOP -> in order to show the keyboard
		} else if (view == mCreateProductButton) {
			// Guards against double submission. The flag is cleared in onSuccess, onUpdateProduct,
			// showError, by a failed validation or upload, or when an exception reaches this catch.
			if (mIsUploading) {
				return;
			}
			mIsUploading = true;

			try {
				switch (mState) {
					case CREATE_PRODUCT:
						checkDataAndCreateProduct();
						break;
					case UPDATE_PRODUCT:
						checkDataAndUpdateProduct();
						break;
					default:
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				mIsUploading = false;
			}
		} else if (view == flProductImage) {
			// A tap on the image opens a chooser with the camera as the main option and the
			// gallery pick as an extra option.
			if (checkForWritePermissions()) {
				File imageFile = null;
				try {
					imageFile = createImageFile();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The content URI authority is the package name plus ".fileprovider"; the camera
				// writes through that URI into mCurrentFile.
				String authority = getContext().getPackageName() + ".fileprovider";
				mCurrentFile = imageFile;
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						FileProvider.getUriForFile(getContext(), authority, imageFile));
				Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK);
				pickPhotoIntent.setType("image/*");

				Intent chooserIntent = Intent.createChooser(takePictureIntent, getString(R.string.TakePickPhoto));
				// Adds the gallery pick next to the camera in the chooser.
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{pickPhotoIntent});

				startActivityForResult(chooserIntent, REQUEST_IMAGE);
			}
		}
	}

	/**
	 * Request code for the chooser result; UCrop's own request code covers the crop result.
	 */
	private static final int REQUEST_IMAGE = 100;

	/**
	 * The name is "JPEG_" plus the current time, and createTempFile adds its own unique part
	 * before ".jpg". The file goes in the app's external pictures directory.
	 */
	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		return File.createTempFile(
				imageFileName,  /* prefix */
				".jpg",         /* suffix */
				storageDir      /* directory */
		);
	}

	/**
	 * Below Android 10, a missing storage permission triggers a request through the listener and
	 * returns false. The user must tap the image again after granting it.
	 */
	private boolean checkForWritePermissions() {
		int mCheckPermission = ContextCompat.checkSelfPermission(getActivity(),
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// From Android 10 the legacy permission is not needed for app-specific storage, and newer
		// versions never grant it.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && mCheckPermission != PackageManager.PERMISSION_GRANTED) {
			mListener.requestPermission(HomeTabActivity.REQUEST_WRITE_PERMISSION);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Update mode only: uploads a newly cropped photo right away and stores the returned URL in
	 * mProduct, which updateProduct later sends. On failure the previous URL stays.
	 */
	class UploadUpdateImageAsyncTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog(getActivity());
		}

		@Override
		protected String doInBackground(Void... voids) {
			String mImgUrl = "";
			try {
				// Any exception leaves the empty string, which onPostExecute treats as a failed
				// upload.
				mImgUrl = ImageManager.uploadImage(mImageBitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return mImgUrl;
		}

		@Override
		protected void onPostExecute(String url) {
			super.onPostExecute(url);
			// Uploading successfully
			if (!TextUtils.isEmpty(url)) {
				mProduct.setImageUrl(url);
			} else {
				showError(getString(R.string.AvatarUploadFailed));
			}
			hideProgressDialog();
		}
	}

	/**
	 * Create mode: uploads mImageBitmap, then builds the create request from the form fields and
	 * the returned URL.
	 */
	class UploadImageAsyncTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog(getActivity());
		}

		@Override
		protected String doInBackground(Void... voids) {
			String mImgUrl = "";
			try {
				mImgUrl = ImageManager.uploadImage(mImageBitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return mImgUrl;
		}

		@Override
		protected void onPostExecute(String url) {
			super.onPostExecute(url);
			// Uploading successfully
			if (!TextUtils.isEmpty(url) && mPresenter != null) {
				// Data
				String mProductText = mVariantEditText.getText().toString();
				String mBrandName = mBrandEditText.getText().toString();
				String mGroupName = mGroupNameEditText.getText().toString();
				String mBarcode = mBarCode;
				// The subcategory id comes from the selected position in the variant list built
				// for the current group.
				int mSubcategoryId = mSubCategory.get(mSelectedSubCategoryIndex).getId();
				int mBrandId = 0;
				// Example: the user picks "Acme" at position 3 and then types "Acme X". The names
				// no longer match, so brand id 0 is sent together with the typed name.
				if (mSelectedBrandIndex >= 0 &&
						mBrandListName.get(mSelectedBrandIndex).equals(mBrandEditText.getText().toString())) {
					mBrandId = mBrandList.get(mSelectedBrandIndex).getId();
				}

				mPresenter.createProduct(mProductText,
						mGroupName,
						url,
						mSubcategoryId,
						mBarcode,
						mBrandName,
						mBrandId);
			} else {
				// On failure, hides the progress dialog and shows the error, which also clears
				// mIsUploading.
				hideProgressDialog();
				showError(getString(R.string.AvatarUploadFailed));
			}
		}
	}

	/**
	 * Unlike create, no upload happens here. The image URL is the product's original one or the
	 * one set by UploadUpdateImageAsyncTask.
	 */
	private void updateProduct() {
		if (null != mPresenter) {
			// Data
			String mProductText = mVariantEditText.getText().toString();
			String mBrandName = mBrandEditText.getText().toString();
			String mGroupName = mGroupNameEditText.getText().toString();
			// mBarCode is only set in create mode, so this value is null when updating.
			String mBarcode = mBarCode;
			int mSubcategoryId = mSubCategory.get(mSelectedSubCategoryIndex).getId();
			int mBrandId = 0;
			if (mSelectedBrandIndex >= 0 &&
					mBrandListName.get(mSelectedBrandIndex).equals(mBrandEditText.getText().toString())) {
				mBrandId = mBrandList.get(mSelectedBrandIndex).getId();
			}

			mPresenter.updateProduct(
					mProduct.getId(),
					mProductText,
					mGroupName,
					mProduct.getImageUrl(),
					mSubcategoryId,
					mBarcode,
					mBrandName,
					mBrandId);
		}
	}

	@Override
	public void onFilterBrand(List<Brand> list) {

	}

	@Override
	public void onResume() {
		// The bottom options are hidden while this screen is in the foreground and shown again in
		// onPause.
		super.onResume();
		if (null != mListener)
			mListener.showHideBottomOptions(false);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (null != mListener)
			mListener.showHideBottomOptions(true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only successful results are handled; a cancelled camera, gallery or crop leaves the form
		// unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case REQUEST_IMAGE:
					Uri uri;
					try {
						// A camera capture written to EXTRA_OUTPUT may return no data Intent, or one
						// without a URI. Both fall back to the file that was prepared before launching.
						uri = data.getData();
						// A camera capture written to EXTRA_OUTPUT may return no URI, so the
						// prepared file is used instead; a gallery pick supplies its own URI.
						if (uri == null) uri = Uri.parse(mCurrentFile.toURI().toString());
					} catch (NullPointerException e) {
						uri = Uri.parse(mCurrentFile.toURI().toString());
					}
					// Every crop writes to the same cache file, replacing the previous result.
					Uri dest = Uri.fromFile(new File(getContext().getCacheDir(), "CroppedProduct.png"));

					UCrop.Options options = new UCrop.Options();
					options.setCircleDimmedLayer(true);
					options.setHideBottomControls(true);
					options.setToolbarTitle(getString(R.string.EditPhoto));

					// The crop is square and at most 1024 by 1024 pixels, and the result comes
					// back with UCrop.REQUEST_CROP.
					UCrop.of(uri, dest)
							.withAspectRatio(1, 1)
							.withMaxResultSize(1024, 1024)
							.withOptions(options)
							.start(getContext(), this);
					break;

				case UCrop.REQUEST_CROP:
					Uri croppedImage = UCrop.getOutput(data);
					// The cropped file becomes both the preview and the bitmap that the upload
					// tasks send.
					Bitmap myBitmap = BitmapFactory.decodeFile(croppedImage.getPath());
					mProductImageView.setImageBitmap(myBitmap);
					mImageBitmap = myBitmap;
					// In update mode the new photo is uploaded at once. In create mode it waits
					// for the submit tap.
					if (mState == UPDATE_PRODUCT) {
						new UploadUpdateImageAsyncTask().execute();
					}
					break;

				default:
					if (resultCode == UCrop.RESULT_ERROR) {
						String log = UCrop.getError(data).getMessage();
						System.out.println(log);
					}
					break;
			}
		}
	}

	@Override
	protected void setPage(SessionPage page) {
		// Always reports this screen's session page, whatever page is passed in.
		super.setPage(SessionPage.CreateProductFragment);
	}

	@Override
	protected int getResourceLayout() {
		// This layout id is also passed as the row layout to the brand AutocompleteAdapter.
		return R.layout.fragment_create_product;
	}
}
