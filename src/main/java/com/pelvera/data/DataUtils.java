package com.pelvera.data;

/**
 * Process-wide values shared between screens and the data layer. The Strings start non-null
 * because callers read them before any screen sets them.
 */
public class DataUtils {

    /**
     * Access token of the signed-in user; ApiClient sends it with every request. Empty when
     * signed out.
     */
    public static String AUTH_TOKEN = "";

    /**
     * Name of the brand whose product page was opened last; brand replies show it.
     */
    public static String BrandName = "";

    /**
     * Language chosen on the language screen; starts as PreferenceHelper's default code.
     */
    public static String currentLanguage = "EN";

    /**
     * The language the beauty feed was last loaded with; empty until the first load.
     */
    public static String previousLanguage = "";
}
