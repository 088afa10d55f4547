/*
 * Builds one analytics report per ad funnel step. Each enum constant keeps a single mutable
 * parameter map seeded with its event code, so every caller of the same constant shares that map.
 * An addExtras overload first rebuilds the map from ad fields, the extras map and common app,
 * device and network fields. Each larger overload runs the next smaller one before adding its own
 * fields. getEventParams then wraps the current map as JSON under "log". A caller must read the
 * result before the same constant is filled again.
 */
package com.meta.android.jerry.wrapper.toutiao.extra.monitor;

import com.meta.android.jerry.protocol.base.TorteRio;
import com.meta.android.sdk.common.util.DeviceUtil;
import com.meta.android.sdk.common.util.NetworkUtil;
import com.meta.android.sdk.common.util.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import stats.funnel.FunnelStats;

/**
 * 漏斗事件
 **/
public enum FunnelEvent {

    /**
     * 广告展示
     */
    ON_SHOW("on_show", "广告展示"),
    /**
     * 广告点击
     */
    ON_CLICK("on_click", "广告点击"),
    /**
     * 广告点击下载
     */
    ON_DOWNLOAD_START("on_download_start", "广告点击下载"),
    /**
     * 广告下载失败
     */
    ON_DOWNLOAD_FAIL("on_download_fail", "广告下载失败"),
    /**
     * 广告下载完成
     */
    ON_DOWNLOAD_FINISH("on_download_finish", "广告下载完成"),
    /**
     * 广告安装
     */
    ON_INSTALL("on_install", "广告安装");

    //事件参数
    public Map<String, Object> eventParams;

    /**
     * 构造方法
     *
     * @param eventCode 漏斗事件编码
     * @param eventDesc 漏斗事件描述
     */
    FunnelEvent(String eventCode, String eventDesc) {
        // The map lives as long as the enum constant; "kind" is the only entry that the base
        // addExtras carries over when it clears the map.
        eventParams = new HashMap<>();
        eventParams.put("kind", eventCode);
    }

    /**
     * 补充所有事件公有的参数
     */
    private void addCommonParams(Map<String, Object> args) {
        // A new random UUID is drawn on every call, so two reports of the same kind still get
        // different ids.
        args.put("kind_event_id", UUID.randomUUID().toString());
        args.put("uid", StringUtil.handleNullToEmptyString(TorteRio.u()));
        args.put("app_channel", StringUtil.handleNullToEmptyString(TorteRio.c()));
        args.put("app_package", StringUtil.handleNullToEmptyString(TorteRio.p()));
        args.put("app_version_code", StringUtil.handleNullToEmptyString(String.valueOf(TorteRio.vc())));
        args.put("selfpackagename", StringUtil.handleNullToEmptyString(TorteRio.p()));
        // A fixed literal, turned into a string like the other fields.
        args.put("sdk_version_code", StringUtil.handleNullToEmptyString(String.valueOf(10202)));
        // Each device and network lookup fetches the context again from the FunnelStats singleton.
        args.put("onlyid", StringUtil.handleNullToEmptyString(DeviceUtil.getOnlyId(FunnelStats.getInstance().getContext())));
        args.put("imei", StringUtil.handleNullToEmptyString(DeviceUtil.getImei(FunnelStats.getInstance().getContext())));
        args.put("android_id", StringUtil.handleNullToEmptyString(DeviceUtil.getAndroidId(FunnelStats.getInstance().getContext(), false)));
        args.put("oaid", StringUtil.handleNullToEmptyString(DeviceUtil.getOaid(FunnelStats.getInstance().getContext())));
        args.put("device_brand", StringUtil.handleNullToEmptyString(DeviceUtil.getDeviceBrand()));
        args.put("device_product", StringUtil.handleNullToEmptyString(DeviceUtil.getDeviceProduct()));
        args.put("device_model", StringUtil.handleNullToEmptyString(DeviceUtil.getDeviceModel()));
        args.put("device_sys", StringUtil.handleNullToEmptyString("android"));
        args.put("device_sys_version", StringUtil.handleNullToEmptyString(DeviceUtil.getDeviceSystemVersion()));
        args.put("network_state", StringUtil.handleNullToEmptyString(NetworkUtil.getNetworkStateStr(FunnelStats.getInstance().getContext())));
        args.put("tel_operator", StringUtil.handleNullToEmptyString(NetworkUtil.getTelOperator(FunnelStats.getInstance().getContext())));
        args.put("tel_operator_name", StringUtil.handleNullToEmptyString(NetworkUtil.getTelOperatorName(FunnelStats.getInstance().getContext())));
        // Stored as a raw long, outside the null-to-empty wrapper, so it stays numeric in the
        // JSON.
        args.put("local_timestamp", System.currentTimeMillis());
    }

    /**
     * Base overload that every other overload runs first. It clears the previous report's
     * fields (kind stays). extras must be non-null, since it is read with get.
     */
    public FunnelEvent addExtras(long showId,
                                 int adType,
                                 int interactionType,
                                 int videoAdType,
                                 Map<String, String> extras) {
        // "kind" is saved before clear() and put back, since clear() removes it too. ON_CLICK, for
        // example, keeps "on_click" while every other field from the earlier report is dropped.
        Object kind = eventParams.get("kind");
        eventParams.clear();
        eventParams.put("kind", kind);
        eventParams.put("show_id", showId);
        eventParams.put("ad_type", adType);
        eventParams.put("tt_interaction_type", interactionType);
        eventParams.put("tt_video_type", videoAdType);
        //md5 视频md5值
        eventParams.put("tt_video_md5", extras.get("tt_video_md5"));
        eventParams.put("tt_cid", extras.get("tt_cid"));
        //name 广告标题
        eventParams.put("tt_name", extras.get("tt_title"));
        //tt_apk_name apk下载时文件名称
        eventParams.put("tt_apk_name", extras.get("tt_apk_name") != null ? extras.get("tt_apk_name") : "null");
        //包名
        eventParams.put("tt_apk_pkg", extras.get("tt_apk_pkg") != null ? extras.get("tt_apk_pkg") : "null");
        //请求id
        eventParams.put("tt_request_id", extras.get("tt_request_id") != null ? extras.get("tt_request_id") : "null");
        eventParams.put("tt_tag_id", extras.get("tt_tag_id") != null ? extras.get("tt_tag_id") : "null");
        eventParams.put("tt_unique_id", extras.get("tt_unique_id") != null ? extras.get("tt_unique_id") : "null");
        // Common fields go in last, after the ad fields, so each call refreshes the id, device
        // data and local timestamp.
        addCommonParams(eventParams);
        return this;
    }

    /**
     * 获取事件参数
     */
    public Map<String, Object> getEventParams() {
        // Returns a new one-entry map on each call. Its "log" value is a JSONObject built from
        // eventParams as it stands now.
        Map<String, Object> params = new HashMap<>();
        params.put("log", new JSONObject(eventParams));
        return params;
    }

    /**
     * Runs the base overload, then adds app_name and file_name.
     */
    public FunnelEvent addExtras(long showId,
                                 int adType,
                                 int interactionType,
                                 int videoAdType,
                                 String tt_app_name,
                                 String tt_file_name,
                                 Map<String, String> extras) {
        // The base overload must run first because it clears the map; app_name and file_name put
        // before it would be wiped.
        addExtras(showId, adType, interactionType, videoAdType, extras);
        //tt_app_name 应用名称
        eventParams.put("app_name", tt_app_name);
        //tt_file_name 下载文件名称
        eventParams.put("file_name", tt_file_name);
        return this;
    }

    /**
     * file_size is stored as a long, so passing 2048 gives the number 2048 rather than a string in
     * the JSON.
     */
    public FunnelEvent addExtras(long showId,
                                 int adType,
                                 int interactionType,
                                 int videoAdType,
                                 String tt_app_name,
                                 String tt_file_name,
                                 long content_length,
                                 Map<String, String> extras) {
        // Delegates to the overload that adds app_name and file_name, then adds file_size.
        addExtras(showId, adType, interactionType, videoAdType, tt_app_name, tt_file_name, extras);
        //content_length 下载文件大小
        eventParams.put("file_size", content_length);
        return this;
    }

    public FunnelEvent addExtras(long showId,
                                 int adType,
                                 int interactionType,
                                 int videoAdType,
                                 String tt_app_name,
                                 String tt_file_name,
                                 long content_length,
                                 long downloadTime,
                                 Map<String, String> extras) {
        // Chains down, then adds download_time. One call sets the base fields, then app_name,
        // file_name, file_size and download_time.
        addExtras(showId, adType, interactionType, videoAdType, tt_app_name, tt_file_name, content_length, extras);
        //下载所用时间
        eventParams.put("download_time", downloadTime);
        // All four overloads return this, so a caller can chain straight into getEventParams().
        return this;
    }
}
