/*
 * Stores app settings, login data, pending redirect targets and the last session error as
 * key-value pairs in one private SharedPreferences file, reached through a lazily built
 * process-wide instance. Each setter writes a single key with apply, so the next getter sees the
 * value at once while the disk write happens in the background. Each getter supplies its own
 * default for a missing key: the int helper yields -1, the boolean helper false, and several
 * getters pass explicit values such as true, 0, "EN" or "GBP".
 */
package com.pelvera.data.source.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

    /**
     * Name of the preferences file that holds every key below.
     */
    private static final String NAME = "pelvera";
    /**
     * Key strings; renaming one leaves values saved under the old key unreadable through this
     * class.
     */
    private static final String FIRST_LOGIN = "firstlogin";
    private static final String TOKEN = "token";
    private static final String USER_ID = "userId";
    private static final String USER_NAME = "username";
    private static final String USER_AVATAR = "avatar";
    private static final String IS_WALKTHROUGH_SHOWN = "IsWalkThroughShown";
    private static final String HAS_SELECTED_LANGUAGE = "HAS_SELECTED_LANGUAGE";
    private static final String IS_LANGUAGE_SELECTION_SHOWN = "IS_LANGUAGE_SELECTION_SHOWN";
    private static final String CURRENCY_CODE = "CURRENCY_CODE";
    private static final String LANGUAGE_CODE = "LANGUAGE_CODE";
    private static final String SHOULD_TRANSLATE_REVIEW = "SHOULD_TRANSLATE_REVIEW";
    private static final String SHOULD_REDIRECT_TO_INBOX = "SHOULD_REDIRECT_TO_INBOX";
    private static final String SHOULD_REDIRECT_TO_PRODUCT_PAGE = "SHOULD_REDIRECT_TO_PRODUCT_PAGE";
    private static final String SHOULD_REDIRECT_TO_OTHER_USER_PROFILE_PAGE = "SHOULD_REDIRECT_TO_OTHER_USER_PROFILE_PAGE";
    private static final String REDIRECT_PRODUCT_ID = "REDIRECT_PRODUCT_ID";
    private static final String REDIRECT_OTHER_USER_PROFILE_ID = "REDIRECT_OTHER_USER_PROFILE_ID";
    private static final String LAST_LOGIN_METHOD = "LAST_LOGIN_METHOD";
    private static final String HAS_NOT_REQUESTED_UPDATE_LANGUAGE_TO_SERVER = "HAS_NOT_REQUESTED_UPDATE_LANGUAGE_TO_SERVER";
    private static final String SHOULD_REDIRECT_TO_COMMENT = "SHOULD_REDIRECT_TO_COMMENT";
    private static final String REDIRECT_COMMENT_ID = "REDIRECT_COMMENT_ID";
    private static final String REDIRECT_COMMENT_REPLY_ID = "REDIRECT_COMMENT_REPLY_ID";
    private static final String PROFILE_LAST_MODIFIED = "PROFILE_LAST_MODIFIED";
    private static final String IS_ACTIVITY_STARTED = "IS_ACTIVITY_STARTED";
    private static final String SESSION_LAST_STACK_TRACE = "SESSION_LAST_STACK_TRACE";
    private static final String SESSION_LAST_ERROR_MESSAGE = "SESSION_LAST_ERROR_MESSAGE";
    private static final String SESSION_LAST_ERROR_DATE = "SESSION_LAST_ERROR_DATE";
    private static final String HAS_UNREAD_NOTIFICATIONS = "HAS_UNREAD_NOTIFICATIONS";


    /**
     * Opened once in the constructor and shared by every accessor.
     */
    private SharedPreferences mSharePreferences;

    /**
     * Built on the first getInstance call and kept for the life of the process.
     */
    private static PreferenceHelper mInstance;

    /**
     * Uses the application context so the singleton holds no Activity; MODE_PRIVATE limits the
     * file to this app.
     */
    private PreferenceHelper(Context context) {
        mSharePreferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads calling at once cannot build two instances; only the first
     * caller's context is used, and later arguments are ignored.
     */
    public static synchronized PreferenceHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PreferenceHelper(context);
        }
        return mInstance;
    }

    /**
     * apply updates the in-memory map immediately and writes to disk later, without reporting
     * failure.
     */
    private void putString(String key, String value) {
        mSharePreferences.edit().putString(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        mSharePreferences.edit().putBoolean(key, value).apply();
    }

    private void putInt(String key, int value) {
        mSharePreferences.edit().putInt(key, value).apply();
    }

    /**
     * A key that was never written reads as -1, so each redirect id getter reports -1 until an id
     * is stored.
     */
    private int getInt(String key) {
        return mSharePreferences.getInt(key, -1);
    }

    /**
     * A missing key reads as false.
     */
    private boolean getBoolean(String key) {
        return mSharePreferences.getBoolean(key, false);
    }



    /**
     * Does the same edit-and-apply as putBoolean, written out inline.
     */
    public void setFirstLogin(boolean isFirstLogin){
        SharedPreferences.Editor editor = mSharePreferences.edit();
        editor.putBoolean(FIRST_LOGIN, isFirstLogin);
        editor.apply();
    }

    public void setLastLoginMethod(String method){
        putString(LAST_LOGIN_METHOD, method);
    }

    /**
     * Returns an empty string when no login method has been saved.
     */
    public String getLastLoginMethod(){
        return mSharePreferences.getString(LAST_LOGIN_METHOD, "");
    }

    /**
     * Defaults to true, so a fresh install counts as a first login until setFirstLogin(false) is
     * stored.
     */
    public boolean getFirstLogin(){
        return mSharePreferences.getBoolean(FIRST_LOGIN, true);
    }

    public void setToken(String token){
        putString(TOKEN, token);
    }

    /**
     * Returns an empty string, not null, when no token is stored; passing null to setToken removes
     * the key, so this default comes back.
     */
    public String getToken(){
        return mSharePreferences.getString(TOKEN, "");
    }

    public void setUserId(int userId){
        SharedPreferences.Editor editor = mSharePreferences.edit();
        editor.putInt(USER_ID, userId);
        editor.apply();
    }

    /**
     * Returns 0 when no id is stored, unlike the redirect ids, which default to -1.
     */
    public int getUserId(){
        return mSharePreferences.getInt(USER_ID, 0);
    }

    public void setWalkthrough(boolean isWalkthroughShown){
        SharedPreferences.Editor editor = mSharePreferences.edit();
        editor.putBoolean(IS_WALKTHROUGH_SHOWN, isWalkthroughShown);
        editor.apply();
    }

    public boolean getIsWalkthroughShown(){
        return mSharePreferences.getBoolean(IS_WALKTHROUGH_SHOWN, false);
    }

    public void setHasLanguageSelected(boolean hasLanguageSelected){
        SharedPreferences.Editor editor = mSharePreferences.edit();
        editor.putBoolean(HAS_SELECTED_LANGUAGE, hasLanguageSelected);
        editor.apply();
    }

    public boolean getHasLanguageSelected(){
        return mSharePreferences.getBoolean(HAS_SELECTED_LANGUAGE, false);
    }

    public void setLanguageSelectionShown(boolean isShown){
        SharedPreferences.Editor editor = mSharePreferences.edit();
        editor.putBoolean(IS_LANGUAGE_SELECTION_SHOWN, isShown);
        editor.apply();
    }

    public boolean getIsLanguageSelectionShown(){
        return mSharePreferences.getBoolean(IS_LANGUAGE_SELECTION_SHOWN, false);
    }

    public void setLanguageCode(String code) {
        SharedPreferences.Editor editor = mSharePreferences.edit();
        editor.putString(LANGUAGE_CODE, code);
        editor.apply();
    }

    /**
     * Returns "EN" until a language code is saved.
     */
    public String getLanguageCode(){
        return mSharePreferences.getString(LANGUAGE_CODE, "EN");
    }

    public void setCurrencyCode(String code) {
        SharedPreferences.Editor editor = mSharePreferences.edit();
        editor.putString(CURRENCY_CODE, code);
        editor.apply();
    }

    public void setShouldTranslateReview (boolean shouldTranslateReview){
        SharedPreferences.Editor editor = mSharePreferences.edit();
        editor.putBoolean(SHOULD_TRANSLATE_REVIEW, shouldTranslateReview);
        editor.apply();
    }

    public boolean getShouldTranslateReview(){
        return mSharePreferences.getBoolean(SHOULD_TRANSLATE_REVIEW, false);
    }

    /**
     * Returns "GBP" until a currency code is saved.
     */
    public String getCurrencyCode(){
        return mSharePreferences.getString(CURRENCY_CODE, "GBP");
    }

    public void setUserName(String userName){
        putString(USER_NAME, userName);
    }

    /**
     * Returns "User" until a name is saved.
     */
    public String getUserName(){
        return mSharePreferences.getString(USER_NAME, "User");
    }

    public void setUserAvatar(String avatar){
        putString(USER_AVATAR, avatar);
    }

    /**
     * The default is the four-letter string "null", not a null reference, so a missing avatar
     * reads as that text.
     */
    public String getAvatar(){
        return mSharePreferences.getString(USER_AVATAR, "null");
    }

    public void setShouldRedirectToInbox(boolean value){
        putBoolean(SHOULD_REDIRECT_TO_INBOX, value);
    }

    public boolean shouldRedirectToInbox(){
        return getBoolean(SHOULD_REDIRECT_TO_INBOX);
    }

    /**
     * The flag and the product id are separate keys, so setting this flag stores no id;
     * getRedirectProductId gives -1 until setRedirectProductId is called.
     */
    public void setShouldRedirectToProductPage(boolean value){
        putBoolean(SHOULD_REDIRECT_TO_PRODUCT_PAGE, value);
    }

    public boolean shouldRedirectToProductPage(){
        return getBoolean(SHOULD_REDIRECT_TO_PRODUCT_PAGE);
    }

    public void setRedirectProductId(int productId){
        putInt(REDIRECT_PRODUCT_ID,productId);
    }

    public int getRedirectProductId(){
       return getInt(REDIRECT_PRODUCT_ID);
    }

    public void setHasNotRequestedUpdateLanguageToServer(boolean value){
        putBoolean(HAS_NOT_REQUESTED_UPDATE_LANGUAGE_TO_SERVER, value);
    }

    /**
     * Reads false when the key was never set, so it is true only after
     * setHasNotRequestedUpdateLanguageToServer(true).
     */
    public boolean hasNotRequestedUpdateLanguageToServer(){
        return getBoolean(HAS_NOT_REQUESTED_UPDATE_LANGUAGE_TO_SERVER);
    }

    public void setShouldRedirectToOtherUserProfilePage(boolean value){
        putBoolean(SHOULD_REDIRECT_TO_OTHER_USER_PROFILE_PAGE, value);
    }

    public boolean shouldRedirectToOtherUserProfilePage(){
        return getBoolean(SHOULD_REDIRECT_TO_OTHER_USER_PROFILE_PAGE);
    }

    /**
     * Pairs with the comment id and reply id keys, which are written separately and read -1 when
     * absent.
     */
    public void setShouldRedirectToComment(boolean value){
        putBoolean(SHOULD_REDIRECT_TO_COMMENT, value);
    }

    public boolean shouldRedirectToComment(){
        return getBoolean(SHOULD_REDIRECT_TO_COMMENT);
    }

    public void setRedirectOtherUserProfileId(int value){
        putInt(REDIRECT_OTHER_USER_PROFILE_ID,value);
    }

    public int getRedirectOtherUserProfileId(){
        return getInt(REDIRECT_OTHER_USER_PROFILE_ID);
    }

    public void setRedirectCommentId(int value){
        putInt(REDIRECT_COMMENT_ID,value);
    }

    public int getRedirectCommentId(){
        return getInt(REDIRECT_COMMENT_ID);
    }

    public void setRedirectCommentReplyId(int value){
        putInt(REDIRECT_COMMENT_REPLY_ID,value);
    }

    public int getRedirectCommentReplyId(){
        return getInt(REDIRECT_COMMENT_REPLY_ID);
    }

    /**
     * Kept as an opaque string that reads empty when never saved.
     */
    public void setProfileLastModified(String value){
        putString(PROFILE_LAST_MODIFIED,value);
    }

    public String getProfileLastModified(){
        return mSharePreferences.getString(PROFILE_LAST_MODIFIED, "");
    }

    public void setIsActivityStarted(boolean value){
        putBoolean(IS_ACTIVITY_STARTED, value);
    }

    /**
     * Reads the key directly with the same false default that getBoolean would give.
     */
    public boolean isActivityStarted(){
        return mSharePreferences.getBoolean(IS_ACTIVITY_STARTED, false);
    }

    /**
     * The stack trace, message and date keys are each written by their own apply call, so they are
     * not updated as one unit.
     */
    public void setSessionLastStackTrace(String value){
        putString(SESSION_LAST_STACK_TRACE,value);
    }

    public String getSessionLastStackTrace(){
        return mSharePreferences.getString(SESSION_LAST_STACK_TRACE, "");
    }

    public void setSessionLastErrorMessage(String value){
        putString(SESSION_LAST_ERROR_MESSAGE,value);
    }

    public String getSessionLastErrorMessage(){
        return mSharePreferences.getString(SESSION_LAST_ERROR_MESSAGE, "");
    }

    public void setSessionLastErrorDate(String value){
        putString(SESSION_LAST_ERROR_DATE,value);
    }

    public String getSessionLastErrorDate(){
        return mSharePreferences.getString(SESSION_LAST_ERROR_DATE, "");
    }

    /**
     * Reads false until set.
     */
    public void setHasUnreadNotifications(boolean value){
        putBoolean(HAS_UNREAD_NOTIFICATIONS, value);
    }

    public boolean hasUnreadNotifications(){
        return getBoolean(HAS_UNREAD_NOTIFICATIONS);
    }

}
