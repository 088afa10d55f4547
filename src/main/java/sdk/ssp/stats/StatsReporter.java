/*
 * Sends each stats event off the calling thread. postAsync merges a fresh set of device, app and
 * network fields into the event map. It then uploads the map as a single JSON string in a form
 * POST through RetryUtil, and afterwards forwards it to the tracking listener held by
 * JerryStatsHolder. The background task mutates the caller's map, so that map must not be reused
 * or changed after it is posted.
 */
package sdk.ssp.stats;

import com.meta.android.jerry.JerryStatsHolder;
import com.meta.android.jerry.protocol.base.TorteRio;
import com.meta.android.sdk.common.log.LoggerHelper;
import com.meta.android.sdk.common.net.HttpHelper;
import com.meta.android.sdk.common.net.RequestBuilder;
import com.meta.android.sdk.common.net.Response;
import com.meta.android.sdk.common.util.AsyncTaskUtil;
import com.meta.android.sdk.common.util.DeviceUtil;
import com.meta.android.sdk.common.util.NetworkUtil;
import com.meta.android.sdk.common.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import game.feedback.tracking.TrackingSink;
import ad.core.ChannelInfo;
import ad.core.SdkContext;
import app.common.util.RetryUtil;
import app.common.util.UuidUtil;

public final class StatsReporter {
    /**
     * This is the log tag for every debug line written by this class.
     */
    public static final String TAG = "b";

    public static void postAsync(final Map<String, Object> paramsMap) {
        AsyncTaskUtil.executeParallel(new Runnable() {
            @Override
            public void run() {
                // Common fields are added on the worker thread, so values such as local_timestamp
                // and network_state reflect when the task runs. On a key clash, the common value
                // replaces the event's own value.
                paramsMap.putAll(getCommonParams());
                // RetryUtil gets a count of 2 and a delay of 3000 ms. The task's boolean result,
                // true only on HTTP 200, signals success.
                RetryUtil.retry(new RetryUtil.RetryTask() {
                    @Override
                    public boolean run() {
                        return uploadStats(paramsMap);
                    }
                }, 2, 3000L);

                // This runs after the retry call returns, whatever the upload's outcome, so the
                // listener still receives events whose upload failed.
                dispatchDataRanger(paramsMap);
            }
        });
    }

    public static boolean uploadStats(Map<String, Object> adMap) {
        Map<String, Object> param = new HashMap<>();
        // The whole event travels in one form field named log. Events built by StatsEvents always
        // hold stats_type and kind, so toLogJson does not return null for them.
        param.put("log", toLogJson(adMap));

        // The debug line prints a fixed set of fields; any that are absent, such as ad_provider on
        // non-ad events, print as null.
        LoggerHelper.getInstance().d(TAG, adMap.get("kind"), adMap.get("pos"),adMap.get("ad_provider")
            ,adMap.get("ad_unit_id"),adMap.get("channelid")
            ,adMap.get("appversioncode"),adMap.get("ad_loaders_inventory"));

        Response res = HttpHelper.getInstance().syncHttp(
            new RequestBuilder().postForm()
                .addBodyParams(param)
                .url("https://push.stats-service.example/jerry/ssp"));
        // A null response, or any return code other than exactly 200, counts as failure.
        return res != null && res.getReturnCode() == 200;
    }

    public static String toLogJson(Map<String, Object> paramsMap) {
        // Returns null for a null or empty map.
        if (paramsMap != null && paramsMap.size() > 0) {
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, Object> entry :
                paramsMap.entrySet()) {
                try {
                    // Every value is stringified, so a stats_type of 2004 becomes "2004", a
                    // boolean becomes "true" or "false", and a null becomes "null". An entry that
                    // throws JSONException is logged and skipped, and the remaining entries are
                    // still written.
                    jsonObject.put(entry.getKey(), String.valueOf(entry.getValue()));
                } catch (JSONException e) {
                    LoggerHelper.getInstance().d(TAG, "Request outputLogParams err", e);
                }
            }
            return jsonObject.toString();
        }
        return null;
    }

    public static Map<String, String> buildCommonParams() {
        Map<String, String> commonParams = new HashMap<>();
        // Every value passes through handleNullToEmptyString, so a missing source gives an empty
        // string rather than a missing key. kind_event_id is drawn anew on each call, which gives
        // every event its own id.
        commonParams.put("kind_event_id", StringUtil.handleNullToEmptyString(UuidUtil.randomUuid(true)));
        commonParams.put("uid", StringUtil.handleNullToEmptyString(TorteRio.u()));
        commonParams.put("channel_package", StringUtil.handleNullToEmptyString(ChannelInfo.getInstance().getPackageName()));
        commonParams.put("channel_name", StringUtil.handleNullToEmptyString(TorteRio.n()));
        commonParams.put("channelid", StringUtil.handleNullToEmptyString(ChannelInfo.getInstance().getChannel()));
        // appversioncode and app_version_code carry the same version code, just as channel_package
        // and selfpackagename carry the same package name.
        commonParams.put("appversioncode", StringUtil.handleNullToEmptyString(ChannelInfo.getInstance().getVersionCode()));
        commonParams.put("appversionname", StringUtil.handleNullToEmptyString(TorteRio.vn()));
        // The SDK version is a fixed 10200, sent as text.
        commonParams.put("sdk_version_code", StringUtil.handleNullToEmptyString(String.valueOf(10200)));
        commonParams.put("app_version_code", StringUtil.handleNullToEmptyString(ChannelInfo.getInstance().getVersionCode()));
        commonParams.put("selfpackagename", StringUtil.handleNullToEmptyString(ChannelInfo.getInstance().getPackageName()));

        commonParams.put("onlyId", StringUtil.handleNullToEmptyString(DeviceUtil.getOnlyId(SdkContext.getInstance().getApplication())));
        commonParams.put("imei", StringUtil.handleNullToEmptyString(DeviceUtil.getImei(SdkContext.getInstance().getApplication())));
        commonParams.put("android_id", StringUtil.handleNullToEmptyString(DeviceUtil.getAndroidId(SdkContext.getInstance().getApplication(), false)));
        commonParams.put("oaid", StringUtil.handleNullToEmptyString(DeviceUtil.getOaid(SdkContext.getInstance().getApplication())));
        commonParams.put("device_brand", StringUtil.handleNullToEmptyString(DeviceUtil.getDeviceBrand()));
        commonParams.put("device_product", StringUtil.handleNullToEmptyString(DeviceUtil.getDeviceProduct()));
        commonParams.put("device_model", StringUtil.handleNullToEmptyString(DeviceUtil.getDeviceModel()));
        commonParams.put("device_sys", StringUtil.handleNullToEmptyString("android"));
        commonParams.put("device_sys_version", StringUtil.handleNullToEmptyString(DeviceUtil.getDeviceSystemVersion()));

        commonParams.put("network_state", StringUtil.handleNullToEmptyString(NetworkUtil.getNetworkStateStr(SdkContext.getInstance().getApplication())));
        commonParams.put("tel_operator", StringUtil.handleNullToEmptyString(NetworkUtil.getTelOperator(SdkContext.getInstance().getApplication())));
        commonParams.put("tel_operator_name", StringUtil.handleNullToEmptyString(NetworkUtil.getTelOperatorName(SdkContext.getInstance().getApplication())));
        commonParams.put("local_ip_address", StringUtil.handleNullToEmptyString(NetworkUtil.getIpAddress(true)));
        commonParams.put("local_mac_address", StringUtil.handleNullToEmptyString(NetworkUtil.getMacAddress(SdkContext.getInstance().getApplication())));
        // Milliseconds since the epoch, taken when the worker builds these fields rather than when
        // the event method was called.
        commonParams.put("local_timestamp", StringUtil.handleNullToEmptyString(String.valueOf(System.currentTimeMillis())));

        return commonParams;
    }

    public static Map getCommonParams() {
        // Delegates to buildCommonParams, so each call yields a new map with a new kind_event_id
        // and timestamp.
        return buildCommonParams();
    }

    public static void dispatchDataRanger(Map<String, Object> paramsMap) {
        // The cast unboxes the Integer that StatsEvents stores. Events without stats_type, or
        // events rejected by shouldReport, are only logged.
        if (paramsMap.containsKey("stats_type")
                && StatsEvents.shouldReport((int) paramsMap.get("stats_type"))) {
            TrackingSink listener = JerryStatsHolder.getListener();
            // With no listener registered, the event is dropped on this path without any log line.
            if (listener != null) {
                try {
                    // The listener receives the full map, including every common device and
                    // network field, with an empty string as the second argument.
                    listener.report((String) paramsMap.get("kind"), "", paramsMap);
                    LoggerHelper.getInstance().d(TAG, paramsMap.get("kind"), "is DataRanger Event");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } else {
            LoggerHelper.getInstance().d(TAG, paramsMap.get("kind"), "no DataRanger Event");
        }
    }

}
