package stats.tracker;

import android.content.Context;

import com.bykv.vk.openvk.TTFullVideoObject;
import com.bykv.vk.openvk.TTRdVideoObject;
import com.meta.android.sdk.common.log.LoggerHelper;

import java.util.HashMap;
import java.util.Map;

import sdk.ssp.stats.StatsReporter;

/**
 * Distribution data of Toutiao video ads: the ad's own details for the funnel events, and the
 * report that distribution tracking is on.
 */
public final class DistributionTracker {

    public static final String TAG = "DistributionTracker";

    private static final DistributionTracker INSTANCE = new DistributionTracker();

    public static DistributionTracker getInstance() {
        return INSTANCE;
    }

    private Context context;

    private DistributionTracker() {
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public void reportOpenDist() {
        Map<String, Object> map = new HashMap<>();
        map.put("kind", "tt_open_dist");
        map.put("app_package", context != null ? context.getPackageName() : "");
        StatsReporter.postAsync(map);
    }

    /**
     * The ad's extra info as strings under "tt_" keys, for example request_id as tt_request_id.
     * Always returns a map, empty for an object that has no extra info.
     */
    public Map<String, String> parseVideoObject(Object videoObject) {
        Map<String, Object> extra = null;
        if (videoObject instanceof TTRdVideoObject) {
            extra = ((TTRdVideoObject) videoObject).getMediaExtraInfo();
        } else if (videoObject instanceof TTFullVideoObject) {
            extra = ((TTFullVideoObject) videoObject).getMediaExtraInfo();
        }
        Map<String, String> params = new HashMap<>();
        if (extra != null) {
            for (Map.Entry<String, Object> entry : extra.entrySet()) {
                if (entry.getValue() != null) {
                    params.put("tt_" + entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        LoggerHelper.getInstance().d(TAG, "parseVideoObject", params);
        return params;
    }
}
