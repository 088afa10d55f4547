/*
 * Static analytics state in two tiers: an in-memory pendingParams map filled by putRecommendParams
 * and drained by takePendingParams, and key-value store entries for the new-user and new-device
 * flags, the last user UUID, and a one-shot JSON copy of feed parameters. saveFeedParams writes
 * that copy with Gson; loadFeedParams reads it back only for a matching package name and deletes
 * it whatever the outcome.
 */
package app.analytics.core.storage;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meta.common.mmkv.MetaKV;
import com.meta.common.record.ResIdBean;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import app.report.params.ReportParams;

public class AnalyticsStorage {


    /**
     * Accumulates across putRecommendParams calls until takePendingParams copies and clears it.
     */
    public static final HashMap<String, Object> pendingParams = new HashMap<>();

    @Nullable
    public static HashMap<String, Object> takePendingParams() {
        // Returns null rather than an empty map when nothing is pending, so callers must check for
        // null.
        if (pendingParams.isEmpty()) {
            return null;
        }
        // Copying before clearing keeps the returned map independent of later puts.
        HashMap<String, Object> result = new HashMap<>(pendingParams);
        pendingParams.clear();
        return result;
    }

    public static String getLastUserUuid() {
        // Empty string when no UUID has been saved.
        return MetaKV.instance.getString(KEY_LAST_USER_UUID, "");
    }

    public static void setIsNewUser(int isNewUser) {
        MetaKV.instance.putInt(KEY_IS_NEW_USER, isNewUser);
    }

    public static void setIsNewDevice(int isNewDevice) {
        MetaKV.instance.putInt(KEY_IS_NEW_DEVICE, isNewDevice);
    }

    public static int getIsNewUser() {
        // -1 means the flag was never written through setIsNewUser; getIsNewDevice uses the same
        // convention.
        return MetaKV.instance.getInt(KEY_IS_NEW_USER, -1);
    }

    public static int getIsNewDevice() {
        return MetaKV.instance.getInt(KEY_IS_NEW_DEVICE, -1);
    }

    private static final String KEY_IS_NEW_USER = "key_is_new_user";
    private static final String KEY_IS_NEW_DEVICE = "key_is_new_device";
    private static final String KEY_LAST_USER_UUID = "key_last_user_uuid";

    public static void setLastUserUuid(String lastUserUuid) {
        MetaKV.instance.putString(KEY_LAST_USER_UUID, lastUserUuid);
    }

    public static void saveFeedParams(Map<String, Object> params) {
        if (params == null || params.isEmpty()) {
            return;
        }
        // A null or empty map returns early above, leaving any previously stored JSON in place.
        MetaKV.instance.putString(SP_KEY_RECOMMEND_FEED_GAME_ANALYTICS, new Gson().toJson(params));
    }

    public static void putRecommendParams(String libra, String reqId, int reqCount,
                                          boolean isRec, int isSpec, long gameId, String packageName,
                                          int adapterPosition, ResIdBean resIdBean) {
        // Each call overwrites these eight keys, so only the latest recommendation's values remain
        // until the next take.
        pendingParams.put("reqId", reqId);
        pendingParams.put("reqCount", reqCount);
        pendingParams.put("isSpec", isSpec);
        pendingParams.put("isRec", isRec);
        pendingParams.put("gameId", gameId);
        pendingParams.put("gPackageName", packageName);
        pendingParams.put("libra", libra);
        pendingParams.put("adapterPos", adapterPosition);
        // Merged last, so any key that ReportParams shares with the fields above replaces that
        // field's value.
        Map<String, Object> map = ReportParams.buildParams(resIdBean);
        pendingParams.putAll(map);
    }

    public static Map<String, Object> loadFeedParams(String packageName) {
        try {
            String json = MetaKV.instance.getString(SP_KEY_RECOMMEND_FEED_GAME_ANALYTICS, null);
            Type type = new TypeToken<Map<String, Object>>() {
            }.getType();
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            // Gson maps untyped numbers to Double, so a stored gameId of 42 reads back as 42.0.
            Map<String, Object> params = new Gson().fromJson(json, type);
            // A missing key or a non-string value returns null, as does a name that differs from
            // packageName.
            Object packageNameObj = params.get("gPackageName");
            if (!(packageNameObj instanceof String)) {
                return null;
            }
            if (!packageNameObj.equals(packageName)) {
                return null;
            }
            return params;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including the early returns and exceptions, so stored params can
            // be read at most once; a mismatched package name still clears them.
            MetaKV.instance.remove(SP_KEY_RECOMMEND_FEED_GAME_ANALYTICS);
        }
    }

    private static final String SP_KEY_RECOMMEND_FEED_GAME_ANALYTICS = "sp_key_recommend_feed_game_analytics";
}
