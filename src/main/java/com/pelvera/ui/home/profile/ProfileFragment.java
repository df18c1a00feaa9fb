/*
 * Shows a user's profile: a header with name, avatar, follower counts and a rank badge, four
 * tabbed lists that share one RecyclerView, settings actions, and a beauty-survey popup. initData
 * reads the arguments, builds one adapter per tab and creates ProfilePresenter, then asks it for
 * the profile; the presenter answers through the ProfileView callbacks, and onSuccess fills the
 * header, attaches the must-haves adapter and loads its first page. Tab taps and the load-more
 * listeners share PAGE_COUNT and currentSelectedTab, so only the visible list pages forward. The
 * survey popup opens only after the presenter returns the survey, and the avatar goes through
 * gallery pick, crop, background upload, then a profile update.
 */
package com.pelvera.ui.home.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvera.R;
import com.pelvera.data.model.Brand;
import com.pelvera.data.model.Product;
import com.pelvera.data.model.Profile;
import com.pelvera.data.model.SurveyInfo;
import com.pelvera.data.model.request.SurveyBody;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.repository.DataRepositoryFactory;
import com.pelvera.data.source.preference.PreferenceHelper;
import com.pelvera.ui.BaseFragment;
import com.pelvera.ui.OnFragmentInteractionListener;
import com.pelvera.ui.OnItemAtPostionRecyclerClickListener;
import com.pelvera.ui.dialog.DeleteProfileDialog;
import com.pelvera.ui.dialog.LogoutProfileDialog;
import com.pelvera.ui.dialog.ReportDialog;
import com.pelvera.ui.dialog.ReportSelectionDialog;
import com.pelvera.ui.home.category.product.detail.ProductDetailFragment;
import com.pelvera.ui.home.category.product.list.ProductListAdapter;
import com.pelvera.ui.home.profile.brand.BrandListAdapter;
import com.pelvera.ui.home.profile.brand.BrandsListFragment;
import com.pelvera.ui.home.profile.editprofile.EditProfileActivity;
import com.pelvera.ui.home.profile.follow.FollowFragment;
import com.pelvera.ui.languageselection.LanguageSelectionActivity;
import com.pelvera.util.AppUtils;
import com.pelvera.util.ImageManager;
import com.pelvera.util.ReportValues;
import com.pelvera.util.sessionConstants.InteractionType;
import com.pelvera.util.sessionConstants.RelatedEntity;
import com.pelvera.util.sessionConstants.SessionPage;
import com.google.gson.Gson;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;

/**
 * Serves as the view for ProfilePresenter and as the click target for the tab views, the brand
 * rows and the delete, logout and report dialogs, so user actions and server replies both come
 * back to this one object.
 */
public class ProfileFragment extends BaseFragment implements ProfileView, View.OnClickListener,
        OnItemAtPostionRecyclerClickListener<Brand>, DeleteProfileDialog.DeleteProfileListener,
        LogoutProfileDialog.LogOutListener, ReportDialog.ReportListener {

    private static final String TAG = "ProfileFragment";
    /**
     * Bundle key for the profile owner's id; both factories write it and initData reads it into
     * mUserId.
     */
    private static final String PARAM_USER_ID = "UserdId";
    /**
     * Only the three-argument factory writes this key; after the two-argument factory,
     * Bundle.getBoolean finds no entry and returns false, so editing is turned off.
     */
    private static final String PARAM_IS_ALLOWED_EDIT = "PARAM_IS_ALLOWED_EDIT";
    public static final int TAB_MY_RATED_PRODUCT = 1;
    public static final int TAB_MY_MUST_HAVES = 2;
    public static final int TAB_MY_FAV_BRANDS = 3;
    public static final int TAB_MY_USER_PRODUCT = 4;

    /**
     * Creates the screen without an edit flag, which in effect opens it read-only, because
     * initData then reads false for PARAM_IS_ALLOWED_EDIT.
     */
    public static ProfileFragment newInstance(InteractionType interactionType, int userId) {
        Bundle params = new Bundle();
        params.putInt(PARAM_USER_ID, userId);
        return newInstance(ProfileFragment.class, interactionType, params);
    }

    /**
     * Creates the screen with an explicit edit flag, which initData copies into isAllowedEditing.
     */
    public static ProfileFragment newInstance(InteractionType interactionType, int userId, boolean isAllowedEditing) {
        Bundle params = new Bundle();
        params.putInt(PARAM_USER_ID, userId);
        params.putBoolean(PARAM_IS_ALLOWED_EDIT, isAllowedEditing);
        return newInstance(ProfileFragment.class, interactionType, params);
    }

    /**
     * Beauty-passion codes: the apply handler in showPage writes them into SurveyBody and
     * isPassionSelected matches stored codes against them, so they have to match the codes the
     * survey data uses.
     */
    public final int MAKEUPMISTRESS = 4;
    public final int SKINCAREHERO = 5;
    public final int HAIRHONEY = 6;
    public final int NAILNYMPH = 7;

    /**
     * Eye-colour codes, one value per survey; selectEyeColor compares the stored value with them
     * and the apply handler sends one of them back.
     */
    private final int BLUE = 1;
    private final int BROWN = 2;
    private final int GREEN = 3;
    private final int GREY = 4;

    /**
     * Skin-type codes used in both directions between the survey lists and the popup check boxes;
     * these numbers only have to be unique within the skin list.
     */
    private final int ACNE = 1;
    private final int NORMAL = 2;
    private final int DRY = 3;
    private final int FEDTET = 4;
    private final int COMBINED = 5;
    private final int SENSITIVE = 6;
    private final int MATURE = 7;

    /**
     * Hair-type codes, used the same way as the skin codes but against the survey's hair list.
     */
    private final int DRYHAIR = 1;
    private final int NORMALHAIR = 2;
    private final int GREASY = 3;
    private final int DANDRUFF = 4;
    private final int DRYSCALP = 5;
    private final int CURLYHAIR = 6;
    private final int FRIZZY = 7;
    private final int STRAIGHT = 8;
    private final int COLORED = 9;
    /**
     * Host activity captured in onAttach(Activity); showError and the upload-failure message use
     * it for Toasts and string lookups.
     */
    private Activity                  mActivity;

    @BindView(R.id.user_profile_imageView)
    ImageView userProfileImageView;

    @BindView(R.id.user_profile_name_textView)
    EditText  userNameTextView;

    @BindView(R.id.follower_count_textView)
    TextView  totalFollowerTextView;

    @BindView(R.id.following_count_textView)
    TextView  totalFollowingTextView;

    @BindView(R.id.beauty_points_layout)
    RelativeLayout beautyPointsLayout;

    @BindView(R.id.user_profile_beauty_points_textView)
    TextView       beautyPointsTextView;

    /**
     * These views are looked up with findViewById in mapView rather than bound by ButterKnife.
     */
    private View mFollowingCountLayout;
    private View mFollowerCountLayout;
    /**
     * Hidden when the view is mapped and hidden again on every tab change in setColorTabSelected.
     */
    private View mHeart1;
    private View mHeart2;
    private View mHeart3;
    private View mHeart4;

    @BindView(R.id.user_profile_mine_makeup_textview)
    View                   mineMakeupTextView;
    @BindView(R.id.user_profile_mine_musthaves_textview)
    View                   mineMustHavesTextView;
    @BindView(R.id.user_profile_mine_favourite_textview)
    View                   mineFavouriteTextView;
    private View                   mUserProductTextView;

    @BindView(R.id.profile_follow_button)
    Button                          profileFollowButton;

    @BindView(R.id.user_profile_recyclerView)
    RecyclerView                    mRecyclerView;

    /**
     * One adapter per tab, each keeping its own items and load-more listener; the RecyclerView is
     * switched between them instead of reloading a single adapter.
     */
    private ProductListAdapter      mProductListAdapter;
    private ProductListAdapter      mMustHavesProductListAdapter;
    private BrandListAdapter        mBrandListAdapter;
    /**
     * Created in initData; every load, follow, survey and profile-update request goes through it,
     * and its replies arrive through the ProfileView callbacks below.
     */
    private ProfilePresenter        mPresenter;
    /**
     * Host callback set in onAttach(Context); logout and account deletion call its signOut.
     */
    private OnFragmentInteractionListener        mListener;

    @BindView(R.id.imgProfileReport)
    ImageView                         imgProfileReport;

    @BindView(R.id.imgSelectedLanguage)
    ImageView             imgSelectedLanguage;

    @BindView(R.id.tvDelete)
    TextView                 tvDelete;

    @BindView(R.id.tvLogout)
    TextView                 tvLogout;

    @BindView(R.id.tvEditBeautyProfile)
    TextView                tvEditBeautyProfile;

    @BindView(R.id.tvChangeLanguage)
    TextView                tvChangeLanguage;

    @BindView(R.id.tvEditProfile)
    TextView           tvEditProfile;

    @BindView(R.id.llSetting)
    LinearLayout       llSetting;

    @BindView(R.id.no_data_view)
    TextView           noDataView;

    /**
     * Built in initData for this profile's user id and shown by the report icon.
     */
    private ReportSelectionDialog                         mReportSelectionDialog;
    /**
     * Request code for the gallery chooser; onActivityResult uses it to tell the pick result apart
     * from UCrop.REQUEST_CROP.
     */
    private static final int    SELECT_IMAGE            = 100;

    @BindView(R.id.user_profile_add_brands_button)
    Button      addBrandsButton;

    private DeleteProfileDialog deleteProfileDialog;
    private LogoutProfileDialog logoutProfileDialog;
    /**
     * Cropped image handed from onActivityResult to UploadImageAsyncTask.doInBackground; it holds
     * the latest crop until the next one replaces it.
     */
    private Bitmap              mBitmap;

    /**
     * Null until the first onSuccess or onRefreshSuccess; onResume and the name editor check for
     * null before using it.
     */
    private Profile   profile;
    /**
     * Set only by onSuccessGetSurvey, just before showPage runs; the four selection helpers read
     * it.
     */
    private SurveyInfo surveyInfo;
    /**
     * Position of the last tapped brand row, kept so onLoadUnAddFavoriteBrand can remove that row
     * when the presenter confirms the unfavourite.
     */
    private int                                             mFavoriteBrandPosition;
    private ProductListAdapter mUserProductAdapter;
    private int                mUserId;
    /**
     * Static, so a single value is shared by every ProfileFragment instance; initData overwrites
     * it only when arguments are present.
     */
    private static boolean isAllowedEditing = true;

    /**
     * ButterKnife.bind has to run first, because the listeners below are attached to the bound
     * fields.
     */
    @Override
    protected void mapView(View view) {
        ButterKnife.bind(this, view);

        mUserProductTextView = view.findViewById(R.id.user_profile_user_product_textview);

        mFollowingCountLayout = view.findViewById(R.id.following_count_layout);
        mFollowerCountLayout = view.findViewById(R.id.follower_count_layout);
        mHeart1 = view.findViewById(R.id.rate_heart);
        mHeart2 = view.findViewById(R.id.have_heart);
        mHeart3 = view.findViewById(R.id.brand_heart);
        mHeart4 = view.findViewById(R.id.myproduct_heart);

        mUserProductTextView.setOnClickListener(this);
        mineMakeupTextView.setOnClickListener(this);
        mineMustHavesTextView.setOnClickListener(this);
        mineFavouriteTextView.setOnClickListener(this);
        profileFollowButton.setOnClickListener(this);
        mFollowingCountLayout.setOnClickListener(this);
        mFollowerCountLayout.setOnClickListener(this);

        // The lambdas read logoutProfileDialog and deleteProfileDialog at click time; initData
        // creates both dialogs, and their callbacks come back as logOutProfile and deleteProfile.
        tvLogout.setOnClickListener(v -> logoutProfileDialog.show(getChildFragmentManager(), "LogoutProfileDialog"));
        tvDelete.setOnClickListener(v -> deleteProfileDialog.show(getChildFragmentManager(), "DeleteProfileDialog"));

        // Sends the current profile's name, email and avatar to the edit screen; onResume copies
        // the latest stored avatar into profile, so the avatar passed here follows recent uploads.
        tvEditProfile.setOnClickListener(l -> {
            Intent intent = new Intent(getContext(), EditProfileActivity.class);
            intent.putExtra(EditProfileActivity.PARAM_USER_ID, mUserId);
            intent.putExtra(EditProfileActivity.PARAM_USER_FULLNAME, profile.getFullName());
            intent.putExtra(EditProfileActivity.PARAM_USER_EMAIL, profile.getEmail());
            intent.putExtra(EditProfileActivity.PARAM_USER_AVATAR, profile.getAvatar());
            startActivity(InteractionType.TapButton, intent);
        });

        // Finishes the host activity after starting language selection, so the language screen
        // replaces the current one instead of stacking on top of it.
        tvChangeLanguage.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), LanguageSelectionActivity.class);
            startActivity(InteractionType.TapButton, intent);
            getActivity().finish();
        });

        // Only fetches the survey; the popup itself is opened later by onSuccessGetSurvey.
        tvEditBeautyProfile.setOnClickListener(v -> {
            showConfirmDataPopup();
        });

        imgProfileReport.setOnClickListener(v -> mReportSelectionDialog.show(getChildFragmentManager(), "ReportSelectionDialog"));

        mHeart1.setVisibility(View.GONE);
        mHeart2.setVisibility(View.GONE);
        mHeart3.setVisibility(View.GONE);
        mHeart4.setVisibility(View.GONE);
    }


    /**
     * Returns true when any stored passion code equals the code for the given label; labels are
     * matched with contains, so a label only needs to include the key word. Example: stored [4, 6]
     * with "Hair" hits HAIRHONEY (6) and returns true, while "Nail" returns false. An empty list
     * gives false.
     */
    private boolean isPassionSelected(String passion){
        List<Integer> passions = surveyInfo.getBeautyPassions();
        boolean isSelect = false;
        if (passions.size()>0){
            for (int i=0;i< passions.size();i++){
                if (passion.contains("MakeUp") && passions.get(i).equals(MAKEUPMISTRESS)){
                    isSelect = true;
                }
                if (passion.contains("Skin") && passions.get(i).equals(SKINCAREHERO)){
                    isSelect = true;
                }
                if (passion.contains("Hair") && passions.get(i).equals(HAIRHONEY)){
                    isSelect = true;
                }
                if (passion.contains("Nail") && passions.get(i).equals(NAILNYMPH)){
                    isSelect = true;
                }
            }
        }
        return isSelect;
    }
    /**
     * Compares the survey's single eye code with the code for an exact, case-sensitive label.
     * Example: stored 2 and "BROWN" gives true and every other label gives false; a stored value
     * outside 1 to 4 leaves all four radio buttons unchecked.
     */
    private boolean selectEyeColor (String eyeColor){
        int selectBlue = BLUE;
        int selectBrown = BROWN;
        int selectGreen = GREEN;
        int selectGrey = GREY;
        int eye = surveyInfo.getEyeColor();

        if (eyeColor.equals("BLUE") && eye == selectBlue){
            return true;
        } else if (eyeColor.equals("BROWN") && eye == selectBrown){
            return true;
        }else if (eyeColor.equals("GREEN") && eye == selectGreen){
            return true;
        }else if (eyeColor.equals("GREY") && eye == selectGrey){
            return true;
        }else {
            return false;
        }
    }
    /**
     * Same scan as isPassionSelected, but over the skin list with seven labels. Example: stored
     * [3, 6] checks "Dry" and "Sensitive" and nothing else; an empty list gives false for every
     * label.
     */
    private boolean skinTypeSelected (String skinType){
        List<Integer> skinTypes = surveyInfo.getSkinTypes();
        boolean isSelect = false;
        if (skinTypes.size()>0){
            for (int i = 0; i< skinTypes.size();i++){
                if (skinType.contains("Acne") && skinTypes.get(i).equals(ACNE)){
                    isSelect = true;
                }
                if (skinType.contains("Normal") && skinTypes.get(i).equals(NORMAL)){
                    isSelect = true;
                }
                if (skinType.contains("Dry") && skinTypes.get(i).equals(DRY)){
                    isSelect = true;
                }
                if (skinType.contains("Fedtet") && skinTypes.get(i).equals(FEDTET)){
                    isSelect = true;
                }
                if (skinType.contains("Combined") && skinTypes.get(i).equals(COMBINED)){
                    isSelect = true;
                }
                if (skinType.contains("Sensitive") && skinTypes.get(i).equals(SENSITIVE)){
                    isSelect = true;
                }
                if (skinType.contains("Mature") && skinTypes.get(i).equals(MATURE)){
                    isSelect = true;
                }

            }
        }
        return isSelect;

    }

    /**
     * Same scan over the hair list. Example: stored [1, 9] gives true for "DryHair" and "Colored";
     * "DryScalp" does not contain "DryHair", so the two dry labels stay separate.
     */
    private boolean hairTypeSelected (String hairType){
        List<Integer> hairTypes = surveyInfo.getHairTypes();
        boolean isSelected = false;
        if (hairTypes.size()>0){

            for (int i = 0; i< hairTypes.size();i++){
                if (hairType.contains("DryHair") && hairTypes.get(i).equals(DRYHAIR)){
                    isSelected = true;
                }
                if (hairType.contains("NormalHair") && hairTypes.get(i).equals(NORMALHAIR)){
                    isSelected = true;
                }
                if (hairType.contains("Greasy") && hairTypes.get(i).equals(GREASY)){
                    isSelected = true;
                }
                if (hairType.contains("Dandruff") && hairTypes.get(i).equals(DANDRUFF)){
                    isSelected = true;
                }
                if (hairType.contains("DryScalp") && hairTypes.get(i).equals(DRYSCALP)){
                    isSelected = true;
                }
                if (hairType.contains("CurlyHair") && hairTypes.get(i).equals(CURLYHAIR)){
                    isSelected = true;
                }
                if (hairType.contains("Frizzy") && hairTypes.get(i).equals(FRIZZY)){
                    isSelected = true;
                }
                if (hairType.contains("Straight") && hairTypes.get(i).equals(STRAIGHT)){
                    isSelected = true;
                }
                if (hairType.contains("Colored") && hairTypes.get(i).equals(COLORED)){
                    isSelected = true;
                }
            }
        }
        return isSelected;

    }

    /**
     * Needs surveyInfo to be set. It inflates the survey popup, pre-fills every control from the
     * stored survey, and on apply rebuilds a SurveyBody from the controls and sends it through the
     * presenter.
     */
    void showPage(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());

        View dialogView = getLayoutInflater().inflate(R.layout.popup_confirmation_info, null);
        LinearLayout applyInformation = dialogView.findViewById(R.id.apply_infor);
        ImageView imClose = dialogView.findViewById(R.id.imClose);
        //Passion
        CheckBox mistress = dialogView.findViewById(R.id.mistress);
        CheckBox hustler = dialogView.findViewById(R.id.hustler);
        CheckBox hero = dialogView.findViewById(R.id.hero);
        CheckBox nymfe = dialogView.findViewById(R.id.nymfe);
        // Box-to-label pairs are mistress/MakeUp, hustler/Skin, hero/Hair and nymfe/Nail; the
        // apply handler maps the same boxes back to the codes, so both places have to change
        // together.
        mistress.setChecked(isPassionSelected("MakeUp"));
        hustler.setChecked(isPassionSelected("Skin"));
        hero.setChecked(isPassionSelected("Hair"));
        nymfe.setChecked(isPassionSelected("Nail"));

        //Gender
        RadioButton male = dialogView.findViewById(R.id.male);
        RadioButton female = dialogView.findViewById(R.id.female);
        // A single boolean drives both buttons: true checks male and false checks female, so
        // exactly one of them starts checked.
        boolean isMale = surveyInfo.isGender();
        male.setChecked(isMale);
        female.setChecked(!isMale);

        //EyeColor
        RadioButton blue = dialogView.findViewById(R.id.blue);
        RadioButton brown = dialogView.findViewById(R.id.brown);
        RadioButton green = dialogView.findViewById(R.id.green);
        RadioButton grey = dialogView.findViewById(R.id.grey);

        // The stored value is a single code, so at most one of these calls returns true.
        blue.setChecked(selectEyeColor("BLUE"));
        brown.setChecked(selectEyeColor("BROWN"));
        green.setChecked(selectEyeColor("GREEN"));
        grey.setChecked(selectEyeColor("GREY"));

        //SkinType
        CheckBox acne = dialogView.findViewById(R.id.acne);
        CheckBox normal = dialogView.findViewById(R.id.normal);
        CheckBox dry = dialogView.findViewById(R.id.dry);
        CheckBox greasy = dialogView.findViewById(R.id.greasy);
        CheckBox conbined = dialogView.findViewById(R.id.conbined);
        CheckBox sensitive = dialogView.findViewById(R.id.sensitive);
        CheckBox mature = dialogView.findViewById(R.id.mature);

        // The greasy box stands for the "Fedtet" label and the FEDTET code, and conbined stands
        // for COMBINED; the apply handler uses the same pairs.
        acne.setChecked(skinTypeSelected("Acne"));
        normal.setChecked(skinTypeSelected("Normal"));
        dry.setChecked(skinTypeSelected("Dry"));
        greasy.setChecked(skinTypeSelected("Fedtet"));
        conbined.setChecked(skinTypeSelected("Combined"));
        sensitive.setChecked(skinTypeSelected("Sensitive"));
        mature.setChecked(skinTypeSelected("Mature"));

        //HairType
        CheckBox damaged = dialogView.findViewById(R.id.damaged);
        CheckBox hairnormal = dialogView.findViewById(R.id.hairnormal);
        CheckBox hairGreasy = dialogView.findViewById(R.id.hairGreasy);
        CheckBox hairDandruff = dialogView.findViewById(R.id.hairDandruff);
        CheckBox dryScalp = dialogView.findViewById(R.id.dryScalp);
        CheckBox curly = dialogView.findViewById(R.id.curly);
        CheckBox hairFrizzy = dialogView.findViewById(R.id.hairFrizzy);
        CheckBox smooth = dialogView.findViewById(R.id.smooth);
        CheckBox coloured = dialogView.findViewById(R.id.coloured);

        // damaged maps to DryHair and smooth maps to Straight; every other box matches its label
        // by name.
        damaged.setChecked(hairTypeSelected("DryHair"));
        hairnormal.setChecked(hairTypeSelected("NormalHair"));
        hairGreasy.setChecked(hairTypeSelected("Greasy"));
        hairDandruff.setChecked(hairTypeSelected("Dandruff"));
        dryScalp.setChecked(hairTypeSelected("DryScalp"));
        curly.setChecked(hairTypeSelected("CurlyHair"));
        hairFrizzy.setChecked(hairTypeSelected("Frizzy"));
        smooth.setChecked(hairTypeSelected("Straight"));
        coloured.setChecked(hairTypeSelected("Colored"));

        //BirthYear
        Spinner spYear = dialogView.findViewById(R.id.spYear);
        // Builds 86 years, 1920 through 2005, so a year's index is year minus 1920; for example,
        // 1990 is at index 70.
        List<Integer> years = new ArrayList<>();
        for (int i=1920;i<=2005;i++){
            years.add(i);
        }
        ArrayAdapter<Integer> adapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_item,
                years);
        spYear.setAdapter(adapter);
        // A birth year outside the list matches no entry, so the spinner stays on its first item,
        // 1920, and that year is what apply sends unless the user changes it.
        int birthYear = surveyInfo.getBirthDay();
        for (int i = 0;i<years.size();i++){
            // The Integer from the list is unboxed for ==, so this compares numeric values, not
            // object identity.
            if (years.get(i) == birthYear){
                spYear.setSelection(i);
            }
        }

        alertDialog.setView(dialogView);
        final Dialog dialog = alertDialog.create();
        dialog.show();

        // Reads every control at the moment of the tap, so any edits the user made in the popup
        // are what get sent.
        applyInformation.setOnClickListener(v -> {

            // Codes are added in the order of the check boxes, and a group with nothing checked
            // produces an empty list.
            List<Integer> hairtypes = new ArrayList<>();
            if(damaged.isChecked()){
                hairtypes.add(DRYHAIR);
            }
            if(hairnormal.isChecked()){
                hairtypes.add(NORMALHAIR);
            }
            if(hairGreasy.isChecked()){
                hairtypes.add(GREASY);
            }
            if(hairDandruff.isChecked()){
                hairtypes.add(DANDRUFF);
            }
            if(dryScalp.isChecked()){
                hairtypes.add(DRYSCALP);
            }
            if(curly.isChecked()){
                hairtypes.add(CURLYHAIR);
            }
            if(hairFrizzy.isChecked()){
                hairtypes.add(FRIZZY);
            }
            if(smooth.isChecked()){
                hairtypes.add(STRAIGHT);
            }
            if(coloured.isChecked()){
                hairtypes.add(COLORED);
            }

            List<Integer> skintypes = new ArrayList<>();
            if(acne.isChecked()){
                skintypes.add(ACNE);
            }
            if(normal.isChecked()){
                skintypes.add(NORMAL);
            }
            if(dry.isChecked()){
                skintypes.add(DRY);
            }
            if(greasy.isChecked()){
                skintypes.add(FEDTET);
            }
            if(conbined.isChecked()){
                skintypes.add(COMBINED);
            }
            if(sensitive.isChecked()){
                skintypes.add(SENSITIVE);
            }
            if(mature.isChecked()){
                skintypes.add(MATURE);
            }

            List<Integer> beautypassions = new ArrayList<>();
            if (mistress.isChecked()){
                beautypassions.add(MAKEUPMISTRESS);
            }
            if (hustler.isChecked()){
                beautypassions.add(SKINCAREHERO);
            }
            if (hero.isChecked()){
                beautypassions.add(HAIRHONEY);
            }
            if (nymfe.isChecked()){
                beautypassions.add(NAILNYMPH);
            }
            // true only when the male button is checked.
            boolean gender = male.isChecked();

            // blue is also the fallback when no eye colour is checked
            int eye = BLUE;
            // The checks run in order, so if several colours were checked at once, the last one
            // checked in the sequence blue, brown, green, grey is the one kept.
            if (blue.isChecked()){
                eye = BLUE ;
            }
            if (brown.isChecked()){
                eye = BROWN;
            }
            if (green.isChecked()){
                eye = GREEN;
            }
            if (grey.isChecked()){
                eye = GREY;
            }
            // The spinner is filled with Integers, so the selected item unboxes to the chosen
            // year.
            int year = (int) spYear.getSelectedItem();
            // Arguments follow SurveyBody's order: passions, gender, year, eye, skin list, hair
            // list.
            SurveyBody surveyBody = new SurveyBody(beautypassions,gender,year,eye,skintypes,hairtypes);
            Gson gson = new Gson();
            String json = gson.toJson(surveyBody);
            // The dialog closes right after the request is sent; onSuccessSurveySave handles the
            // reply.
            mPresenter.surveyUserInfo(surveyBody);
            dialog.dismiss();

        });

        // Closing the popup this way discards the edits without sending anything.
        imClose.setOnClickListener( v -> {
            dialog.dismiss();
        });

    }

    /**
     * Starts the survey fetch; the popup appears in onSuccessGetSurvey only after the survey
     * arrives.
     */
    void showConfirmDataPopup() {
        mPresenter.getSurveyInfo();
    }

    /**
     * Asks for an openable image; on KitKat and later, EXTRA_MIME_TYPES narrows the choice to JPEG
     * and PNG.
     */
    private void selectImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png"});
        }

        // The result returns to onActivityResult with SELECT_IMAGE.
        startActivityForResult(Intent.createChooser(intent, "Select Image"), SELECT_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == SELECT_IMAGE) {
                Uri sourceUri = data.getData();
                // A fixed file in the app cache, so each crop overwrites the previous one.
                Uri destinationUri = Uri.fromFile(new File(getContext().getCacheDir(), "CroppedProfile.png"));
                UCrop.Options options = new UCrop.Options();

                options.setCircleDimmedLayer(true);
                options.setHideBottomControls(true);
                options.setToolbarTitle(getString(R.string.EditPhoto));

                // Forces a square crop capped at 512 by 512 pixels and delivers the result back to
                // this fragment with UCrop.REQUEST_CROP.
                UCrop.of(sourceUri, destinationUri).withAspectRatio(1, 1)
                        .withMaxResultSize(512, 512)
                        .withOptions(options)
                        .start(getContext(), ProfileFragment.this);

            } else if (requestCode == UCrop.REQUEST_CROP) {
                // Decodes the cropped file and shows it at once, before the upload finishes.
                final Bitmap bitmap = BitmapFactory.decodeFile(UCrop.getOutput(data).getPath());

                userProfileImageView.setImageResource(R.drawable.placeholder);
                userProfileImageView.setImageBitmap(bitmap);
                mBitmap = bitmap;

                // The upload runs off the main thread; the task reads mBitmap, which was assigned
                // just above.
                new UploadImageAsyncTask().execute();
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
            String error = cropError.getMessage();
            System.out.println(error);
        }
    }

    /**
     * Uploads the cropped bitmap off the main thread, then saves the returned path together with
     * the current name. An upload error returns "", which skips the profile update and says so.
     */
    class UploadImageAsyncTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog stays up through a successful upload and the profile update that
            // follows it; the failure branch hides it.
            showProgressDialog(getActivity());
        }

        @Override
        protected void onPostExecute(String imagePath) {
            super.onPostExecute(imagePath);
            // Needs both a non-empty path and a presenter; the update sends the current text of
            // the name field together with the new path.
            if (!TextUtils.isEmpty(imagePath) && mPresenter != null) {
                mPresenter.updateProfile(userNameTextView.getText().toString(), imagePath);
            } else {
                hideProgressDialog();
                showError(mActivity.getString(R.string.AvatarUploadFailed));
            }
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                // Any exception becomes the empty string, which sends onPostExecute into its
                // failure branch.
                return ImageManager.uploadImage(mBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        boolean isOwnProfile = mUserId == PreferenceHelper.getInstance(getActivity()).getUserId();
        if (isOwnProfile) {
            imgProfileReport.setVisibility(View.GONE);

            mPresenter.refreshUserProfile(mUserId);

            String avatar = PreferenceHelper.getInstance(getContext()).getAvatar();
            // A full URL is loaded as it is; any other value is treated as a file name and placed
            // after a fixed base address.
            if (avatar.startsWith("http")) {
                AppUtils.loadImage(getContext(), userProfileImageView, avatar);
            } else {
                AppUtils.loadImage(getContext(), userProfileImageView, "https://images.example/avatars/" + avatar);
            }
            // Copies the stored avatar into the cached profile when there is one, so the
            // edit-profile intent carries the latest avatar.
            Optional.ofNullable(profile).ifPresent(p -> p.setAvatar(avatar));
        }
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle(getString(R.string.Profile));
        showBackArrow(true);
        setHasOptionsMenu(true);

        resetLoadMore();

        Bundle bundle = getArguments();
        // Without arguments, mUserId stays 0 and isAllowedEditing keeps the value from an earlier
        // instance.
        if (bundle != null) {
            mUserId = bundle.getInt(PARAM_USER_ID);
            isAllowedEditing = bundle.getBoolean(PARAM_IS_ALLOWED_EDIT);
            setRelatedEntity(RelatedEntity.User, mUserId);
        }

        boolean isOwnProfile = mUserId == PreferenceHelper.getInstance(getContext()).getUserId();

        imgSelectedLanguage.setVisibility(View.INVISIBLE);

        final LinearLayoutManager    layoutManager    = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(), layoutManager.getOrientation());
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        // Each load-more listener pages its list only while its own tab is current, and all four
        // share PAGE_COUNT. Example: onSuccess loads page 1 of must-haves, and reaching the end
        // raises PAGE_COUNT to 2 and requests loadHaveProduct(mUserId, 2, 20).
        mMustHavesProductListAdapter = new ProductListAdapter(getActivity(), mRecyclerView, true);
        mMustHavesProductListAdapter.setLoadMoreListener(() -> {
            if (currentSelectedTab == TAB_MY_MUST_HAVES) {
                // Marks the request as a later page, so an empty reply does not bring up the
                // no-data view.
                isLoadmoreMustHave = true;
                mPresenter.loadHaveProduct(mUserId, ++PAGE_COUNT, 20);
            }
        });
        mMustHavesProductListAdapter.setOnItemRecyclerClickListener(product -> {
            loadFragment(ProductDetailFragment.newInstance(InteractionType.TapTableItem, product.getId(), product.getImageUrl(), product.getApplicationUserId()), true);
        });
        // The brand adapter receives the edit flag.
        mBrandListAdapter = new BrandListAdapter(mRecyclerView, isAllowedEditing);
        mBrandListAdapter.setLoadMoreListener(() -> {
            if (currentSelectedTab == TAB_MY_FAV_BRANDS) {
                isLoadmoreFavorite = true;
                mPresenter.loadFavBrand(mUserId, ++PAGE_COUNT, 20);
            }

        });

        // Brand row taps go to onItemClick(Brand, int) in this class.
        mBrandListAdapter.setOnItemAtPositionRecyclerClickListener(this);

        mProductListAdapter = new ProductListAdapter(getActivity(), mRecyclerView, true);
        mProductListAdapter.setOnItemRecyclerClickListener(product -> loadFragment(ProductDetailFragment.newInstance(InteractionType.TapTableItem, product.getId(), product.getImageUrl(), product.getApplicationUserId()), true));
        mProductListAdapter.setLoadMoreListener(() -> {
            if (currentSelectedTab == TAB_MY_RATED_PRODUCT) {
                isLoadmoreMy = true;
                mPresenter.loadRatedProduct(mUserId, ++PAGE_COUNT, 20);
            }
        });

        mUserProductAdapter = new ProductListAdapter(getActivity(), mRecyclerView, true);
        mUserProductAdapter.setOnItemRecyclerClickListener(product -> loadFragment(ProductDetailFragment.newInstance(InteractionType.TapTableItem, product.getId(), product.getImageUrl(), product.getApplicationUserId()), true));
        mUserProductAdapter.setLoadMoreListener(() -> {
            if (currentSelectedTab == TAB_MY_USER_PRODUCT) {
                isLoadmoreUserProduct = true;
                mPresenter.loadUserProduct(mUserId, ++PAGE_COUNT, 20);
            }
        });

        // The presenter is created only after all the listeners that call it are set; nothing
        // calls it before this point because loading begins on the next line.
        final DataRepository dataRepository = DataRepositoryFactory.createDataRepository(getActivity());
        mPresenter = new ProfilePresenter(dataRepository, this);
        mPresenter.loadUserProfile(mUserId);

        // In edit mode the name field is enabled, tapping the avatar opens the gallery, and the
        // keyboard's Done action saves the name with the current avatar.
        if (isAllowedEditing) {
            userNameTextView.setEnabled(true);

            userProfileImageView.setOnClickListener(v -> selectImageFromGallery());

            userNameTextView.setOnClickListener(view -> userNameTextView.setCursorVisible(true));

            userNameTextView.setOnEditorActionListener((v, actionId, event) -> {
                // Returning true consumes Done; every other action returns false and keeps its
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (profile != null) {
                        mPresenter.updateProfile(userNameTextView.getText().toString(), profile.getAvatar());
                    }
                    return true;
                }
                return false;
            });

            imgProfileReport.setVisibility(View.GONE);

        } else {
            userNameTextView.setEnabled(false);

            imgProfileReport.setVisibility(View.VISIBLE);
        }

        // This check runs after the edit-flag block and overrides it. Example: with editing
        // allowed but another user's profile shown, the name field ends up disabled and the report
        // icon visible.
        if (isOwnProfile) {
            userNameTextView.setEnabled(true);

            imgProfileReport.setVisibility(View.GONE);

        } else {
            userNameTextView.setEnabled(false);

            imgProfileReport.setVisibility(View.VISIBLE);
            getView().findViewById(R.id.tvProfileReport).setVisibility(View.VISIBLE);
        }

        deleteProfileDialog = DeleteProfileDialog.newInstance();
        deleteProfileDialog.setDeleteProfileListener(this);
        logoutProfileDialog = LogoutProfileDialog.newInstance();
        logoutProfileDialog.setLogOutListener(this);

        // The report dialog is tied to the user id of this profile.
        mReportSelectionDialog = ReportSelectionDialog.newInstance(ReportValues.EntityType.User, mUserId);

    }

    /**
     * Shows the flag for a language code. Null or empty falls back to the Danish icon; known codes
     * are matched ignoring case, and both "NO" and "NB" give the Norwegian icon. An unknown code
     * leaves the icon visible with whatever image it already had.
     */
    private void loadSelectedLanguageAndIcon(String language) {
        imgSelectedLanguage.setVisibility(View.VISIBLE);

        if (language == null) {
            imgSelectedLanguage.setImageResource(R.drawable.ico_danish);
            return;
        } else {
            if (!language.equals("")) {
                if (language.equalsIgnoreCase("EN")) {
                    imgSelectedLanguage.setImageResource(R.drawable.ico_english);
                } else if (language.equalsIgnoreCase("DA")) {
                    imgSelectedLanguage.setImageResource(R.drawable.ico_danish);
                } else if (language.equalsIgnoreCase("FI")) {
                    imgSelectedLanguage.setImageResource(R.drawable.ico_finnish);
                } else if (language.equalsIgnoreCase("NO") || language.equalsIgnoreCase("NB")) {
                    imgSelectedLanguage.setImageResource(R.drawable.ico_norwegian);
                } else if (language.equalsIgnoreCase("SV")) {
                    imgSelectedLanguage.setImageResource(R.drawable.ico_swedish);
                }

            } else {
                imgSelectedLanguage.setImageResource(R.drawable.ico_danish);
            }
        }
        System.out.println("Language code is " + language);
    }

    @Override
    protected int getResourceLayout() {
        return R.layout.fragment_profile;
    }

    @Override
    protected void destroyView() {
        hideProgressDialog();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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

    /**
     * One flag per response type, so each records pageLoadEndDate only on its first reply.
     */
    private boolean isFirstLoadProfile = true;
    private boolean isFirstMustHaveProducts = true;
    private boolean isFirstLoadBrandList = true;
    private boolean isFirstLoadReviewedProduct = true;
    private boolean isFirstLoadUserProduct = true;

    @Override
    public void onSuccess(Profile profile) 
    {
        if (isFirstLoadProfile){
            isFirstLoadProfile = false;

            pageLoadEndDate = new Date();
        }

        this.profile = profile;
        setRelatedEntity(RelatedEntity.User, profile.getId());
        userNameTextView.setText(profile.getFullName());
        String language = profile.getLanguage();
        String avatar = profile.getAvatar();

        // For the user's own profile, the server avatar is saved to preferences, which onResume
        // reads back.
        boolean isMe = mUserId == PreferenceHelper.getInstance(getActivity()).getUserId();
        if (isMe){
            PreferenceHelper.getInstance(getContext()).setUserAvatar(avatar);
        }
        
        // An empty or null avatar shows the default user drawable.
        if (TextUtils.isEmpty(avatar)){
            userProfileImageView.setImageResource(R.drawable.user);
        } else {
            if (avatar.startsWith("http")) {
                AppUtils.loadImage(getActivity(), userProfileImageView, avatar);
            } else {
                AppUtils.loadImage(getActivity(), userProfileImageView, "https://images.example/avatars/" + avatar);
            }
        }
        
        // In edit mode the flag shows the device's chosen language; otherwise it shows the
        // language from the profile.
        if (isAllowedEditing){
            loadSelectedLanguageAndIcon( PreferenceHelper.getInstance(getActivity()).getLanguageCode());
        } else {
            loadSelectedLanguageAndIcon(language);
        }
        
        totalFollowerTextView.setText(String.valueOf(profile.getTotalFollowed()));
        totalFollowingTextView.setText(String.valueOf(profile.getTotalFollowing()));
        if (profile.getBeautyLover()) {
            beautyPointsTextView.setText(R.string.BeautyLover);
            beautyPointsLayout.setBackgroundResource(R.drawable.filled_circle1);
        }

        // The button's text is also its state: onClick compares this text to decide whether to
        // follow or unfollow.
        if (profile.isFollowed()) {
            profileFollowButton.setText(R.string.Followed);
        } else {
            profileFollowButton.setText(R.string.Follow);
        }

        // On the user's own profile the follow button is blanked, so its text matches neither
        // state string.
        if (mUserId == PreferenceHelper.getInstance(getActivity()).getUserId()) {
            profileFollowButton.setText("");
        }

        mRecyclerView.setAdapter(mMustHavesProductListAdapter);
        mPresenter.loadHaveProduct(mUserId, PAGE_COUNT, 20);


        // This block sets the badge in every case, replacing what the beauty-lover check above
        // set. Under 50 products gives Lover, 50 to 149 gives Editor, and 150 or more gives Board
        // Member; for example, 120 gives Editor.
        if(profile.getTotalProduct() <50){
            beautyPointsTextView.setText(R.string.BeautyLover);
            beautyPointsLayout.setBackgroundResource(R.drawable.filled_lover_circle);
        } else if(profile.getTotalProduct()<150){
            beautyPointsTextView.setText(R.string.BeautyEditor);
            beautyPointsLayout.setBackgroundResource(R.drawable.filled_editer_circle);
        } else {
            beautyPointsTextView.setText(R.string.BeautyBoardMember);
            beautyPointsLayout.setBackgroundResource(R.drawable.filled_member_circle);
        }
    }

    @Override
    public void onRefreshSuccess(Profile profile) {
        Log.d(TAG, "onRefreshSuccess");
        this.profile = profile;
    }

    @Override
    public void onLoadListHaveProduct(List<Product> products) {
        if (isFirstMustHaveProducts){
            isFirstMustHaveProducts = false;

            pageLoadEndDate = new Date();
        }

        if (!products.isEmpty()) {
            mMustHavesProductListAdapter.updateLoadMoreItems(products);
            noDataView.setVisibility(View.GONE);
        } else if (!isLoadmoreMustHave) {
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadListBrand(List<Brand> brands) {
        if (isFirstLoadBrandList){
            isFirstLoadBrandList = false;

            pageLoadEndDate = new Date();
        }

        if (!brands.isEmpty()) {
            mBrandListAdapter.updateLoadMoreItems(brands);
            noDataView.setVisibility(View.GONE);
        } else if (!isLoadmoreFavorite) {
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadListRatedProduct(List<Product> products) {
        if (isFirstLoadReviewedProduct){
            isFirstLoadReviewedProduct = false;

            pageLoadEndDate = new Date();
        }

        if (!products.isEmpty()) {
            mProductListAdapter.updateLoadMoreItems(products);
            noDataView.setVisibility(View.GONE);
        } else if (!isLoadmoreMy) {
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadFollowerUser(String resultMessage) {
        profileFollowButton.setText(R.string.Followed);
    }

    @Override
    public void onLoadUserProduct(List<Product> products) {
        if (isFirstLoadUserProduct){
            isFirstLoadUserProduct = false;

            pageLoadEndDate = new Date();
        }

        if (!products.isEmpty()) {
            mUserProductAdapter.updateLoadMoreItems(products);
            noDataView.setVisibility(View.GONE);
        } else if (!isLoadmoreUserProduct) {
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onUnFollowerUser(String resultMessage) {
        profileFollowButton.setText(R.string.Follow);
    }

    @Override
    public void onUpdateProfile(String message) {
        userNameTextView.setCursorVisible(false);
        AppUtils.hideSoftKeyboard(requireActivity());
    }

    @Override
    public void onLoadUnAddFavoriteBrand(String resultMessage) {
        Toast.makeText(getContext(), resultMessage, Toast.LENGTH_SHORT).show();
        mBrandListAdapter.removeItem(mBrandListAdapter.getItemByPosition(mFavoriteBrandPosition));
        mBrandListAdapter.notifyItemChanged(mFavoriteBrandPosition);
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
        Toast.makeText(mActivity, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // if own profile
        if (mUserId == PreferenceHelper.getInstance(getActivity()).getUserId()) {
            menu.clear();
            inflater.inflate(R.menu.profile_menu, menu);
        } else {
            menu.clear();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_logout:
                clickOptionItem();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void clickOptionItem() {
        // Switches the settings panel between visible and gone.
        llSetting.setVisibility(llSetting.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Hides the panel, signs out through the host, and then asks the presenter to log out.
     */
    private void logout() {
        llSetting.setVisibility(View.GONE);
        mListener.signOut();
        mPresenter.onLogout();
    }

    /**
     * Sign-out waits for the presenter's onDeleteUser reply instead of happening here.
     */
    private void deleteUser() {
        llSetting.setVisibility(View.GONE);
        mPresenter.deleteUser();
    }

    @Override
    public void onDeleteUser(String message) {
        mListener.signOut();
    }

    /**
     * A single page counter for all four lists; resetLoadMore sets it back to 1 on initData and on
     * every onClick, so the first request after a tab change is page 1.
     */
    private int                      PAGE_COUNT              = 1;
    private boolean                  isLoadmoreMy            = false;
    private boolean                  isLoadmoreFavorite      = false;
    private boolean                  isLoadmoreMustHave      = false;
    private boolean                  isLoadmoreUserProduct   = false;

    private void resetLoadMore() {
        PAGE_COUNT = 1;
    }

    @OnClick(R.id.user_profile_add_brands_button)
    void addFavouriteBrandPressed() {
        loadFragment(BrandsListFragment.newInstance(InteractionType.TapButton, isAllowedEditing), true);
    }

    /**
     * Resets all four tabs to white and hides the hearts, then highlights only the tapped tab.
     */
    private void setColorTabSelected(View view) {
        mineMakeupTextView.setBackgroundColor(getResources().getColor(R.color.white));
        mineFavouriteTextView.setBackgroundColor(getResources().getColor(R.color.white));
        mineMustHavesTextView.setBackgroundColor(getResources().getColor(R.color.white));
        mUserProductTextView.setBackgroundColor(getResources().getColor(R.color.white));

        mHeart1.setVisibility(View.GONE);
        mHeart2.setVisibility(View.GONE);
        mHeart3.setVisibility(View.GONE);
        mHeart4.setVisibility(View.GONE);

        view.setBackgroundColor(getResources().getColor(R.color.primaryPink));
    }

    /**
     * Starts on must-haves, which matches onSuccess attaching that adapter first.
     */
    int currentSelectedTab = TAB_MY_MUST_HAVES;

    @Override
    public void onClick(View view) {
        resetLoadMore();
        switch (view.getId()) {
            case R.id.following_count_layout:
                // The following and follower layouts both open FollowFragment for this user and
                // differ only in the last argument.
                loadFragment(FollowFragment.newInstance(InteractionType.TapButton, mUserId, 2), true);
                break;
            case R.id.follower_count_layout:
                loadFragment(FollowFragment.newInstance(InteractionType.TapButton, mUserId, 1), true);
                break;

            case R.id.profile_follow_button:
                String followed = getResources().getString(R.string.Followed);
                String follow = getResources().getString(R.string.Follow);

                // Only another user's profile can be followed; the current button text decides
                // whether to unfollow or follow, and a blank label does neither.
                if (mUserId != PreferenceHelper.getInstance(getActivity()).getUserId()) {
                    if(profileFollowButton.getText().equals(followed)) {
                        mPresenter.unfollowUser(mUserId);
                    } else if(profileFollowButton.getText().equals(follow)){
                        mPresenter.followerUser(mUserId);
                    }
                }
                break;

            case R.id.user_profile_mine_makeup_textview:
                setColorTabSelected(view);
                mProductListAdapter.clearItems();
                addBrandsButton.setVisibility(View.GONE);
                currentSelectedTab = TAB_MY_RATED_PRODUCT;
                mRecyclerView.setAdapter(mProductListAdapter);
                mPresenter.loadRatedProduct(mUserId, PAGE_COUNT, 20);
                break;
            case R.id.user_profile_mine_musthaves_textview:
                setColorTabSelected(view);
                mMustHavesProductListAdapter.clearItems();
                addBrandsButton.setVisibility(View.GONE);
                currentSelectedTab = TAB_MY_MUST_HAVES;
                mRecyclerView.setAdapter(mMustHavesProductListAdapter);
                mPresenter.loadHaveProduct(mUserId, PAGE_COUNT, 20);
                break;
            case R.id.user_profile_mine_favourite_textview:
                setColorTabSelected(view);
                mBrandListAdapter.clearItems();
                addBrandsButton.setVisibility(isAllowedEditing ? View.VISIBLE : View.GONE);
                currentSelectedTab = TAB_MY_FAV_BRANDS;
                mRecyclerView.setAdapter(mBrandListAdapter);
                mPresenter.loadFavBrand(mUserId, PAGE_COUNT, 20);
                break;
            case R.id.user_profile_user_product_textview:
                setColorTabSelected(view);
                mUserProductAdapter.clearItems();
                addBrandsButton.setVisibility(View.GONE);
                currentSelectedTab = TAB_MY_USER_PRODUCT;
                mRecyclerView.setAdapter(mUserProductAdapter);
                mPresenter.loadUserProduct(mUserId, PAGE_COUNT, 20);
                break;
        }
    }

    @Override
    public void onItemClick(Brand brand, int position) {
        mFavoriteBrandPosition = position;
        if (brand.isFav()) {
            new androidx.appcompat.app.AlertDialog.Builder(getContext())
                    .setMessage(getString(R.string.RemoveFavoriteBrand))
                    .setNegativeButton(R.string.OK, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            mPresenter.unFavoriteBrand(brand.getId());
                        }
                    })
                    .setPositiveButton(R.string.No, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    })
                    .show();
        }
    }

    @Override
    public void deleteProfile() {
        deleteUser();
    }

    @Override
    public void logOutProfile() {
        logout();
    }

    @Override
    public void onSuccessGetSurvey(SurveyInfo surveyInfo) {
        this.surveyInfo = surveyInfo;
        showPage();
    }

    @Override
    public void onSuccessSurveySave() {
        hideProgress();
    }
    @Override
    protected void logStartPage() {
        super.logStartPage();
    }

    @Override
    protected void logEndPage() {
        super.logEndPage();
    }

    @Override
    protected void setPage(SessionPage sessionPage) {
        super.setPage(SessionPage.ProfileFragment);
    }

    @Override
    public void reportDialog() {

    }
}
