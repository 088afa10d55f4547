package com.meta.config;

/**
 * The build's configuration values. The base URLs are settings, not constants: the start and the
 * tests point them at the backend they run against (on this machine, the stand-in in stubs/). A
 * request picks one of them by its "URL:&lt;field name&gt;" header (see HttpInitialize).
 */
public class LibBuildConfig {

    public static boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.meta.box";
    public static final String APP_PACKAGE_NAME = "com.meta.box";
    public static final String APP_NAME = "MetaBox";
    public static final boolean IS_GLOBAL = false;
    /** The build's version, as the plugin component's BuildConfig gives it (the manifest says the same). */
    public static final int META_VERSION_CODE = com.meta.delegate.component.plugin.BuildConfig.VERSION_CODE;
    public static final String META_VERSION_NAME = com.meta.delegate.component.plugin.BuildConfig.VERSION_NAME;
    public static final String SERVER = "release";
    public static final String ACTION_MPG_SCANPAY_BACK = APP_PACKAGE_NAME + ".mpg.scanpay.back";

    public static String BASE_URL = "http://localhost:8080/";
    public static String BASE_URL_NEW = BASE_URL;
    public static String BASE_BUY_LIVE_URL = BASE_URL;
    public static String ANALYTICS_MONITOR_BASE = BASE_URL;
    public static String BASE_CITY_JSON_URL = BASE_URL;
    public static String BASE_EASY_MOCK_URL = BASE_URL;
    public static String MOCK_URL = BASE_URL;
    public static String BASE_MODS_URL = BASE_URL + "mods";
    public static String BASE_GAME_DETAIL_CDN_URL = BASE_URL + "cdn/";
    /** The CDN folder of the home feed's fallback list (def_rec_games2.json). */
    public static String REC_GAMES_CDN_URL = "https://cdn.games.example/";
    public static String WEB_BASE_URL = BASE_URL + "web/";
    public static String WEB_GAME_URL = BASE_URL + "webgame/";
    public static String URL_PINSERT_MORE = "pinsert/more.html";
    public static String USER_PROTOCOL = WEB_BASE_URL + "protocol/user.html";
    public static String PERSONAL_PROTOCOL = WEB_BASE_URL + "protocol/personal.html";
    public static String USER_UPLOAD_FILE_URL = BASE_URL + "upload/user";
    /** The object storage (OSS) that the uploads go to, and the service that signs each upload (signature/get). */
    public static String OSS_ENDPOINT = "https://oss-cn-beijing.aliyuncs.com";
    public static String OSS_SIGNATURE_URL = "https://oss-cdn-management.example/ali/";
    public static String COMMUNITY_UPLOAD_FILE_URL = BASE_URL + "upload/community";
    /** The outside relevancy API the search page asks for words related to what is typed (SearchApi.getSearchRelevancy). */
    public static String SEARCH_RELEVANCY_URL = BASE_URL + "search/relevancy";
    /** The CDN that the games' full blacklist (Blacklist.download) comes from. */
    public static String BLACKLIST_CDN_URL = "https://cdn.gamebox.example/";
    /** The game ads' config host (ConfigSyncer). */
    public static String AD_CONFIG_URL = "https://www.adconfig.example/";
    /** The A/B SDK's config and into-group requests (SdkCore's AbConfig.HttpConfig). */
    public static String AB_CONFIG_URL = BASE_URL + "abtest/config";
    public static String AB_INTO_GROUP_URL = BASE_URL + "abtest/intoGroup";

    /** Ids of the outside SDKs; their stand-ins take any value. */
    public static final String TEA_APP_ID = "0";
    public static final String UMENG_APP_KEY = "";
    public static final String GETUI_APP_ID = "";
    public static final String QQ_APP_ID = "";
    public static final String WX_APP_ID = "";
    public static final String TD_APP_KEY = "";
    public static final String REYUN_APP_ID = "";

    /** Points every base URL at one backend, e.g. "http://127.0.0.1:41234/". */
    public static void setBackend(String baseUrl) {
        BASE_URL = BASE_URL_NEW = BASE_BUY_LIVE_URL = ANALYTICS_MONITOR_BASE = baseUrl;
        BASE_CITY_JSON_URL = BASE_EASY_MOCK_URL = MOCK_URL = baseUrl;
        BASE_MODS_URL = baseUrl + "mods";
        BASE_GAME_DETAIL_CDN_URL = REC_GAMES_CDN_URL = baseUrl + "cdn/";
        WEB_BASE_URL = baseUrl + "web/";
        WEB_GAME_URL = baseUrl + "webgame/";
        USER_PROTOCOL = WEB_BASE_URL + "protocol/user.html";
        PERSONAL_PROTOCOL = WEB_BASE_URL + "protocol/personal.html";
        // The storage by host name, as a bucket's own domain: OSS addresses a bucket given by IP
        // through a configured Host header (ipWithHeader), which the uploads don't set. The stand-in
        // keeps each file by its object key and serves it there.
        OSS_ENDPOINT = baseUrl.replace("//127.0.0.1:", "//localhost:");
        USER_UPLOAD_FILE_URL = COMMUNITY_UPLOAD_FILE_URL = baseUrl;
        OSS_SIGNATURE_URL = baseUrl + "ali/";
        SEARCH_RELEVANCY_URL = baseUrl + "search/relevancy";
        BLACKLIST_CDN_URL = baseUrl + "cdn/";
        AD_CONFIG_URL = baseUrl;
        AB_CONFIG_URL = baseUrl + "abtest/config";
        AB_INTO_GROUP_URL = baseUrl + "abtest/intoGroup";
    }
}
