/*
 * Funnels the app's data requests through one shared object, which hands each call to a remote
 * data source with its arguments unchanged and in the same order. No method returns a value.
 * Results and errors reach the caller only through the UseCaseCallback it passes in, and the
 * remote source decides when and on which thread that happens. The instance is built once by
 * getInstance, which must be called from this package before any forwarding method can be reached.
 * The remote source and preference helper given on that first call are the ones every later
 * request uses.
 */
package com.pelvera.data.repository;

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
import com.pelvera.data.source.preference.PreferenceHelper;
import com.pelvera.data.source.remote.IRemoteDataSource;

import java.util.List;

public class DataRepository {

    private static final String TAG = DataRepository.class.getSimpleName();
    /**
     * Target of every forwarding method below. It is set only in the constructor and never
     * reassigned, so if the first getInstance call passes null, each request fails with a
     * NullPointerException before any callback runs.
     */
    private IRemoteDataSource mRemoteDataSource;
    /**
     * Stored from the same first getInstance call as the remote source and likewise never
     * reassigned.
     */
    private PreferenceHelper mPreferenceHelper;

    /**
     * Lazily created shared instance. It is read and written only inside the synchronized
     * getInstance, so two threads racing on the first call still end up with one object.
     */
    private static DataRepository INSTANCE = null;

    /**
     * Private, so getInstance is the only way to build a repository and the single-instance rule
     * cannot be bypassed.
     */
    private DataRepository(IRemoteDataSource remoteDataSource,
                           PreferenceHelper preferenceHelper) {
        mRemoteDataSource = remoteDataSource;
        mPreferenceHelper = preferenceHelper;
    }

    /**
     * Package-private, so code outside com.pelvera.data.repository cannot get the repository
     * through this method. Only the first call's arguments count: calling with source A and then
     * with source B returns the instance still wired to A, and B is silently ignored.
     */
    static synchronized DataRepository getInstance(
            IRemoteDataSource remoteDataSource,
            PreferenceHelper preferenceDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new DataRepository(remoteDataSource,
                    preferenceDataSource);
        }
        return INSTANCE;
    }

    /**
     * The currency code is passed through as given, with no format check here.
     */
    public void getAffiliateLinks(int productId, String currencyCode, UseCaseCallback<List<AffiliateLink>> callback) {
        mRemoteDataSource.getAffiliateLinks(productId, currencyCode, callback);
    }

    /**
     * Email and password go on as plain strings. On success the callback receives an Account.
     */
    public void loginInternal(String email, String password,
                              final UseCaseCallback<Account> callback) {
        mRemoteDataSource.loginInternal(email, password, callback);
    }

    /**
     * The whole external login request travels in one LoginBody, unlike loginInternal's separate
     * strings. Both deliver an Account.
     */
    public void loginExternal(LoginBody body, final UseCaseCallback<Account> callback) {
        mRemoteDataSource.loginExternal(body, callback);
    }

    /**
     * Forwards to the sub-category lookup; the id is the parent category's id.
     */
    public void getAllSubCategoryByCategory(int Id, UseCaseCallback<List<SubCategory>> callback) {
        mRemoteDataSource.getAllSubCategoryByCategory(Id, callback);
    }

    /**
     * Same lookup as the overload above with a language added. The overload without it leaves the
     * language choice to the remote source.
     */
    public void getAllSubCategoryByCategory(int Id, String language, UseCaseCallback<List<SubCategory>> callback) {
        mRemoteDataSource.getAllSubCategoryByCategory(Id, language, callback);
    }

    public void getTopProfiles(UseCaseCallback<List<Profile>> callback) {
        mRemoteDataSource.getTopProfiles(callback);
    }

    public void unMustHaveProduct(int productId, UseCaseCallback<String> callback) {
        mRemoteDataSource.unMustHaveProduct(productId, callback);
    }

    /**
     * page and pageSize are forwarded without range checks. Whether pages count from 0 or 1 is
     * settled by the remote side.
     */
    public void getProductBySubCategory(int subCategoryId, int page, int pageSize,
                                        UseCaseCallback<List<Product>> callback) {
        mRemoteDataSource.getProductBySubCategory(subCategoryId, page, pageSize, callback);
    }

    /**
     * Narrows the subcategory listing by a product name. The paging rules are the same as for
     * getProductBySubCategory.
     */
    public void searchProductBySubCategory(int subCategoryId, String productName, int page, int pageSize,
                                           UseCaseCallback<List<Product>> callback) {
        mRemoteDataSource.searchProductBySubCategory(subCategoryId, productName, page, pageSize, callback);
    }

    /**
     * Both the password and the confirmation are forwarded. Nothing here compares them, so any
     * match check happens remotely.
     */
    public void registerAccount(String email, String password, String avatarImage,
                                String comfirmedPassword, String fullName, boolean gender,
                                UseCaseCallback<String> callback) {
        mRemoteDataSource.registerAccount(email, password, avatarImage, comfirmedPassword, fullName, gender, callback);
    }

    public void registerFromFB(String fbMail, String fbToken, UseCaseCallback<String> callback) {
        mRemoteDataSource.registerFromFB(fbMail, fbToken, callback);
    }

    public void getUserProfile(UseCaseCallback<Profile> callback) {
        mRemoteDataSource.getUserProfile(callback);
    }

    public void getSurveyInfo(UseCaseCallback<SurveyInfo> callback) {
        mRemoteDataSource.getSurveyInfo(callback);
    }

    public void getOtherProfile(int profileId, UseCaseCallback<Profile> callback) {
        mRemoteDataSource.getOtherProfile(profileId, callback);
    }

    /**
     * brandName and brandId are both sent. Nothing here checks that they refer to the same brand.
     * On success the callback gets the created ProductDetail.
     */
    public void createProduct(String name, String description, String image, int subCategoryId,
                              String barCode, String brandName, int brandId, UseCaseCallback<ProductDetail> callback) {
        mRemoteDataSource.createProduct(name, description, image, subCategoryId, barCode, brandName, brandId, callback);
    }

    public void getProductDetail(int productId, UseCaseCallback<ProductDetail> callback) {
        mRemoteDataSource.getProductDetail(productId, callback);
    }

    public void getProductReview(int productId, int page, int pageSize, UseCaseCallback<List<ProductReview>> callback) {
        mRemoteDataSource.getProductReview(productId, page, pageSize, callback);
    }

    /**
     * Language-aware variant of the review listing above. The other arguments keep the same
     * meaning and order.
     */
    public void getProductReview(int productId, int page, int pageSize, String language, UseCaseCallback<List<ProductReview>> callback) {
        mRemoteDataSource.getProductReview(productId, page, pageSize, language, callback);
    }

    public void getProductBrand(int brandId, UseCaseCallback<BrandPage> callback) {
        mRemoteDataSource.getProductBrand(brandId, callback);
    }

    public void reviewProduct(String content, float rate, int prodId,
                              boolean isSponsored, UseCaseCallback<String> callback) {
        mRemoteDataSource.reviewProduct(content, rate, prodId, isSponsored, callback);
    }

    public void reviewReply(String content, int reviewId, UseCaseCallback<String> callback) {
        mRemoteDataSource.reviewReply(content, reviewId, callback);
    }

    public void likeReview(int reviewId, UseCaseCallback<String> callback) {
        mRemoteDataSource.likeReview(reviewId, callback);
    }

    public void haveProduct(int productId, UseCaseCallback<String> callback) {
        mRemoteDataSource.haveProduct(productId, callback);
    }

    /**
     * The public name differs from the remote method it calls, getMinHaveProduct. Keep that in
     * mind when tracing or renaming either one.
     */
    public void getMineHaveProduct(int page, int pageSize, UseCaseCallback<List<Product>> callback) {
        mRemoteDataSource.getMinHaveProduct(page, pageSize, callback);
    }

    /**
     * Looks a product up by barcode and yields at most a single Product, not a list.
     */
    public void getIsAvailableBarcodeProduct(String barcode, UseCaseCallback<Product> callback) {
        mRemoteDataSource.getIsAvailableBarcodeProduct(barcode, callback);
    }

    /**
     * Paged brand listing. getAllBrand below fetches every brand in one call with no paging
     * arguments.
     */
    public void getBrand(int page, int pageSize,
                         UseCaseCallback<List<Brand>> callback) {
        mRemoteDataSource.getBrand(page, pageSize, callback);
    }

    public void getAllBrand(UseCaseCallback<List<Brand>> callback) {
        mRemoteDataSource.getAllBrand(callback);
    }

    /**
     * Paged brand search by name, using the same page and pageSize convention as getBrand.
     */
    public void searchBrand(String name, int page, int pageSize,
                            UseCaseCallback<List<Brand>> callback) {
        mRemoteDataSource.searchBrand(name, page, pageSize, callback);
    }

    public void favoriteBrand(int brandId, UseCaseCallback<String> callback) {
        mRemoteDataSource.favoriteBrand(brandId, callback);
    }

    public void getBeautyFeed(int id, UseCaseCallback<Feed> callback) {
        mRemoteDataSource.getBeautyFeed(id, callback);
    }

    /**
     * Language variant of getBeautyFeed. The id has the same meaning in both overloads.
     */
    public void getBeautyFeed(int id, String language, UseCaseCallback<Feed> callback) {
        mRemoteDataSource.getBeautyFeed(id, language, callback);
    }

    public void getAllBeautyFeed(int page, int pageSize, String language,
                                 UseCaseCallback<List<Feed>> callback) {
        mRemoteDataSource.getAllBeautyFeed(page, pageSize, language, callback);
    }

    public void likeFeed(int id, UseCaseCallback<String> callback) {
        mRemoteDataSource.likeFeed(id, callback);
    }

    public void shareFeed(int id, UseCaseCallback<String> callback) {
        mRemoteDataSource.shareFeed(id, callback);
    }

    /**
     * This listing, the three product listings after it and the follow lists all take the profile
     * whose data is wanted, followed by page and pageSize.
     */
    public void getFavoriteBrand(int profileId, int page, int pageSize,
                                 UseCaseCallback<List<Brand>> callback) {
        mRemoteDataSource.getFavoriteBrand(profileId, page, pageSize, callback);
    }

    public void getUserProduct(int profileId, int page, int pageSize,
                               UseCaseCallback<List<Product>> callback) {
        mRemoteDataSource.getUserProduct(profileId, page, pageSize, callback);
    }

    public void getRatedProduct(int profileId, int page, int pageSize,
                                UseCaseCallback<List<Product>> callback) {
        mRemoteDataSource.getRatedProduct(profileId, page, pageSize, callback);
    }

    public void getOtherMineHaveProduct(int profileId, int page, int pageSize,
                                        UseCaseCallback<List<Product>> callback) {
        mRemoteDataSource.getOtherMineHaveProduct(profileId, page, pageSize, callback);
    }

    public void followerUser(int userId, UseCaseCallback<String> callback) {
        mRemoteDataSource.followerUser(userId, callback);
    }

    public void getFollowing(int profileId, int page, int pageSize,
                             UseCaseCallback<List<Follow>> callback) {
        mRemoteDataSource.getFollowing(profileId, page, pageSize, callback);
    }

    public void getFollower(int profileId, int page, int pageSize,
                            UseCaseCallback<List<Follow>> callback) {
        mRemoteDataSource.getFollower(profileId, page, pageSize, callback);
    }

    /**
     * Unlike the per-profile listings, this takes no profile id, so which products come back is
     * decided remotely.
     */
    public void getRecentRatedProduct(int page, int pageSize,
                                      UseCaseCallback<List<RecentRatedProduct>> callback) {
        mRemoteDataSource.getRecentRatedProduct(page, pageSize, callback);
    }

    public void likeNyeste(int nyesteId, UseCaseCallback<String> callback) {
        mRemoteDataSource.likeNyeste(nyesteId, callback);
    }

    public void shareNyeste(int nyesteId, UseCaseCallback<String> callback) {
        mRemoteDataSource.shareNyeste(nyesteId, callback);
    }

    public void unfollowUser(int userId, UseCaseCallback<String> callback) {
        mRemoteDataSource.unfollowUser(userId, callback);
    }

    public void commentFeed(int feedId, String content, UseCaseCallback<String> callback) {
        mRemoteDataSource.commentFeed(feedId, content, callback);
    }

    /**
     * Comments are paged. getLikeFeed below returns the feed's likes in a single list with no
     * paging.
     */
    public void getCommentFeed(int feedId, int page, int pageSize,
                               UseCaseCallback<List<CommentFeed>> callback) {
        mRemoteDataSource.getCommentFeed(feedId, page, pageSize, callback);
    }

    public void getLikeFeed(int feedId, UseCaseCallback<List<LikeFeed>> callback) {
        mRemoteDataSource.getLikeFeed(feedId, callback);
    }

    /**
     * Takes the product id first, then the same fields as createProduct in the same order. It
     * reports back a String rather than a ProductDetail.
     */
    public void updateProduct(int productId, String name, String description, String image,
                              int subCategoryId, String barCode, String brandName, int brandId,
                              UseCaseCallback<String> callback) {
        mRemoteDataSource.updateProduct(productId, name, description, image,
                subCategoryId, barCode, brandName, brandId, callback);
    }

    /**
     * Forwards to updateProductReview. id names the review being changed, while productId names
     * the product it belongs to.
     */
    public void updateReview(int id, String content, float rate, int productId, boolean isSponsored,
                             UseCaseCallback<String> callback) {
        mRemoteDataSource.updateProductReview(id, content, rate, productId,
                isSponsored, callback);
    }

    public void searchProductByName(String productName, int page, int pageSize,
                                    UseCaseCallback<List<Product>> callback) {
        mRemoteDataSource.searchProductByName(productName, page, pageSize, callback);
    }

    /**
     * Two-filter search. The overload below adds subCategoryId and brandId, in that order after
     * pageSize, and otherwise keeps the argument order.
     */
    public void searchProductByCategory(int categoryId, String productName, int page, int pageSize,
                                        UseCaseCallback<List<Product>> callback) {
        mRemoteDataSource.searchProductByCategory(categoryId, productName, page, pageSize, callback);
    }

    public void searchProductByCategory(int categoryId, String productName, int page, int pageSize, int subCategoryId, int brandId,
                                        UseCaseCallback<List<Product>> callback) {
        mRemoteDataSource.searchProductByCategory(categoryId, productName, page, pageSize, subCategoryId, brandId, callback);
    }

    /**
     * saveEmail is a flag sent alongside the new name, avt and mail in a single update.
     */
    public void updateProfile(String name, String avt, String mail, boolean saveEmail, UseCaseCallback<String> callback) {
        mRemoteDataSource.updateProfile(name, avt, mail, saveEmail, callback);
    }

    public void unFavorite(int brandId, UseCaseCallback<String> callback) {
        mRemoteDataSource.unFavorite(brandId, callback);
    }

    /**
     * Forwards to deleteAccount and takes no user id, so which account is removed is left to the
     * remote source.
     */
    public void deleteUser(UseCaseCallback<String> callback) {
        mRemoteDataSource.deleteAccount(callback);
    }

    public void surveyUserInfo(SurveyBody surveyBody, UseCaseCallback<String> callback) {
        mRemoteDataSource.surveyUserInfo(surveyBody, callback);
    }

    /**
     * Forwards to checkFillSurvey. The answer arrives as a CheckFillSurveyResponse, not a plain
     * String.
     */
    public void checkSurvey(UseCaseCallback<CheckFillSurveyResponse> callback) {
        mRemoteDataSource.checkFillSurvey(callback);
    }

    /**
     * Adding and removing a player id both take a PlayerBody. removePlayerId below is the matching
     * undo call.
     */
    public void addPlayerId(PlayerBody playerBody, UseCaseCallback<String> callback) {
        mRemoteDataSource.addPlayerId(playerBody, callback);
    }

    /**
     * The date is handed on as an unparsed String and limit as a plain int. This method checks
     * neither.
     */
    public void getInbox(String lang, String date, int limit, UseCaseCallback<List<Inbox>> callback) {
        mRemoteDataSource.getInbox(lang, date, limit, callback);
    }

    /**
     * Report reasons come from the remote method getReasons; the caller gets a list of
     * ReportReason.
     */
    public void getReason(String lang, UseCaseCallback<List<ReportReason>> callback) {
        mRemoteDataSource.getReasons(lang, callback);
    }

    public void removePlayerId(PlayerBody playerBody, UseCaseCallback<String> callback) {
        mRemoteDataSource.removePlayerId(playerBody, callback);
    }

    public void submitReport(SubmitReportBody body, UseCaseCallback<String> callback) {
        mRemoteDataSource.submitReport(body, callback);
    }

    /**
     * First of three password-recovery calls, followed by verifyForgotPassword and then
     * resetPassword. The repository keeps no state between them, so the caller must carry the same
     * email and code into each later step.
     */
    public void forgotPassword(String email, UseCaseCallback<String> callback) {
        mRemoteDataSource.forgotPassword(email, callback);
    }

    public void verifyForgotPassword(String email, String code, UseCaseCallback<String> callback) {
        mRemoteDataSource.verifyForgotPassword(email, code, callback);
    }

    public void resetPassword(String email, String code, String password, UseCaseCallback<String> callback) {
        mRemoteDataSource.resetPassword(email, code, password, callback);
    }

    /**
     * Language and currency travel together in one request, so updating only one still means
     * sending both.
     */
    public void updateLanguageAndCurrency(String language, String currency, UseCaseCallback<String> callback) {
        mRemoteDataSource.updateLanguageAndCurrency(language, currency, callback);
    }

    public void registerEmail(String newEmail, UseCaseCallback<String> callback) {
        mRemoteDataSource.registerEmail(newEmail, callback);
    }

    public void changePassword(String oldPassword, String newPassword, UseCaseCallback<String> callback) {
        mRemoteDataSource.changePassword(oldPassword, newPassword, callback);
    }

    /**
     * Forwards to the remote getSession, with the register id as given. The callback receives a
     * Ping.
     */
    public void pingSession(String registerId, UseCaseCallback<Ping> callback) {
        mRemoteDataSource.getSession(registerId, callback);
    }

    /**
     * Forwards to the remote method named submit, passing the whole SessionSubmitBody unchanged.
     */
    public void submitSession(SessionSubmitBody body, UseCaseCallback<String> callback) {
        mRemoteDataSource.submit(body, callback);
    }

    /**
     * The repository keeps no cache of its own, so this clears only whatever the remote source
     * holds in memory.
     */
    public void clearMemoryCache() {
        mRemoteDataSource.clearMemoryCache();
    }
}
