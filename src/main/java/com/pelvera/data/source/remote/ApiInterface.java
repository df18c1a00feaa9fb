/*
 * Declares the app's HTTP endpoints for Retrofit, which generates an implementation that turns
 * each method call into a request on a relative path resolved against the client's base URL. @Body
 * arguments are serialized by the configured converter, @Query arguments are URL-encoded and added
 * to the query string, and @Header arguments set a request header. Each method returns an
 * unexecuted Call, so nothing is sent until execute() or enqueue() runs it, and one Call runs only
 * once, so a retry needs clone(). Each reply is decoded into a DataResponse envelope, typed with
 * its payload where one is expected.
 */
package com.pelvera.data.source.remote;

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

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * Methods that share a name and a path are overloads that differ only in the query parameters or
 * headers they add. Path strings are sent exactly as written, including their spelling, so
 * renaming a method is safe but editing a path changes the URL that is requested.
 */
public interface ApiInterface {

    /***********Authentication API*********/

    @POST("Account/Register")
    Call<DataResponse> registerAccount(@Body RegisterBody body);

    /**
     * Takes the same RegisterBody type as registerAccount, so only the path tells the server which
     * kind of registration is meant.
     */
    @POST("Account/RegisterFromFB")
    Call<DataResponse> registerFromFB(@Body RegisterBody registerBody);

    /**
     * A POST with no body: the address goes only into the query string, under the capitalized name
     * "Email", and Retrofit URL-encodes it.
     */
    @POST("Account/RegisterEmail")
    Call<DataResponse> registerEmail(@Query("Email") String email);

    /**
     * forgotPassword, verifyForgotPassword and resetPassword all send a ForgotPasswordBody, so the
     * reset step is chosen only by the path; nothing here checks which fields each step fills in.
     */
    @POST("Account/ForgotPassword")
    Call<DataResponse> forgotPassword(@Body ForgotPasswordBody body);

    @POST("Account/VerifyForgotPassword")
    Call<DataResponse> verifyForgotPassword(@Body ForgotPasswordBody body);

    @POST("Account/ResetPassword")
    Call<DataResponse> resetPassword(@Body ForgotPasswordBody body);

    /**
     * Has no parameters, so no argument to this method picks which account is deleted.
     */
    @POST("Account/DeleteAccount")
    Call<DataResponse> deleteAccount();

    @POST("Account/ChangePassword")
    Call<DataResponse> changePassword(@Body ChangePasswordBody body);

    @POST("Account/SurveyUserInfor")
    Call<DataResponse> surveyUserInfo(@Body SurveyBody body);

    @POST("Account/UpdateLanguageAndCurrency")
    Call<DataResponse> updateLanguageAndCurrency(@Body UpdateLanguageAndCurrencyBody body);


    /***********Account API*********/

    @POST("Account/UpdateProfile")
    Call<DataResponse> updateProfile(@Body ProfileBody body);

    /**
     * Unlike getOtherProfile below, this sends no userId, and both decode the same Profile
     * payload.
     */
    @GET("Account/MyProfile")
    Call<DataResponse<Profile>> getUserProfile();

    /**
     * The path is spelled "GetOrtherProfile" and must stay that way to reach the endpoint.
     */
    @GET("Account/GetOrtherProfile")
    Call<DataResponse<Profile>> getOtherProfile(@Query("userId") int userId);

    /**
     * Following is a POST with a body, but unfollowUser is a DELETE with userId in the query
     * string, so changes to one do not carry over to the other.
     */
    @POST("Account/FollowerUser")
    Call<DataResponse> followerUser(@Body FollowerUserBody body);

    @GET("Account/TopProfile")
    Call<DataResponse<List<Profile>>> getTopProfiles();

    /**
     * getFollower and getFollowing take the same userId/page/pageSize triple and differ only in
     * path; userId chooses whose list is read.
     */
    @GET("Account/Follower")
    Call<DataResponse<List<Follow>>> getFollower(@Query("userId") int userId,
                                                 @Query("page") int page,
                                                 @Query("pageSize") int pageSize);

    @GET("Account/Following")
    Call<DataResponse<List<Follow>>> getFollowing(@Query("userId") int userId,
                                                  @Query("page") int page,
                                                  @Query("pageSize") int pageSize);

    /**
     * Both login calls decode an Account; they differ only in path and body type (InternalBody
     * here, LoginBody for the external login).
     */
    @POST("Account/Login")
    Call<DataResponse<Account>> loginInternal(@Body InternalBody body);

    @POST("Account/ExternalLogin")
    Call<DataResponse<Account>> loginExternal(@Body LoginBody body);

    @GET("Account/GetSurveyInfo")
    Call<DataResponse<SurveyInfo>> getSurveyInfo();

    /**
     * Sends no arguments and decodes a CheckFillSurveyResponse.
     */
    @GET("Account/IsFillSurvey")
    Call<DataResponse<CheckFillSurveyResponse>> isFillSurvey();

    @DELETE("Account/UnFollow")
    Call<DataResponse> unfollowUser(@Query("userId") int userId);

    /***********Categories/Product API*********/

    @GET("Category/GetAllSubCategoryByCategory")
    Call<DataResponse<List<SubCategory>>> getAllSubCategoryByCategory(@Query("categoryId") int categoryId);

    /**
     * Same path as the one-argument overload, plus an Accept-Language header; Retrofit leaves the
     * header out when languageKey is null.
     */
    @GET("Category/GetAllSubCategoryByCategory")
    Call<DataResponse<List<SubCategory>>> getAllSubCategoryByCategory(@Query("categoryId") int categoryId,
                                                                      @Header("Accept-Language")String languageKey);

    /**
     * The page and pageSize arguments are primitive ints, so both are always sent.
     */
    @GET("Category/GetProductBySubCategory")
    Call<DataResponse<List<Product>>> getProductBySubCategory(@Query("subCategoryId") int subCategoryId,
                                                              @Query("page") int page,
                                                              @Query("pageSize") int pageSize);

    @GET("Category/SearchProductByCategory")
    Call<DataResponse<List<Product>>> searchProductByCategory(@Query("categoryId") int categoryId,
                                                              @Query("productName") String productName,
                                                              @Query("page") int page,
                                                              @Query("pageSize") int pageSize);

    /**
     * subCategoryId and brandId are primitive ints, so this overload always sends them and cannot
     * leave them out; only the four-argument overload sends neither. For example, (3, "lip", 1,
     * 20, 0, 0) sends subCategoryId=0&brandId=0. A null productName is left out of the URL,
     * because Retrofit skips null query values.
     */
    @GET("Category/SearchProductByCategory")
    Call<DataResponse<List<Product>>> searchProductByCategory(@Query("categoryId") int categoryId,
                                                              @Query("productName") String productName,
                                                              @Query("page") int page,
                                                              @Query("pageSize") int pageSize,
                                                              @Query("subCategoryId") int subCategoryId,
                                                              @Query("brandId") int brandId);

    /**
     * Filters by subCategoryId where the overloads above filter by categoryId; the parameters are
     * otherwise in the same order.
     */
    @GET("Category/SearchProductBySubCategory")
    Call<DataResponse<List<Product>>> searchProductBySubCategory(@Query("subCategoryId") int subCategoryId,
                                                                 @Query("productName") String productName,
                                                                 @Query("page") int page,
                                                                 @Query("pageSize") int pageSize);

    /**
     * Sends no userId, while getOtherMineHaveProduct below adds one as its first argument.
     */
    @GET("Product/MineHaveProduct")
    Call<DataResponse<List<Product>>> getMineHaveProduct(@Query("page") int page,
                                                         @Query("pageSize") int pageSize);

    @GET("Product/OtherMineHaveProduct")
    Call<DataResponse<List<Product>>> getOtherMineHaveProduct(@Query("userId") int userId,
                                                              @Query("page") int page,
                                                              @Query("pageSize") int pageSize);

    /**
     * getRatedProduct and getUserProduct declare the same path and the same three query
     * parameters, so for equal arguments they build identical requests.
     */
    @GET("Product/GetUserProduct")
    Call<DataResponse<List<Product>>> getRatedProduct(@Query("userId") int userId,
                                                      @Query("page") int page,
                                                      @Query("pageSize") int pageSize);

    @GET("Product/GetUserProduct")
    Call<DataResponse<List<Product>>> getUserProduct(@Query("userId") int userId,
                                                     @Query("page") int page,
                                                     @Query("pageSize") int pageSize);

    /**
     * A PUT that carries the product's id in the query string and its fields in the body. It
     * decodes a raw DataResponse, while createProduct below decodes a ProductDetail.
     */
    @PUT("Product/UpdateProduct")
    Call<DataResponse> updateProduct(@Query("id") int id, @Body ProductBody productBody);

    @POST("Product/CreateProduct")
    Call<DataResponse<ProductDetail>> createProduct(@Body ProductBody productBody);

    /**
     * The path is spelled "IsAvaibleBarcodeProduct"; the barcode is sent as a URL-encoded query
     * string.
     */
    @GET("Product/IsAvaibleBarcodeProduct")
    Call<DataResponse<Product>> getIsAvailableBarcodeProduct(@Query("barcode") String barcode);

    /**
     * The endpoint is under Category, not Product, and the search text goes out under the query
     * name "nameSearch".
     */
    @GET("Category/SearchProductKeyword")
    Call<DataResponse<List<Product>>> searchProductByName(@Query("nameSearch") String nameSearch,
                                                          @Query("page") int page,
                                                          @Query("pageSize") int pageSize);

    /**
     * haveProduct posts to the Product path with a HaveProductBody, while unMustHaveProduct posts
     * to an Account path with an UnMustHaveBody, so the two sides share neither path prefix nor
     * body type.
     */
    @POST("Product/HaveProduct")
    Call<DataResponse> haveProduct(@Body HaveProductBody body);

    @POST("Account/UnMustHaveProduct")
    Call<DataResponse> unMustHaveProduct(@Body UnMustHaveBody body);

    @POST("Product/ReviewProduct")
    Call<DataResponse> reviewProduct(@Body ReviewBody body);

    /**
     * Same pattern as updateProduct: the review id goes in the query string and the review fields
     * in the body.
     */
    @PUT("Product/UpdateReview")
    Call<DataResponse> updateReview(@Query("id") int id, @Body ReviewBody reviewBody);

    /**
     * includeReplies is sent as the text "true" or "false".
     */
    @GET("Product/GetProductReview")
    Call<DataResponse<List<ProductReview>>> getProductReview(@Query("productId") int productId,
                                                             @Query("page") int page,
                                                             @Query("pageSize") int pageSize,
                                                             @Query("includeReplies") boolean includeReplies);

    /**
     * Here the language header is the first parameter, while IRemoteDataSource's matching overload
     * puts language after pageSize, so map the arguments by name, not by position.
     */
    @GET("Product/GetProductReview")
    Call<DataResponse<List<ProductReview>>> getProductReview(@Header("Accept-Language")String languageKey,
                                                             @Query("productId") int productId,
                                                             @Query("page") int page,
                                                             @Query("pageSize") int pageSize,
                                                             @Query("includeReplies") boolean includeReplies);

    @POST("Product/Reply")
    Call<DataResponse> reviewReply(@Body ReviewReplyBody body);

    @POST("Product/LikeReview")
    Call<DataResponse> likeReview(@Body LikeReviewBody body);

    /**
     * Both feed reads hit Feed paths even though they sit in the product section; getLikeFeed
     * takes no paging arguments, unlike getCommentFeed.
     */
    @GET("Feed/GetLikeFeed")
    Call<DataResponse<List<LikeFeed>>> getLikeFeed(@Query("feedId") int feedId);

    @GET("Feed/GetComment")
    Call<DataResponse<List<CommentFeed>>> getCommentFeed(@Query("feedId") int feedId,
                                                         @Query("page") int page,
                                                         @Query("pageSize") int pageSize);

    /**
     * Decodes the same ProductDetail payload that createProduct returns.
     */
    @GET("Product/ProductDetails")
    Call<DataResponse<ProductDetail>> getProductDetail(@Query("productId") int productId);

    // Get affiliate links for a product
    @GET("Affiliate/GetProductLinks")
    Call<DataResponse<List<AffiliateLink>>> getAffiliateLinks(@Query("productId") int productId,
                                                              @Query("currency") String currency);

    /***********Beauty Feed API*********/

    @POST("Feed/LikeFeed")
    Call<DataResponse> likeFeed(@Body FeedBody body);

    /**
     * Uses its own CommentFeedBody, while likeFeed and shareFeed share FeedBody.
     */
    @POST("Feed/CommentFeed")
    Call<DataResponse> commentFeed(@Body CommentFeedBody body);

    /**
     * Sends the same FeedBody type as likeFeed, so only the path separates a share from a like.
     */
    @POST("Feed/ShareFeed")
    Call<DataResponse> shareFeed(@Body FeedBody body);

    /**
     * The language header is the last parameter here, unlike getProductReview's header overload.
     */
    @GET("Feed/GetAllBeautyFeed")
    Call<DataResponse<List<Feed>>> getAllBeautyFeed(@Query("page") int page, @Query("pageSize") int pageSize, @Header("Accept-Language")String languageKey);

    /**
     * This overload and the next send the same id query to the same path; only this one adds
     * Accept-Language.
     */
    @GET("Feed/GetById")
    Call<DataResponse<Feed>> getBeautyFeed(@Query("id")int id, @Header("Accept-Language")String languageKey);

    @GET("Feed/GetById")
    Call<DataResponse<Feed>> getBeautyFeed(@Query("id")int id);


    /***********Brand API*********/

    @GET("Brand/GetBrand")
    Call<DataResponse<List<Brand>>> getBrand(@Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * Takes no paging arguments, unlike getBrand, so the server decides how many brands come back.
     */
    @GET("Brand/GetAllBrand")
    Call<DataResponse<List<Brand>>> getAllBrand();

    /**
     * brandKey is the search text and is URL-encoded into the query string.
     */
    @GET("Brand/SearchBrand")
    Call<DataResponse<List<Brand>>> searchBrand(@Query("brandKey") String brandKey,
                                          @Query("page") int page,
                                          @Query("pageSize") int pageSize);

    /**
     * favoriteBrand and unFavorite send the same FavoriteBrandBody type, so only the path chooses
     * between adding and removing.
     */
    @POST("Brand/FavoriteBrand")
    Call<DataResponse> favoriteBrand(@Body FavoriteBrandBody body);

    @POST("Brand/UnFavoriteBrand")
    Call<DataResponse> unFavorite(@Body FavoriteBrandBody body);

    /**
     * userId picks whose favorites are listed.
     */
    @GET("Brand/GetFavoriteBrand")
    Call<DataResponse<List<Brand>>> getFavoriteBrand(@Query("userId") int userId,
                                               @Query("page") int page,
                                               @Query("pageSize") int pageSize);

    /**
     * Despite the method name, the path is Brand/Page and the payload is a BrandPage.
     */
    @GET("Brand/Page")
    Call<DataResponse<BrandPage>> getProductBrand(@Query("id") int id);

    /***********Nyeste API*********/
    @POST("Nyeste/Like")
    Call<DataResponse> likeNyeste(@Body NyesteBody body);

    /**
     * Sends the same NyesteBody type as likeNyeste; only the path differs.
     */
    @POST("Nyeste/Share")
    Call<DataResponse> shareNyeste(@Body NyesteBody body);

    /**
     * Paged like the other list calls, with page and pageSize always sent.
     */
    @GET("Nyeste/RecentRatedProduct")
    Call<DataResponse<List<RecentRatedProduct>>> getRecentRatedProduct(@Query("page") int page,
                                                                       @Query("pageSize") int pageSize);

    /***********Session/Submission API*********/

    @GET("Session/Id")
    Call<DataResponse<Ping>> getSession(@Query("deviceId") String deviceId);

    /**
     * Declared with a raw DataResponse, so no payload type is given to the converter.
     */
    @POST("Session/Submit")
    Call<DataResponse> submitSession(@Body SessionSubmitBody body);


    /***********Report API*********/
    @GET("Report/Reasons")
    Call<DataResponse<List<ReportReason>>> getReasons(@Query("lang") String lang);

    /**
     * The body type is SubmitReportBody; the reasons list above is requested with a lang query
     * rather than an Accept-Language header.
     */
    @POST("Report/Submit")
    Call<DataResponse> submitReport(@Body SubmitReportBody body);

    /***********Notification API*********/

    @POST("notification/addplayerid")
    Call<DataResponse> addPlayerId(@Body PlayerBody body);

    /**
     * addPlayerId and removePlayerId send the same PlayerBody type, so only the path decides
     * whether the id is added or removed.
     */
    @POST("notification/removeplayerid")
    Call<DataResponse> removePlayerId(@Body PlayerBody body);

    /**
     * Date is passed as a String and sent as given, under the capitalized query names "Date" and
     * "Count", so the caller is responsible for its format.
     */
    @GET("notification/getinbox")
    Call<DataResponse<List<Inbox>>> getInbox(@Header("Accept-Language") String languageKey,
                                             @Query("Date") String date,
                                             @Query("Count") int count);
}
