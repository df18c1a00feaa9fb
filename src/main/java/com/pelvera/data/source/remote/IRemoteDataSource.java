/*
 * Declares the remote data operations the app calls in callback style: each method returns nothing
 * and reports its outcome later through the UseCaseCallback it receives, typed with the payload
 * the matching endpoint decodes, or String where the endpoint only reports a status. Most methods
 * take plain values where ApiInterface takes request bodies, which leaves building each body to
 * the implementation. A few, such as surveyUserInfo, loginExternal, submit and the notification
 * methods, take a body object directly. clearMemoryCache is the one member without a callback.
 */
package com.pelvera.data.source.remote;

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
import com.pelvera.data.model.request.LoginBody;
import com.pelvera.data.model.request.PlayerBody;
import com.pelvera.data.model.request.SubmitReportBody;
import com.pelvera.data.model.request.SurveyBody;
import com.pelvera.data.model.request.session.SessionSubmitBody;

import java.util.List;

/**
 * Some names here differ from ApiInterface's (getMinHaveProduct, checkFillSurvey, submit,
 * updateProductReview), so when tracing a call to its endpoint, match on the payload type and the
 * arguments, not on the name.
 */
public interface IRemoteDataSource {

    /*********** Authentication API ***********/

    void registerAccount(String email, String password,
                         String avatar, String comfirmedPassword, String fullName, boolean gender,
                         final UseCaseCallback<String> callback);

    /**
     * Both the email and the access token are Strings, so swapping them still compiles.
     */
    void registerFromFB(String email, String fbAccessToken,
                        final UseCaseCallback<String> callback);

    /**
     * Takes only the address, matching the query-only registerEmail endpoint.
     */
    void registerEmail(String email, UseCaseCallback<String> callback);

    void forgotPassword(String email, UseCaseCallback<String> callback);

    /**
     * All three arguments are Strings in the order email, code, password; a swapped pair compiles
     * without complaint.
     */
    void resetPassword(String email, String code, String password, UseCaseCallback<String> callback);

    /**
     * Takes the same email and code as resetPassword, minus the new password.
     */
    void verifyForgotPassword(String email, String code, UseCaseCallback<String> callback);

    /**
     * Takes only the callback, so no argument names which account is deleted.
     */
    void deleteAccount(final UseCaseCallback<String> callback);

    /**
     * The current password comes first and the new one second, both as Strings.
     */
    void changePassword(String currentPassword, String newPassword, final UseCaseCallback<String> callback);

    /**
     * Passes a SurveyBody straight through instead of separate fields.
     */
    void surveyUserInfo(SurveyBody body, UseCaseCallback<String> callback);

    /**
     * Language comes before currency; both are Strings, so their order is not checked by the
     * compiler.
     */
    void updateLanguageAndCurrency(String language, String currency, UseCaseCallback<String> callback);

    /*********** Account API ***********/

    void updateProfile(String name, String avatar,
                       String newEmail, boolean saveEmail,
                       final UseCaseCallback<String> callback);

    /**
     * Takes no user id, unlike getOtherProfile below; both report a Profile.
     */
    void getUserProfile(final UseCaseCallback<Profile> callback);

    void getOtherProfile(int userId, final UseCaseCallback<Profile> callback);

    /**
     * The internal login takes email and password separately, while loginExternal takes a prepared
     * LoginBody; both report an Account.
     */
    void loginInternal(String email, String password, final UseCaseCallback<Account> callback);

    void loginExternal(LoginBody loginBody, final UseCaseCallback<Account> callback);

    /**
     * Declared in the account section but reports RecentRatedProduct items, the same payload as
     * ApiInterface's Nyeste recent-rated call.
     */
    void getRecentRatedProduct(int page, int page_size, final UseCaseCallback<List<RecentRatedProduct>> callback);

    void getSurveyInfo(final UseCaseCallback<SurveyInfo> callback);

    /**
     * Reports the CheckFillSurveyResponse that ApiInterface.isFillSurvey decodes.
     */
    void checkFillSurvey(final UseCaseCallback<CheckFillSurveyResponse> callback);

    /**
     * Both follow and unfollow take only the other user's id and report a String status.
     */
    void followerUser(int userId, UseCaseCallback<String> callback);

    void unfollowUser(int followedUserId, UseCaseCallback<String> callback);

    /*********** Categories/Product API ***********/
    void getAllSubCategoryByCategory(int categoryId, final UseCaseCallback<List<SubCategory>> callback);

    /**
     * The lang argument sits between categoryId and the callback.
     */
    void getAllSubCategoryByCategory(int categoryId, String lang, final UseCaseCallback<List<SubCategory>> callback);

    /**
     * The paging parameter is named page_size here but pageSize elsewhere.
     */
    void getProductBySubCategory(int subCategoryId, int page, int page_size, final UseCaseCallback<List<Product>> callback);

    void searchProductByCategory(int categoryId, String nameProduct, int page, int page_size, final UseCaseCallback<List<Product>> callback);

    /**
     * The extra subCategoryId and brandId are ints, so every call supplies a value for both.
     */
    void searchProductByCategory(int categoryId, String nameProduct,
                                 int page, int page_size, int subCategoryId,
                                 int brandId, final UseCaseCallback<List<Product>> callback);

    /**
     * The search text comes first, then paging.
     */
    void searchProductByName(String productName, int page, int page_size, final UseCaseCallback<List<Product>> callback);


    /**
     * Has the same shape as searchProductByCategory, but with a subcategory id in place of the
     * category id.
     */
    void searchProductBySubCategory(int subCategoryId, String productName,
                                    int page, int page_size, final UseCaseCallback<List<Product>> callback);

    /**
     * Takes no userId, unlike getOtherMineHaveProduct below.
     */
    void getMinHaveProduct(int page, int pageSize, final UseCaseCallback<List<Product>> callback);

    void getOtherMineHaveProduct(int userId, int page, int pageSize, final UseCaseCallback<List<Product>> callback);

    /**
     * getRatedProduct and getUserProduct have identical signatures and callback types.
     */
    void getRatedProduct(int userId, int page, int pageSize, final UseCaseCallback<List<Product>> callback);

    void getUserProduct(int userId, int page, int pageSize, final UseCaseCallback<List<Product>> callback);

    /**
     * Unlike createProduct, this starts with id, then createProduct's arguments. Keep the argument
     * order straight, since most parameters are Strings that the compiler cannot tell apart.
     */
    void updateProduct(int id, String name,
                       String description, String imageUrl,
                       int subCategoryId, String barcode,
                       String brandName, int brandId,
                       final UseCaseCallback<String> callback);

    /**
     * Reports a ProductDetail on success, where updateProduct reports only a String.
     */
    void createProduct(String name, String description,
                       String imageUrl, int subCategoryId,
                       String barcode, String brandName, int brandId,
                       final UseCaseCallback<ProductDetail> callback);

    /**
     * Takes the barcode as a String and reports at most one Product.
     */
    void getIsAvailableBarcodeProduct(String barcode, final UseCaseCallback<Product> callback);

    /**
     * haveProduct and unMustHaveProduct both take only a product id.
     */
    void haveProduct(int productId, final UseCaseCallback<String> callback);

    void unMustHaveProduct(int productId, UseCaseCallback<String> callback);

    /**
     * The rating is a float; the argument order is comment, rating, productId, isSponsoredProduct.
     */
    void reviewProduct(String comment, float rating, int productId, boolean isSponsoredProduct, final UseCaseCallback<String> callback);

    /**
     * Takes the review id first, then the same four values as reviewProduct, with the rating named
     * starNumber.
     */
    void updateProductReview(int id, String comment, float starNumber, int productId, boolean isSponsoredProduct, UseCaseCallback<String> callback);

    void getProductReview(int productId, int page, int pageSize, final UseCaseCallback<List<ProductReview>> callback);

    /**
     * The language comes after pageSize here, unlike ApiInterface's header overload, which takes
     * it first.
     */
    void getProductReview(int productId, int page, int pageSize, String language, final UseCaseCallback<List<ProductReview>> callback);

    /**
     * The reply text comes first and the review id second.
     */
    void reviewReply(String reply, int reviewId, final UseCaseCallback<String> callback);

    void likeReview(int reviewId, UseCaseCallback<String> callback);

    /**
     * Here id is the feed id, and this call takes no paging arguments.
     */
    void getLikeFeed(int id, UseCaseCallback<List<LikeFeed>> callback);

    /**
     * Here id is the feed id, followed by the paging arguments.
     */
    void getCommentFeed(int id, int page, int page_size, UseCaseCallback<List<CommentFeed>> callback);

    /**
     * Reports the same ProductDetail type that createProduct returns.
     */
    void getProductDetail(int productId, final UseCaseCallback<ProductDetail> callback);

    /**
     * Takes no arguments and reports a list of Profile.
     */
    void getTopProfiles(final UseCaseCallback<List<Profile>> callback);

    /**
     * getFollower and getFollowing share one signature; userId picks whose list is read.
     */
    void getFollower(int userId, int page, int pageSize, final UseCaseCallback<List<Follow>> callback);

    void getFollowing(int userId, int page, int pageSize, final UseCaseCallback<List<Follow>> callback);

    /**
     * The currency is a String passed with the product id.
     */
    void getAffiliateLinks(int productId, String currency, final UseCaseCallback<List<AffiliateLink>> callback);

    /*********** Beauty Feed API ***********/

    void getAllBeautyFeed(int page, int page_size, String language, final UseCaseCallback<List<Feed>> callback);

    /**
     * This overload takes no language, while the next one does.
     */
    void getBeautyFeed(int id, final UseCaseCallback<Feed> callback);

    void getBeautyFeed(int id, String languageKey, final UseCaseCallback<Feed> callback);

    /**
     * likeFeed, commentFeed and shareFeed each take the feed id; only commentFeed also takes text.
     */
    void likeFeed(int id, final UseCaseCallback<String> callback);

    void commentFeed(int id, String comment, UseCaseCallback<String> callback);

    void shareFeed(int id, final UseCaseCallback<String> callback);

    /*********** Brand API ***********/

    void getBrand(int page, int page_size, final UseCaseCallback<List<Brand>> callback);

    /**
     * Takes no paging arguments, unlike getBrand.
     */
    void getAllBrand(final UseCaseCallback<List<Brand>> callback);

    /**
     * The search text comes first, then paging.
     */
    void searchBrand(String brandKey, int page, int pageSize, final UseCaseCallback<List<Brand>> callback);

    /**
     * favoriteBrand and unFavorite both take only a brand id.
     */
    void favoriteBrand(int brandId, final UseCaseCallback<String> callback);

    void unFavorite(int brandId, final UseCaseCallback<String> callback);

    /**
     * userId picks whose favorite brands are listed.
     */
    void getFavoriteBrand(int userId, int page, int pageSize, final UseCaseCallback<List<Brand>> callback);

    /**
     * Reports a BrandPage for the given brand id.
     */
    void getProductBrand(int id, final UseCaseCallback<BrandPage> callback);

    /*********** Nyeste API ***********/

    void likeNyeste(int id, final UseCaseCallback<String> callback);

    /**
     * Takes only the item id, like likeNyeste.
     */
    void shareNyeste(int id, final UseCaseCallback<String> callback);

    /*********** Session/Submission API ***********/

    void getSession(String deviceId, UseCaseCallback<Ping> callback);

    /**
     * Passes a SessionSubmitBody through and reports a String status.
     */
    void submit(SessionSubmitBody body, UseCaseCallback<String> callback);

    /*********** Report API ***********/
    void getReasons(String languageKey, final UseCaseCallback<List<ReportReason>> callback);

    /**
     * Passes a SubmitReportBody through; the reasons above are fetched by a language key.
     */
    void submitReport(SubmitReportBody body, final UseCaseCallback<String> callback);

    /*********** Notification API ***********/

    void addPlayerId(PlayerBody playerBody, UseCaseCallback<String> callback);

    /**
     * Takes the same PlayerBody type as addPlayerId.
     */
    void removePlayerId(PlayerBody playerBody, UseCaseCallback<String> callback);

    /**
     * The date is a String passed through as given, followed by the count.
     */
    void getInbox(String languageKey, String date, int count, UseCaseCallback<List<Inbox>> callback);

    /**********Clear memory cache **********/
    void clearMemoryCache();
}
