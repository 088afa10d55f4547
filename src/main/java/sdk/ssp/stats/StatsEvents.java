/*
 * Builds one analytics event per SDK milestone and hands it to StatsReporter.postAsync, which
 * sends it in the background. Each method fills a fresh HashMap with a numeric stats_type and a
 * string kind, then adds the fields of that event. The 1000-range codes cover SDK setup, strategy
 * fetch and load bookkeeping, the 2000-range codes cover a single ad from load to reward, and the
 * 3000-range codes cover wrapper setup. Ad events go through reportWithAd, which copies the ad's
 * details in via fillAdInfo before posting. No state is kept between calls.
 */
package sdk.ssp.stats;

import com.meta.android.jerry.protocol.ad.BaseAd;
import com.meta.android.jerry.protocol.base.AdErrorBuilder;
import com.meta.android.sdk.common.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import ad.config.AdConfig;

public final class StatsEvents {

    public static void reportSdkInit() {
        // A new map is built on every call because postAsync later merges the common fields into
        // this same map on a worker thread, so a shared map would collect fields from several
        // events.
        Map<String, Object> map = new HashMap<>();
        map.put("stats_type", 1000);
        map.put("kind", "ssp_sdk_init");
        StatsReporter.postAsync(map);
    }

    public static void reportGetStrategyFail() {
        Map<String, Object> map = new HashMap<>();
        map.put("stats_type", 1003);
        map.put("kind", "ssp_get_client_strategy_fail");
        StatsReporter.postAsync(map);
    }

    /**
     * Nothing is posted when adConfig is null; no failure event is sent in that case either.
     */
    public static void reportGetStrategySuccess(AdConfig adConfig, String getStrategyType) {
        if (adConfig != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("stats_type", 1002);
            map.put("kind", "ssp_get_client_strategy_success");
            map.put("get_strategy_type", getStrategyType);
            // ad_strategy carries the config's JSON text, or an empty string when toJson returns
            // null.
            map.put("ad_strategy", adConfig.toJson() != null ? adConfig.toJson().toString() : "");
            StatsReporter.postAsync(map);
        }
    }

    public static void reportActivatePos(String activatePosArray) {
        Map<String, Object> map = new HashMap<>();
        map.put("stats_type", 1004);
        map.put("kind", "ssp_activate_pos");
        // A null array string is sent as an empty string rather than being left out.
        map.put("activate_pos_array", StringUtil.handleNullToEmptyString(activatePosArray));
        StatsReporter.postAsync(map);
    }

    public static void reportPerload(int adLibType, int pos, int count, boolean isAutoLoad) {
        Map<String, Object> map = new HashMap<>();
        map.put("stats_type", 1006);
        map.put("kind", "ssp_perload");
        map.put("pos", pos);
        map.put("count", count);
        map.put("ad_lib_type", adLibType);
        // The boolean reaches the server as the text "true" or "false", because StatsReporter
        // turns every value into a string before upload.
        map.put("is_auto_load", isAutoLoad);
        StatsReporter.postAsync(map);
    }

    public static void reportLoad(int adLibType, int pos, int count) {
        Map<String, Object> map = new HashMap<>();
        // The stats_type codes in this group do not follow method order: load is 1008, received
        // 1009, finished 1010, task start 1011, task finished 1012, finished-loaders status 1013
        // and round finished 1014.
        map.put("stats_type", 1008);
        map.put("kind", "ssp_load");
        map.put("pos", pos);
        map.put("count", count);
        map.put("ad_lib_type", adLibType);
        StatsReporter.postAsync(map);
    }


    public static void reportLoadTaskStart(int adLibType, int pos, int count) {
        Map<String, Object> map = new HashMap<>();
        map.put("stats_type", 1011);
        map.put("kind", "ssp_load_task_start");
        map.put("pos", pos);
        map.put("count", count);
        map.put("ad_lib_type", adLibType);
        StatsReporter.postAsync(map);
    }

    public static void reportLoadReceived(int adLibType, int pos, int count) {
        Map<String, Object> map = new HashMap<>();
        map.put("stats_type", 1009);
        map.put("kind", "ssp_load_received");
        map.put("pos", pos);
        map.put("count", count);
        map.put("ad_lib_type", adLibType);
        StatsReporter.postAsync(map);
    }

    public static void reportFinishedLoadersStatus(int adLibType, int pos, int count) {
        Map<String, Object> map = new HashMap<>();
        map.put("stats_type", 1013);
        map.put("kind", "ssp_load_finished_loaders_status");
        map.put("pos", pos);
        map.put("ad_lib_type", adLibType);
        // The count argument is sent under ad_loaders_inventory instead of count; uploadStats also
        // prints this key in its debug line.
        map.put("ad_loaders_inventory", count);
        StatsReporter.postAsync(map);
    }

    public static void reportLoadFinished(int adLibType, int pos, int count, AdErrorBuilder errorBuilder) {
        Map<String, Object> map = new HashMap<>();
        map.put("stats_type", 1010);
        map.put("kind", "ssp_load_finished");
        map.put("pos", pos);
        map.put("count", count);
        map.put("ad_lib_type", adLibType);
        // errorBuilder must be non-null, because its code and message are read directly.
        map.put("error_code", errorBuilder.getCode());
        map.put("error_msg", errorBuilder.getMessage());
        StatsReporter.postAsync(map);
    }

    public static void reportLoadTaskFinished(int adLibType, int pos, int count, String tag) {
        Map<String, Object> map = new HashMap<>();
        map.put("stats_type", 1012);
        map.put("kind", "ssp_load_task_finished");
        map.put("pos", pos);
        map.put("count", count);
        map.put("ad_lib_type", adLibType);
        StatsReporter.postAsync(map);
    }

    public static void reportLoadRoundTaskFinished(int adLibType, int pos, int adCount, int count, String tag) {
        Map<String, Object> map = new HashMap<>();
        map.put("stats_type", 1014);
        map.put("kind", "ssp_load_round_task_finished");
        map.put("pos", pos);
        // Two separate counts are sent here: adCount goes under ad_count and count goes under
        // count.
        map.put("ad_count", adCount);
        map.put("count", count);
        map.put("ad_lib_type", adLibType);
        StatsReporter.postAsync(map);
    }

    /**
     * Requires a non-null ad with non-null getAdInfo(); otherwise the exception is thrown on the
     * caller's thread before anything is posted. The ad's own getPos() supplies pos. isExpired and
     * the price are read now, at call time, not when the upload runs.
     */
    public static void fillAdInfo(Map<String, Object> map, BaseAd ad, int adLibType) {
        map.put("ad_provider", ad.getAdInfo().getProvider());
        map.put("ad_unit_id", ad.getAdInfo().getUnitId());
        map.put("ad_type", ad.getAdInfo().getType());
        map.put("ad_lib_type", adLibType);
        map.put("ad_price", ad.getPrice());
        map.put("ad_expired", ad.isExpired());
        map.put("ad_expire_time", ad.getExpireTime());
        map.put("pos", ad.getPos());
        map.put("ad_id", ad.getId());
    }

    public static void reportAdLoad(BaseAd ad, int adLibType) {
        Map<String, Object> map = new HashMap<>();
        map.put("stats_type", 2000);
        map.put("kind", "ssp_ad_load");
        StatsEvents.reportWithAd(map, ad, adLibType);
    }

    public static void reportAdLoadSuccess(BaseAd ad, int adLibType) {
        Map<String, Object> map = new HashMap<>();
        map.put("stats_type", 2001);
        map.put("kind", "ssp_ad_load_success");
        StatsEvents.reportWithAd(map, ad, adLibType);
    }

    public static void reportAdLoadError(BaseAd ad, int errorCode, String adErrorMsg, int adLibType) {
        Map<String, Object> map = new HashMap<>();
        map.put("stats_type", 2002);
        map.put("kind", "ssp_ad_load_error");
        // The error fields are added before reportWithAd runs, and fillAdInfo writes none of these
        // keys, so both fields survive into the posted map.
        map.put("error_code", errorCode);
        map.put("error_msg", adErrorMsg);
        StatsEvents.reportWithAd(map, ad, adLibType);
    }

    public static void reportAdCached(BaseAd ad, int adLibType) {
        Map<String, Object> map = new HashMap<>();
        map.put("stats_type", 2003);
        map.put("kind", "ssp_ad_cached");
        StatsEvents.reportWithAd(map, ad, adLibType);
    }

    public static void reportAdShow(BaseAd ad, int adLibType) {
        Map<String, Object> map = new HashMap<>();
        map.put("stats_type", 2004);
        map.put("kind", "ssp_ad_show");
        StatsEvents.reportWithAd(map, ad, adLibType);
    }

    public static void reportAdShowClick(BaseAd ad, int adLibType) {
        Map<String, Object> map = new HashMap<>();
        map.put("stats_type", 2006);
        map.put("kind", "ssp_ad_show_click");
        StatsEvents.reportWithAd(map, ad, adLibType);
    }

    public static void reportAdShowError(BaseAd ad, int errorCode, String adErrorMsg, int adLibType) {
        Map<String, Object> map = new HashMap<>();
        map.put("stats_type", 2009);
        map.put("kind", "ssp_ad_show_error");
        map.put("error_code", errorCode);
        map.put("error_msg", adErrorMsg);
        StatsEvents.reportWithAd(map, ad, adLibType);
    }

    public static void reportAdShowSkip(BaseAd ad, int adLibType) {
        Map<String, Object> map = new HashMap<>();
        // Skip uses 2005 and close uses 2008, with complete at 2007 and show error at 2009, so the
        // codes here do not follow the order of the methods.
        map.put("stats_type", 2005);
        map.put("kind", "ssp_ad_show_skip");
        StatsEvents.reportWithAd(map, ad, adLibType);
    }

    public static void reportAdShowClose(BaseAd ad, int adLibType) {
        Map<String, Object> map = new HashMap<>();
        map.put("stats_type", 2008);
        map.put("kind", "ssp_ad_show_close");
        StatsEvents.reportWithAd(map, ad, adLibType);
    }

    public static void reportAdShowComplete(BaseAd ad, int adLibType) {
        Map<String, Object> map = new HashMap<>();
        map.put("stats_type", 2007);
        map.put("kind", "ssp_ad_show_complete");
        StatsEvents.reportWithAd(map, ad, adLibType);
    }

    public static void reportAdReward(BaseAd ad, int adLibType) {
        Map<String, Object> map = new HashMap<>();
        map.put("stats_type", 2012);
        map.put("kind", "ssp_ad_reward");
        StatsEvents.reportWithAd(map, ad, adLibType);
    }

    public static void reportAdExpired(BaseAd ad, int adLibType) {
        Map<String, Object> map = new HashMap<>();
        map.put("stats_type", 2010);
        map.put("kind", "ssp_ad_expired");
        StatsEvents.reportWithAd(map, ad, adLibType);
    }

    public static void reportAppInvokeShow(BaseAd ad, int adLibType) {
        Map<String, Object> map = new HashMap<>();
        map.put("stats_type", 2011);
        map.put("kind", "ssp_ad_app_invoke_show");
        StatsEvents.reportWithAd(map, ad, adLibType);
    }

    /**
     * Ad details are copied synchronously and only the upload is deferred, so the event records
     * the ad's state at the moment of the call.
     */
    public static void reportWithAd(Map<String, Object> map, BaseAd ad, int adLibType) {
        fillAdInfo(map, ad, adLibType);
        StatsReporter.postAsync(map);
    }

    public static void reportInitWrapper() {
        Map<String, Object> map = new HashMap<>();
        map.put("stats_type", 3000);
        map.put("kind", "ssp_init_wrapper");
        StatsReporter.postAsync(map);
    }

    public static void reportInitWrapperSuccess(String wrapperKeys) {
        Map<String, Object> map = new HashMap<>();
        // wrapperKeys is stored as passed, so a null arrives at the server as the text "null"
        // after stringification.
        map.put("wrapper_keys", wrapperKeys);
        map.put("stats_type", 3001);
        map.put("kind", "ssp_init_wrapper_success");
        StatsReporter.postAsync(map);
    }

    public static void reportInitWrapperFail(int errorCode, String errorMsg) {
        Map<String, Object> map = new HashMap<>();
        map.put("error_msg", errorMsg);
        // This event stores its code under error_type, unlike the load and show errors, which use
        // error_code.
        map.put("error_type", errorCode);
        map.put("stats_type", 3002);
        map.put("kind", "ssp_init_wrapper_fail");
        StatsReporter.postAsync(map);
    }

    // Every stats type except 1001 is forwarded to the DataRanger listener.
    public static boolean shouldReport(int statsType) {
        // No method in this class emits 1001, so every event built here passes this check.
        if (statsType == 1001) {
            return false;
        }
        return true;
    }

}
