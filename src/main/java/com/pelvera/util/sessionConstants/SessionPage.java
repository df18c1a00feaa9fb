package com.pelvera.util.sessionConstants;

/**
 * Pages recorded in the session log. The id is the one stored in the local database; the common
 * page id is the one the server knows the page by. BaseActivity_Fragment is the placeholder for
 * "no page" (the source of the first page, and the target, which is never set): both its ids are 0.
 */
public enum SessionPage {
    /**
     * Both ids are 0, the value of an unset int. So a source or target that was never recorded
     * resolves to this placeholder.
     */
    BaseActivity_Fragment(0, 0),
    SplashScreenActivity(1, 1),
    SignInActivity(2, 2),
    LoginFragment(3, 3),
    ForgotPasswordFragment(4, 4),
    ResetPasswordFragment(5, 5),
    HomeTabActivity(6, 6),
    EditProfileActivity(7, 7),
    LikeActivity(8, 8),
    FeedsFragment(9, 9),
    BeautyFeedFragment(10, 10),
    BeautyFeedDetailFragment(11, 11),
    NyesteFragment(12, 12),
    TopProfileFragment(13, 13),
    BrandFragment(14, 14),
    GroupNameFragment(15, 15),
    SubCategoryListFragment(16, 16),
    ProductListFragment(17, 17),
    SearchProductListFragment(18, 18),
    ProductDetailFragment(19, 19),
    RatingFragment(20, 20),
    CreateProductFragment(21, 21),
    ImageSelectFragment(22, 22),
    ScannerFragment(23, 23),
    ProfileFragment(24, 24),
    FollowFragment(25, 25),
    NotificationMessageFragment(26, 26),
    NotificationArticleFragment(27, 27);

    /**
     * id and commonPageId agree for every page today but are read separately. Keep both when one
     * numbering changes.
     */
    private final int id;
    private final int commonPageId;

    SessionPage(int id, int commonPageId) {
        this.id = id;
        this.commonPageId = commonPageId;
    }

    public int getId() {
        return id;
    }

    public int getCommonPageId() {
        return commonPageId;
    }

    /**
     * Id 0 gives the BaseActivity_Fragment placeholder, as do unknown ids.
     */
    public static SessionPage getPageById(int id) {
        // The lookup goes by the local id only. Passing a common page id from the server here
        // matches only while the two numberings agree.
        for (SessionPage page : values()) {
            if (page.id == id)
                return page;
        }
        return BaseActivity_Fragment;
    }
}
