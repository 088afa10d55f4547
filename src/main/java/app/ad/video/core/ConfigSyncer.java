/*
 * Fetches an app's ad configuration from the config server, falls back to a copy cached in shared
 * preferences, and passes a valid result to VideoAdManager.applyConfig. syncConfig drives the
 * flow: up to three fetchConfig calls, then either caching the fresh result or loading the cached
 * one. isValidConfig gates each step. The singleton's config field keeps the last accepted
 * configuration across calls for every package name.
 */
package app.ad.video.core;

import game.feedback.tracking.TrackerFactory;
import app.deploy.model.AppDeploy;

import com.meta.android.sdk.common.log.LoggerHelper;
import com.meta.android.sdk.common.net.HttpHelper;
import com.meta.android.sdk.common.net.RequestBuilder;
import com.meta.android.sdk.common.util.SharedPrefUtil;
import com.meta.config.LibBuildConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置文件同步
 */
public final class ConfigSyncer {

    public static final String TAG = "b";

    private static final String SP_APP_DEPLOYS = "sp_app_deploy";

    /**
     * Last accepted config for whichever package synced last; it is kept when a sync finds nothing
     * valid, and is only applied if its package matches.
     */
    public AppDeploy config;

    public int retryCount = 0;

    public ConfigSyncer() {

    }

    public static ConfigSyncer getInstance() {
        return ConfigSyncerHolder.getInstance();
    }

    public static class ConfigSyncerHolder {
        public static final ConfigSyncer instance = new ConfigSyncer();

        public static ConfigSyncer getInstance() {
            return instance;
        }
    }

    /**
     * 同步广告配置
     *
     * @param appPkg 游戏包名
     */
    public void syncConfig(String appPkg) {
        // At most three fetches: after two invalid results and a valid third, retryCount is 3, the
        // loop breaks before its test, and that third result is still accepted below.
        retryCount = 0;
        AppDeploy fetched;
        do {
            fetched = fetchConfig(appPkg);
            retryCount++;
            if (retryCount >= 3) {
                break;
            }
        } while (!isValidConfig(appPkg, fetched));

        LoggerHelper.getInstance().d(TAG, "syncCfg", fetched);

        if (isValidConfig(appPkg, fetched)) {
            config = fetched;
            saveCachedConfig(appPkg, fetched);
        } else {
            // Reached when every fetch failed validation; a missing, unparsable or mismatched
            // cache leaves config unchanged.
            AppDeploy cached = loadCachedConfig(appPkg);
            if (isValidConfig(appPkg, cached)) {
                config = cached;
            }
        }

        AppDeploy current = config;
        if (isValidConfig(appPkg, current)) {
            VideoAdManager.getInstance().applyConfig(appPkg, current);
        }
    }

    /**
     * 从缓存中获取configJson
     */
    public final AppDeploy loadCachedConfig(String appPkg) {
        String configJson = SharedPrefUtil.getString(TrackerFactory.getSink().getContext(),
                SP_APP_DEPLOYS, appPkg, null);
        // Returns null for a missing or empty entry and, after printing the exception, for JSON
        // that fails to parse.
        if (configJson != null && !configJson.isEmpty()) {
            AppDeploy config = null;
            try {
                config = new AppDeploy().fromJson(new JSONObject(configJson));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return config;
        }
        return null;
    }

    /**
     * 配置文件保存
     */
    public final void saveCachedConfig(String appPkg, AppDeploy appDeploy) {
        SharedPrefUtil.saveString(TrackerFactory.getSink().getContext(),
                SP_APP_DEPLOYS, appPkg, appDeploy.toJsonObject(appDeploy).toString());
    }

    /**
     * 获取广告配置
     */
    public final AppDeploy fetchConfig(String appPkg) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("appPkg", appPkg);
        // channelPkg is sent only once AppPkgInfo has captured it; appPkg is always sent.
        if (AppPkgInfo.getChannelPkg() != null) {
            paramsMap.put("channelPkg", AppPkgInfo.getChannelPkg());
        }

        RequestBuilder builder = new RequestBuilder().postForm().addBodyParams(paramsMap)
                .url(LibBuildConfig.AD_CONFIG_URL + "apiserv/api/intermodal/cm/getCfgItemByAppPkg");

        return HttpHelper.getInstance().syncHttp(builder, new AppDeploy());
    }

    /**
     * 判断广告配置是否有效
     */
    public final boolean isValidConfig(String appPkg, AppDeploy config) {
        // Besides a non-null gid, key and items, the config must name the requested package, so a
        // stale config for another package is rejected.
        return config != null
                && config.getAppGid() != null
                && config.getAppKey() != null
                && config.getAppPkg() != null
                && config.getAppPkg().equals(appPkg)
                && config.getItems() != null
                // 广告配置集合项至少得有一项，否则没用
                && !config.getItems().isEmpty();
    }
}
