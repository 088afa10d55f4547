package stats.token;

import android.content.Context;

import com.meta.android.sdk.common.log.LoggerHelper;
import com.meta.android.sdk.common.net.HttpHelper;
import com.meta.android.sdk.common.net.RequestBuilder;
import com.meta.android.sdk.common.net.Response;

import ad.core.ChannelInfo;

/**
 * Blocking requests to the stats service; call them off the main thread.
 */
public final class StatsRequests {

    public static final String TAG = "StatsRequests";
    public static final String OPEN_HACK_TT_URL = "https://push.upload.example/api/open_hack_tt";

    private StatsRequests() {
    }

    /**
     * Asks whether the Toutiao extras (distribution report, video cache upload) are switched on for
     * this app. Only a reply whose data is true switches them on; any failure counts as off.
     */
    public static boolean reportOpenHackTT(Context context) {
        Response res = HttpHelper.getInstance().syncHttp(
                new RequestBuilder().postForm()
                        .addBodyParam("appPkg", context.getPackageName())
                        .addBodyParam("channel", ChannelInfo.getInstance().getChannel())
                        .url(OPEN_HACK_TT_URL));
        boolean open = res != null && res.getReturnCode() == 200 && Boolean.TRUE.equals(res.getData());
        LoggerHelper.getInstance().d(TAG, "reportOpenHackTT", open);
        return open;
    }
}
