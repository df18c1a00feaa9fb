/*
 * Wraps the app's Retrofit ApiInterface behind one process-wide object. Every public method only
 * builds a Call and hands it, with the caller's UseCaseCallback, to an inner handler whose
 * constructor either answers at once or enqueues the call. Reads that LoadData serves are kept for
 * one minute in two maps that share the request URL as key, and endpoint and language rules in
 * isCacheExpired can override that lifetime. Product creation has its own handler, which returns a
 * typed ProductDetail and leaves the cache alone. An HTTP 401 seen by LoadData or PostData blanks
 * the stored token, user name and avatar through PreferenceHelper and opens SignInActivity.
 */
package com.pelvera.data.source.remote;

import android.content.Context;
import android.content.Intent;

import com.pelvera.R;
import com.pelvera.data.DataUtils;
import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.Account;
import com.pelvera.data.model.AffiliateLink;
import com.pelvera.data.model.Brand;
import com.pelvera.data.model.BrandPage;
import com.pelvera.data.model.CheckFillSurveyResponse;
import com.pelvera.data.model.CommentFeed;
import com.pelvera.data.model.Feed;
import com.pelvera.data.model.Follow;
import com.pelvera.data.model.Inbox;
import com.pelvera.data.model.LikeFeed;
import com.pelvera.data.model.Ping;
import com.pelvera.data.model.Product;
import com.pelvera.data.model.ProductDetail;
import com.pelvera.data.model.ProductReview;
import com.pelvera.data.model.Profile;
import com.pelvera.data.model.RecentRatedProduct;
import com.pelvera.data.model.ReportReason;
import com.pelvera.data.model.SubCategory;
import com.pelvera.data.model.SurveyInfo;
import com.pelvera.data.model.request.ChangePasswordBody;
import com.pelvera.data.model.request.CommentFeedBody;
import com.pelvera.data.model.request.FavoriteBrandBody;
import com.pelvera.data.model.request.FeedBody;
import com.pelvera.data.model.request.FollowerUserBody;
import com.pelvera.data.model.request.ForgotPasswordBody;
import com.pelvera.data.model.request.HaveProductBody;
import com.pelvera.data.model.request.InternalBody;
import com.pelvera.data.model.request.LikeReviewBody;
import com.pelvera.data.model.request.LoginBody;
import com.pelvera.data.model.request.NyesteBody;
import com.pelvera.data.model.request.PlayerBody;
import com.pelvera.data.model.request.ProductBody;
import com.pelvera.data.model.request.ProfileBody;
import com.pelvera.data.model.request.RegisterBody;
import com.pelvera.data.model.request.ReviewBody;
import com.pelvera.data.model.request.ReviewReplyBody;
import com.pelvera.data.model.request.SubmitReportBody;
import com.pelvera.data.model.request.SurveyBody;
import com.pelvera.data.model.request.UnMustHaveBody;
import com.pelvera.data.model.request.UpdateLanguageAndCurrencyBody;
import com.pelvera.data.model.request.session.SessionSubmitBody;
import com.pelvera.data.model.response.DataResponse;
import com.pelvera.data.source.preference.PreferenceHelper;
import com.pelvera.ui.signin.SignInActivity;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Single data source for all remote calls. GET-style results go through LoadData, which keeps a
 * small in-memory cache keyed by full request URL; write-style calls go through PostData, which
 * reports a String result and never caches. A sign-in or a write that succeeds drops the cache.
 */
public class RemoteDataSource implements IRemoteDataSource {
    /**
     * Set from the context given to the first getInstance call; contexts passed in later calls are
     * ignored. Used to read the CantGetData string and to start SignInActivity.
     */
    private Context mContext;
    /**
     * Created lazily inside the synchronized getInstance and never replaced afterwards.
     */
    private static RemoteDataSource INSTANCE = null;
    /**
     * Retrofit service proxy; every public method takes its Call from it.
     */
    private ApiInterface mApiInterfaceClient;
    private static final String TAG = "RemoteDataSource";

    /**
     * Last non-null data per full request URL, query string included, so for example page 1 and
     * page 2 of a list are separate entries. Its keys match cacheExpiry's because LoadData writes
     * both maps together and clearMemoryCache empties both together.
     */
    private Map<String, Object> cacheData;
    /**
     * Expiry instant for each cached URL, always set to one minute after the moment the data was
     * stored.
     */
    private Map<String,Date> cacheExpiry;

    /**
     * Returns true when the entry for this URL must not be served. URLs that contain any of the
     * three matched paths always count as expired, so they are fetched every time even though
     * their results are still stored. The beauty-feed list also counts as expired after a language
     * switch. Every other URL is expired once its expiry instant has passed, or when it has no
     * expiry entry.
     */
    private boolean isCacheExpired(String keyCache) {
        Date date = cacheExpiry.get(keyCache);

        if (keyCache.contains("Category/GetAllSubCategoryByCategory")) {
            return true;
        }
        else if (keyCache.contains("Account/GetSurveyInfo")) {
            return true;
        }
        else if (keyCache.contains("Account/GetOrtherProfile")) {
            return true;
        }
        else if (keyCache.contains("Feed/GetAllBeautyFeed")) {
            // The feed cache is dropped whenever the language changes
            if (DataUtils.previousLanguage.toLowerCase().equals(DataUtils.currentLanguage.toLowerCase())) {
                // With the language unchanged, a missing expiry date gives false. LoadData still
                // goes to the network in that case, because a URL without an expiry entry has no
                // cacheData entry either.
                if (date != null && checkCachedDateExpired(date)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        }
        else {
            // Example: data stored at time t gets an expiry of t plus 60 s. A request 30 s later
            // is answered from memory, and a request 65 s later goes to the network.
            if(date != null) {
                return date.before(new Date());
            } else {
                return true;
            }
        }

    }

    /**
     * Uses a strict before, so an entry whose expiry equals the current millisecond still counts
     * as fresh.
     */
    private boolean checkCachedDateExpired(Date expDate) {
        return expDate.before(new Date());
    }

    @Override
    public void clearMemoryCache() {
        if (cacheData != null && cacheExpiry != null) {
            cacheData.clear();
            cacheExpiry.clear();
        }
    }

    /**
     * Adds whole minutes through Calendar, which carries overflow into hours and days. LoadData
     * always passes 1 together with the current time.
     */
    private Date AddMinutesToDate(Date date, int minutes){
        Calendar calendar = Calendar. getInstance();
        calendar. setTime(date);
        calendar. add (Calendar. MINUTE , minutes);
        return calendar. getTime();
    }

    /**
     * The synchronized keyword ensures that two threads calling for the first time still end up
     * sharing one instance.
     */
    public static synchronized RemoteDataSource getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new RemoteDataSource(context);
        }

        return INSTANCE;
    }

    private RemoteDataSource(Context context) {
        mContext = context;
        // Both cache maps exist from construction on, so an instance built here never has null
        // maps.
        this.mApiInterfaceClient = ApiClient.getClient().create(ApiInterface.class);
        this.cacheData = new HashMap<>();
        this.cacheExpiry = new HashMap<>();
    }

    @Override
    public void loginInternal(String email, String password, final UseCaseCallback<Account> callback) {

        Call<DataResponse<Account>> call = mApiInterfaceClient.loginInternal(new InternalBody(email, password));

        clearMemoryCache();
        new LoadData<Account>(call, callback);

    }

    /**
     * Same order as loginInternal, clear first and then send, so an external login is never
     * answered from memory.
     */
    @Override
    public void loginExternal(LoginBody request, final UseCaseCallback<Account> callback) {

        Call<DataResponse<Account>> call = mApiInterfaceClient.loginExternal(request);

        clearMemoryCache();
        new LoadData<Account>(call, callback);

    }

    @Override
    public void getAllSubCategoryByCategory(int Id, final UseCaseCallback<List<SubCategory>> callback) {

        Call<DataResponse<List<SubCategory>>> call = mApiInterfaceClient.getAllSubCategoryByCategory(Id);

        new LoadData<List<SubCategory>>(call, callback);

    }

    @Override
    public void getReasons(String language, UseCaseCallback<List<ReportReason>> callback) {
        Call<DataResponse<List<ReportReason>>> call = mApiInterfaceClient.getReasons(language);

        new LoadData<List<ReportReason>>(call, callback);
    }

    @Override
    public void submitReport(SubmitReportBody submitReportBody, UseCaseCallback<String> callback) {
        // Sent through PostData, so a report the server accepts also empties every cached read.
        Call<DataResponse> call = mApiInterfaceClient.submitReport(submitReportBody);

        new PostData(call, callback);
    }

    @Override
    public void getAllSubCategoryByCategory(int Id, String acceptLanguage, UseCaseCallback<List<SubCategory>> callback) {
        Call<DataResponse<List<SubCategory>>> call = mApiInterfaceClient.getAllSubCategoryByCategory(Id, acceptLanguage);

        new LoadData<List<SubCategory>>(call, callback);
    }

    @Override
    public void getTopProfiles(final UseCaseCallback<List<Profile>> callback) {

        Call<DataResponse<List<Profile>>> call = mApiInterfaceClient.getTopProfiles();

        new LoadData<List<Profile>>(call, callback);

    }

    @Override
    public void followerUser(int userId, UseCaseCallback<String> callback) {
        Call<DataResponse> call = mApiInterfaceClient.followerUser(new FollowerUserBody(userId));

        new PostData(call, callback);
    }

    /**
     * Cached per full request URL, so two requests differing in any part of the URL are stored and
     * expired independently.
     */
    @Override
    public void getFollowing(int userId, int page, int size, UseCaseCallback<List<Follow>> callback) {

        Call<DataResponse<List<Follow>>> call = mApiInterfaceClient.getFollowing(userId, page, size);

        new LoadData<List<Follow>>(call, callback);
    }

    @Override
    public void getFollower(int userId, int page, int size, UseCaseCallback<List<Follow>> callback) {

        Call<DataResponse<List<Follow>>> call = mApiInterfaceClient.getFollower(userId, page, size);

        new LoadData<List<Follow>>(call, callback);

    }

    @Override
    public void getProductBySubCategory(int subCategoryId, int page, int pageSize, final UseCaseCallback<List<Product>> callback) {

        Call<DataResponse<List<Product>>> call = mApiInterfaceClient.getProductBySubCategory(subCategoryId, page, pageSize);

        new LoadData<List<Product>>(call, callback);
    }

    /**
     * Registration goes through PostData, so onSuccess receives the toString of whatever data the
     * server returns, or the literal Success when the data is null.
     */
    @Override
    public void registerAccount(String email, String password, String avatar, String comfirmedPassword, String fullName, boolean gender, final UseCaseCallback<String> callback) {

        Call<DataResponse> call = mApiInterfaceClient.registerAccount(new RegisterBody(email, password, avatar, comfirmedPassword, fullName, gender));

        new PostData(call, callback);


    }

    @Override
    public void registerFromFB(String email, String fbAccessToken, UseCaseCallback<String> callback) {
        // Uses the two-argument RegisterBody form, which carries the email and the access token
        // instead of a password and profile fields.
        Call<DataResponse> call = mApiInterfaceClient.registerFromFB(new RegisterBody(email, fbAccessToken));

        new PostData(call, callback);
    }

    @Override
    public void getUserProfile(UseCaseCallback<Profile> callback) {

        Call<DataResponse<Profile>> call = mApiInterfaceClient.getUserProfile();

        new LoadData<Profile>(call, callback);

    }

    @Override
    public void getSurveyInfo(UseCaseCallback<SurveyInfo> callback) {
        Call<DataResponse<SurveyInfo>> call = mApiInterfaceClient.getSurveyInfo();

        new LoadData<SurveyInfo>(call, callback);
    }

    /**
     * Goes through LoadData like getUserProfile. Within the one-minute lifetime, a repeat request
     * to the same URL returns the stored Profile without contacting the server, unless
     * isCacheExpired matches the URL.
     */
    @Override
    public void getOtherProfile(int userId, UseCaseCallback<Profile> callback) {

        Call<DataResponse<Profile>> call = mApiInterfaceClient.getOtherProfile(userId);

        new LoadData<Profile>(call, callback);

    }

    @Override
    public void unfollowUser(int userId, UseCaseCallback<String> callback) {

        Call<DataResponse> call = mApiInterfaceClient.unfollowUser(userId);

        new PostData(call, callback);

    }

    @Override
    public void unMustHaveProduct(int productId, UseCaseCallback<String> callback) {

        Call<DataResponse> call = mApiInterfaceClient.unMustHaveProduct(new UnMustHaveBody(productId));

        new PostData(call, callback);

    }

    /**
     * Unlike updateProduct, this hands its typed call to CreateProductRequest. The new
     * ProductDetail reaches the caller as an object rather than a String, and the read cache is
     * neither consulted nor cleared.
     */
    @Override
    public void createProduct(String name, String description, String imageUrl, int subCategoryId, String barcode, String brandName, int brandId, UseCaseCallback<ProductDetail> callback) {

        Call<DataResponse<ProductDetail>> call = mApiInterfaceClient.createProduct(new ProductBody(name, description, imageUrl, subCategoryId, barcode, brandName, brandId));

        new CreateProductRequest(call, callback);

    }

    /**
     * Handles the create-product call. A parsed body is passed straight to onSuccess. An error
     * response reports the first message from the server's error list. A network failure, or an
     * error response without that list, reports the generic CantGetData text.
     */
    private class CreateProductRequest {
        CreateProductRequest(Call<DataResponse<ProductDetail>> call, final UseCaseCallback<ProductDetail> callback) {
            call.enqueue(new Callback<DataResponse<ProductDetail>>() {
                @Override
                public void onResponse(Call<DataResponse<ProductDetail>> call, Response<DataResponse<ProductDetail>> response) {
                    // A parsed body counts as success even when its data is null, so onSuccess can
                    // receive null here.
                    if (response.body() != null) {
                        callback.onSuccess(response.body().getData());
                    } else {
                        Gson gson = new Gson();
                        TypeAdapter<DataResponse> adapter = gson.getAdapter(DataResponse.class);
                        DataResponse error = null;
                        try {
                            if (response.errorBody() != null) {
                                // errorBody().string() consumes the stream; a read failure goes to
                                // the IOException branch, which reports the generic text.
                                error = adapter.fromJson(response.errorBody().string());
                            }
                            callback.onError(error != null && error.getError() != null
                                    ? error.getError().getErrorMessage().get(0)
                                    : mContext.getString(R.string.CantGetData));
                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.onError(mContext.getString(R.string.CantGetData));
                        }
                    }
                }

                @Override
                public void onFailure(Call<DataResponse<ProductDetail>> call, Throwable t) {
                    callback.onError(mContext.getString(R.string.CantGetData));
                }
            });
        }
    }

    @Override
    public void getProductDetail(int productId, UseCaseCallback<ProductDetail> callback) {

        Call<DataResponse<ProductDetail>> call = mApiInterfaceClient.getProductDetail(productId);

        new LoadData<ProductDetail>(call, callback);

    }

    /**
     * Both getProductReview overloads pass a fixed true for the same flag; they differ only in the
     * extra language argument.
     */
    @Override
    public void getProductReview(int productId, int page, int size, final UseCaseCallback<List<ProductReview>> callback) {

        Call<DataResponse<List<ProductReview>>> call = mApiInterfaceClient.getProductReview(productId, page, size, true);

        new LoadData<List<ProductReview>>(call, callback);
    }

    @Override
    public void getProductReview(int productId, int page, int size, String acceptLanguage, UseCaseCallback<List<ProductReview>> callback) {
        Call<DataResponse<List<ProductReview>>> call = mApiInterfaceClient.getProductReview(acceptLanguage, productId, page, size, true);

        new LoadData<List<ProductReview>>(call, callback);
    }

    @Override
    public void reviewProduct(String content, float rate, int productId, boolean isSponsoredProduct, UseCaseCallback<String> callback) {

        Call<DataResponse> call = mApiInterfaceClient.reviewProduct(new ReviewBody(content, rate, productId, isSponsoredProduct));

        new PostData(call, callback);

    }

    @Override
    public void reviewReply(String reply, int reviewId, UseCaseCallback<String> callback) {

        Call<DataResponse> call = mApiInterfaceClient.reviewReply(new ReviewReplyBody(reply, reviewId));

        new PostData(call, callback);

    }

    @Override
    public void likeReview(int reviewId, UseCaseCallback<String> callback) {
        Call<DataResponse> call = mApiInterfaceClient.likeReview(new LikeReviewBody(reviewId));

        new PostData(call, callback);
    }

    /**
     * An accepted haveProduct call clears the whole cache, so the next getMinHaveProduct call
     * fetches a fresh list instead of the one cached within the last minute.
     */
    @Override
    public void haveProduct(int productId, UseCaseCallback<String> callback) {

        Call<DataResponse> call = mApiInterfaceClient.haveProduct(new HaveProductBody(productId));

        new PostData(call, callback);

    }

    @Override
    public void getMinHaveProduct(int page, int size, UseCaseCallback<List<Product>> callback) {

        Call<DataResponse<List<Product>>> call = mApiInterfaceClient.getMineHaveProduct(page, size);

        new LoadData<List<Product>>(call, callback);

    }

    /**
     * Because LoadData treats a reply with null data as an error, a lookup whose body has no data
     * reaches onError rather than onSuccess with null.
     */
    @Override
    public void getIsAvailableBarcodeProduct(String barcode, UseCaseCallback<Product> callback) {

        Call<DataResponse<Product>> call = mApiInterfaceClient.getIsAvailableBarcodeProduct(barcode);

        new LoadData<Product>(call, callback);
    }

    @Override
    public void getBrand(int page, int size, UseCaseCallback<List<Brand>> callback) {

        Call<DataResponse<List<Brand>>> call = mApiInterfaceClient.getBrand(page, size);

        new LoadData<List<Brand>>(call, callback);

    }

    @Override
    public void getAllBrand(UseCaseCallback<List<Brand>> callback) {
        Call<DataResponse<List<Brand>>> call = mApiInterfaceClient.getAllBrand();

        new LoadData<List<Brand>>(call, callback);
    }

    @Override
    public void searchBrand(String brandName, int page, int size, UseCaseCallback<List<Brand>> callback) {
        Call<DataResponse<List<Brand>>> call = mApiInterfaceClient.searchBrand(brandName, page, size);

        new LoadData<List<Brand>>(call, callback);
    }

    @Override
    public void getBeautyFeed(int id, UseCaseCallback<Feed> callback) {

        Call<DataResponse<Feed>> call = mApiInterfaceClient.getBeautyFeed(id);

        new LoadData<Feed>(call, callback);
    }


    @Override
    public void getBeautyFeed(int id, String acceptLanguage, UseCaseCallback<Feed> callback) {
        Call<DataResponse<Feed>> call = mApiInterfaceClient.getBeautyFeed(id, acceptLanguage);

        new LoadData<Feed>(call, callback);
    }

    @Override
    public void getAllBeautyFeed(int page, int size, String acceptLanguage, UseCaseCallback<List<Feed>> callback) {
        Call<DataResponse<List<Feed>>> call = mApiInterfaceClient.getAllBeautyFeed(page, size, acceptLanguage);

        new LoadData<List<Feed>>(call, callback);
    }

    @Override
    public void likeFeed(int feedId, UseCaseCallback<String> callback) {

        Call<DataResponse> call = mApiInterfaceClient.likeFeed(new FeedBody(feedId));

        new PostData(call, callback);

    }

    @Override
    public void shareFeed(int feedId, UseCaseCallback<String> callback) {
        Call<DataResponse> call = mApiInterfaceClient.shareFeed(new FeedBody(feedId));

        new PostData(call, callback);
    }

    @Override
    public void commentFeed(int feedId, String content, UseCaseCallback<String> callback) {
        Call<DataResponse> call = mApiInterfaceClient.commentFeed(new CommentFeedBody(feedId, content));

        new PostData(call, callback);
    }

    @Override
    public void getCommentFeed(int feedId, int page, int size, UseCaseCallback<List<CommentFeed>> callback) {
        Call<DataResponse<List<CommentFeed>>> call = mApiInterfaceClient.getCommentFeed(feedId, page, size);

        new LoadData<List<CommentFeed>>(call, callback);
    }

    @Override
    public void getLikeFeed(int feedId, UseCaseCallback<List<LikeFeed>> callback) {
        Call<DataResponse<List<LikeFeed>>> call = mApiInterfaceClient.getLikeFeed(feedId);

        new LoadData<List<LikeFeed>>(call, callback);
    }

    @Override
    public void getFavoriteBrand(int userId, int page, int size, UseCaseCallback<List<Brand>> callback) {
        Call<DataResponse<List<Brand>>> call = mApiInterfaceClient.getFavoriteBrand(userId, page, size);

        new LoadData<List<Brand>>(call, callback);
    }

    @Override
    public void getUserProduct(int userId, int page, int size, UseCaseCallback<List<Product>> callback) {
        Call<DataResponse<List<Product>>> call = mApiInterfaceClient.getUserProduct(userId, page, size);

        new LoadData<List<Product>>(call, callback);
    }

    /**
     * Unlike createProduct, the update goes through PostData: the result is a String and an
     * accepted update clears the read cache.
     */
    @Override
    public void updateProduct(int id, String name, String description, String imageUrl, int subCategoryId, String barcode, String brandName, int brandId, UseCaseCallback<String> callback) {
        Call<DataResponse> call = mApiInterfaceClient.updateProduct(id, new ProductBody(name, description, imageUrl, subCategoryId, barcode, brandName, brandId));

        new PostData(call, callback);
    }

    @Override
    public void updateProductReview(int reviewId, String content, float rate, int productId, boolean isSponsoredProduct, UseCaseCallback<String> callback) {

        Call<DataResponse> call = mApiInterfaceClient.updateReview(reviewId, new ReviewBody(content, rate, productId, isSponsoredProduct));

        new PostData(call, callback);

    }

    @Override
    public void getAffiliateLinks(int productId, String currencyCode, UseCaseCallback<List<AffiliateLink>> callback) {
        Call<DataResponse<List<AffiliateLink>>> call = mApiInterfaceClient.getAffiliateLinks(productId, currencyCode);

        new LoadData<List<AffiliateLink>>(call, callback);
    }

    @Override
    public void searchProductBySubCategory(int subCategoryId, String productName, int page, int size, UseCaseCallback<List<Product>> callback) {
        Call<DataResponse<List<Product>>> call = mApiInterfaceClient.searchProductBySubCategory(subCategoryId, productName, page, size);

        new LoadData<List<Product>>(call, callback);
    }

    @Override
    public void searchProductByName(String productName, int page, int size, UseCaseCallback<List<Product>> callback) {
        Call<DataResponse<List<Product>>> call = mApiInterfaceClient.searchProductByName(productName, page, size);

        new LoadData<List<Product>>(call, callback);
    }

    @Override
    public void searchProductByCategory(int cateId, String productName, int page, int size, UseCaseCallback<List<Product>> callback) {
        Call<DataResponse<List<Product>>> call = mApiInterfaceClient.searchProductByCategory(cateId, productName, page, size);

        new LoadData<List<Product>>(call, callback);
    }

    @Override
    public void searchProductByCategory(int cateId, String productName, int page, int size, int subCategoryId, int brandId, UseCaseCallback<List<Product>> callback) {
        Call<DataResponse<List<Product>>> call = mApiInterfaceClient.searchProductByCategory(cateId, productName, page, size, subCategoryId, brandId);

        new LoadData<List<Product>>(call, callback);
    }

    @Override
    public void getRatedProduct(int userId, int page, int pageSize, UseCaseCallback<List<Product>> callback) {
        Call<DataResponse<List<Product>>> call = mApiInterfaceClient.getRatedProduct(userId, page, pageSize);

        new LoadData<List<Product>>(call, callback);
    }

    @Override
    public void getOtherMineHaveProduct(int userId, int page, int size, UseCaseCallback<List<Product>> callback) {
        Call<DataResponse<List<Product>>> call = mApiInterfaceClient.getOtherMineHaveProduct(userId, page, size);

        new LoadData<List<Product>>(call, callback);
    }

    @Override
    public void favoriteBrand(int brandId, UseCaseCallback<String> callback) {
        Call<DataResponse> call = mApiInterfaceClient.favoriteBrand(new FavoriteBrandBody(brandId));

        new PostData(call, callback);
    }

    @Override
    public void getProductBrand(int brandId, UseCaseCallback<BrandPage> callback) {
        Call<DataResponse<BrandPage>> call = mApiInterfaceClient.getProductBrand(brandId);

        new LoadData<BrandPage>(call, callback);
    }

    @Override
    public void getRecentRatedProduct(int page, int size, UseCaseCallback<List<RecentRatedProduct>> callback) {
        Call<DataResponse<List<RecentRatedProduct>>> call = mApiInterfaceClient.getRecentRatedProduct(page, size);

        new LoadData<List<RecentRatedProduct>>(call, callback);
    }

    /**
     * An accepted profile update clears every cached read, so a following getUserProfile call
     * reaches the server.
     */
    @Override
    public void updateProfile(String name, String avatar, String newEmail, boolean saveEmail, UseCaseCallback<String> callback) {
        Call<DataResponse> call = mApiInterfaceClient.updateProfile(new ProfileBody(name, avatar, newEmail, saveEmail));

        new PostData(call, callback);
    }

    @Override
    public void changePassword(String currentPassword, String newPassword, UseCaseCallback<String> callback) {
        Call<DataResponse> call = mApiInterfaceClient.changePassword(new ChangePasswordBody(currentPassword, newPassword));

        new PostData(call, callback);
    }

    @Override
    public void unFavorite(int favoriteBrandId, UseCaseCallback<String> callback) {
        Call<DataResponse> call = mApiInterfaceClient.unFavorite(new FavoriteBrandBody(favoriteBrandId));

        new PostData(call, callback);
    }

    /**
     * Deletion goes through PostData like any write; the locally stored token, name and avatar are
     * blanked only on the 401 path, not here.
     */
    @Override
    public void deleteAccount(UseCaseCallback<String> callback) {
        Call<DataResponse> call = mApiInterfaceClient.deleteAccount();

        new PostData(call, callback);
    }

    @Override
    public void surveyUserInfo(SurveyBody body, UseCaseCallback<String> callback) {
        Call<DataResponse> call = mApiInterfaceClient.surveyUserInfo(body);

        new PostData(call, callback);
    }

    @Override
    public void checkFillSurvey(UseCaseCallback<CheckFillSurveyResponse> callback) {
        Call<DataResponse<CheckFillSurveyResponse>> call = mApiInterfaceClient.isFillSurvey();

        new LoadData<CheckFillSurveyResponse>(call, callback);
    }

    @Override
    public void likeNyeste(int id, UseCaseCallback<String> callback) {
        Call<DataResponse> call = mApiInterfaceClient.likeNyeste(new NyesteBody(id));

        new PostData(call, callback);
    }

    @Override
    public void shareNyeste(int id, UseCaseCallback<String> callback) {
        Call<DataResponse> call = mApiInterfaceClient.shareNyeste(new NyesteBody(id));

        new PostData(call, callback);
    }

    @Override
    public void addPlayerId(PlayerBody player, UseCaseCallback<String> callback) {
        Call<DataResponse> call = mApiInterfaceClient.addPlayerId(player);

        new PostData(call, callback);
    }

    @Override
    public void removePlayerId(PlayerBody player, UseCaseCallback<String> callback) {
        Call<DataResponse> call = mApiInterfaceClient.removePlayerId(player);

        new PostData(call, callback);
    }

    @Override
    public void getInbox(String language, String date, int count, UseCaseCallback<List<Inbox>> callback) {
        Call<DataResponse<List<Inbox>>> call = mApiInterfaceClient.getInbox(language, date, count);

        new LoadData<List<Inbox>>(call, callback);
    }

    /**
     * First of three steps that share ForgotPasswordBody. This step sends only the email, with
     * empty code and password. verifyForgotPassword adds the code, and resetPassword adds code and
     * new password.
     */
    @Override
    public void forgotPassword(String email, UseCaseCallback<String> callback) {
        Call<DataResponse> call = mApiInterfaceClient.forgotPassword(new ForgotPasswordBody(email, "", ""));

        new PostData(call, callback);
    }

    @Override
    public void verifyForgotPassword(String email, String code, UseCaseCallback<String> callback) {
        Call<DataResponse> call = mApiInterfaceClient.verifyForgotPassword(new ForgotPasswordBody(email, code, ""));

        new PostData(call, callback);
    }

    @Override
    public void updateLanguageAndCurrency(String language, String currency, UseCaseCallback<String> callback) {
        Call<DataResponse> call = mApiInterfaceClient.updateLanguageAndCurrency(new UpdateLanguageAndCurrencyBody(language, currency));

        new PostData(call, callback);
    }

    @Override
    public void resetPassword(String email, String code, String password, UseCaseCallback<String> callback) {
        Call<DataResponse> call = mApiInterfaceClient.resetPassword(new ForgotPasswordBody(email, code, password));

        new PostData(call, callback);
    }

    @Override
    public void registerEmail(String email, UseCaseCallback<String> callback) {
        Call<DataResponse> call = mApiInterfaceClient.registerEmail(email);

        new PostData(call, callback);
    }

    /**
     * A repeat call with the same request URL within one minute gets the stored Ping from memory,
     * synchronously, without contacting the server.
     */
    @Override
    public void getSession(String deviceId, UseCaseCallback<Ping> callback) {
        Call<DataResponse<Ping>> call = mApiInterfaceClient.getSession(deviceId);

        new LoadData<Ping>(call, callback);
    }

    @Override
    public void submit(SessionSubmitBody sessions, UseCaseCallback<String> callback) {
        Call<DataResponse> call = mApiInterfaceClient.submitSession(sessions);

        new PostData(call, callback);
    }

    /**
     * Read handler whose constructor does all the work. It picks the cache or the network as soon
     * as it is created, and nothing needs to keep the instance. The unchecked cast on a cache hit
     * relies on each URL always being filled by calls of the same result type.
     */
    private class LoadData<D> {
        Call<DataResponse<D>> call;

        LoadData(Call<DataResponse<D>> call, final UseCaseCallback<D> callback) {
            this.call = call;
            // The key is the full URL of the call's request, query string included. Headers and
            // request body are not part of it.
            String keyCache = getUrl();

            // Expiry is judged once, before sending. The enqueued callback reuses this value even
            // if the maps change while the request is in flight.
            Boolean cacheExpired = isCacheExpired(getUrl());


            if (call != null) {
                // Writes the URL, the request body if any, the request and the call to standard
                // output on every read, whether or not the cache answers it.
                System.out.println(getUrl());

                if (call.request() != null) {
                    if (call.request().body() != null) {
                        System.out.println(call.request().body().toString());
                    }
                    System.out.print(call.request().toString());
                }

                System.out.println(call.toString());
            }

            // Serving from memory needs both a stored value and a non-expired verdict, because
            // expired URLs keep their old value in the map until replaced. A hit calls onSuccess
            // synchronously, before the constructor returns, while a miss answers later from
            // Retrofit's callback. Callers must handle both timings.
            if (cacheData.get(keyCache) != null && !cacheExpired) {
                callback.onSuccess((D) cacheData.get(keyCache));
            } else {
                call.enqueue(new Callback<DataResponse<D>>() {
                    @Override
                    public void onResponse(Call<DataResponse<D>> call, Response<DataResponse<D>> response) {
                        if (response.body() != null) {
                            if (response.body().getData() != null) {
                                // The callback runs before the data is stored, so an exception
                                // thrown from onSuccess leaves the previous cache entry as it was.
                                callback.onSuccess(response.body().getData());
                                // For an expired URL the old entry is dropped and replaced with
                                // the new data and a fresh one-minute expiry. Null data is never
                                // stored, which keeps cacheData.get(key) != null a valid hit test.
                                if (cacheExpired) {
                                    cacheData.remove(getUrl());
                                    cacheExpiry.remove(getUrl());
                                }
                                cacheData.put(getUrl(), response.body().getData());
                                cacheExpiry.put(getUrl(), AddMinutesToDate(new Date(), 1));
                            } else {
                                // A parsed reply without data is reported as an error, not as
                                // success with null; errorMessage chooses the text.
                                callback.onError(errorMessage(response));
                            }
                        } else {
                            callback.onError(errorMessage(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<DataResponse<D>> call, Throwable t) {
                        // Network failures and cancellations get the generic text, and nothing is
                        // cached or removed.
                        callback.onError(mContext.getString(R.string.CantGetData));
                    }
                });
            }

        }

        /**
         * Turns an unsuccessful reply into one user-facing string for onError. A 401 first signs
         * the user out locally and opens SignInActivity, then returns a fixed text. Otherwise the
         * error body is parsed with Gson as DataResponse, and the first entry of its error message
         * list is returned.
         */
        private String errorMessage(Response response) {
            Gson gson = new Gson();
            TypeAdapter<DataResponse> adapter = gson.getAdapter(DataResponse.class);
            DataResponse error = null;

            if (response.code() == 401) {
                // Token, user name and avatar are blanked before SignInActivity starts, so the
                // sign-in screen and later requests see a signed-out state.
                PreferenceHelper.getInstance(mContext).setToken("");
                PreferenceHelper.getInstance(mContext).setUserName("");
                PreferenceHelper.getInstance(mContext).setUserAvatar("");

                Intent intent = new Intent(mContext, SignInActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);

                // The fixed text is still passed to the caller's onError, unlike PostData's 401
                // path, which returns without calling back.
                return "Uberettiget.";
            }

            try {
                if (response.errorBody() != null) {
                    // The error stream can be read only once. An IOException here is printed and
                    // leads to the generic text below.
                    error = adapter.fromJson(response.errorBody().string());
                }
                if (error != null && error.getError() != null) {
                    return error.getError().getErrorMessage().get(0);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Falls back to the generic message when there is no error body, it has no error part or
            // it cannot be read.
            return mContext.getString(R.string.CantGetData);
        }

        /**
         * Needs a non-null call with a request, since it dereferences both. The constructor
         * assigns the call before its first use here.
         */
        private String getUrl() {
            return this.call.request().url().toString();
        }
    }

    /**
     * Write handler that reports every outcome as a String. It never reads or stores cached data,
     * and only ever clears the cache, and only after a write the server accepted.
     */
    private class PostData {
        PostData(Call<DataResponse> call, final UseCaseCallback<String> callback) {
            call.enqueue(new Callback<DataResponse>() {
                @Override
                public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                    if (response.body() != null) {
                        // A body without an error part is success, and only then is the cache
                        // cleared, so a rejected write leaves cached reads in place. Example: an
                        // accepted followerUser call empties both maps, so the next getFollowing
                        // call goes to the network instead of returning the list cached seconds
                        // earlier.
                        if (response.body().getError() == null) {
                            clearMemoryCache();
                            if (response.body().getData() != null) {
                                // Data of any shape reaches the caller only through its toString.
                                callback.onSuccess(response.body().getData().toString());
                            } else {
                                callback.onSuccess("Success");
                            }
                        } else {
                            // A parsed body that carries an error reports the first message in its
                            // list and does not touch the cache.
                            callback.onError(response.body().getError().getErrorMessage().get(0));
                        }
                    } else if (response.code() == 401) {
                        PreferenceHelper.getInstance(mContext).setToken("");
                        PreferenceHelper.getInstance(mContext).setUserName("");
                        PreferenceHelper.getInstance(mContext).setUserAvatar("");

                        // As in LoadData, NEW_TASK lets the non-Activity mContext start it.
                        Intent intent = new Intent(mContext, SignInActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);

                        return;
                    } else {
                        // The error body has three possible outcomes. No body or an unreadable one
                        // gives the generic text. A body with an error part gives that part's
                        // first message. Otherwise the body's data is reported through its
                        // toString.
                        Gson gson = new Gson();
                        TypeAdapter<DataResponse> adapter = gson.getAdapter(DataResponse.class);
                        DataResponse error = null;

                        try {
                            if (response.errorBody() != null) {
                                error = adapter.fromJson(response.errorBody().string());
                            }
                            if (error == null) {
                                callback.onError(mContext.getString(R.string.CantGetData));
                            } else if (error.getError() != null) {
                                callback.onError(error.getError().getErrorMessage().get(0));
                            } else {
                                callback.onError(error.getData().toString());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.onError(mContext.getString(R.string.CantGetData));
                        }
                    }
                }

                @Override
                public void onFailure(Call<DataResponse> call, Throwable t) {
                    callback.onError(mContext.getString(R.string.CantGetData));
                }
            });
        }
    }
}
