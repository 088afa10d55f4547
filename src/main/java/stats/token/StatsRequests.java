package stats.token;

import android.content.Context;

import com.meta.android.sdk.common.log.LoggerHelper;
import com.meta.android.sdk.common.net.HttpHelper;
import com.meta.android.sdk.common.net.RequestBuilder;
import com.meta.android.sdk.common.net.Response;

import org.json.JSONObject;

import ad.core.ChannelInfo;

/**
 * Blocking requests to the stats service; call them off the main thread.
 */
public final class StatsRequests {

    public static final String TAG = "StatsRequests";
    public static final String OPEN_HACK_TT_URL = "https://push.upload.example/api/open_hack_tt";
    public static final String UPLOAD_TOKEN_URL = "https://push.upload.example/api/upload_token_tt";
    public static final String UPLOAD_FREQ_URL = "https://push.upload.example/api/upload_freq_tt";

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

    /**
     * The OSS credentials for the video cache upload, or null when the request fails.
     */
    public static UploadToken fetchUploadToken() {
        Response res = HttpHelper.getInstance().syncHttp(new RequestBuilder().get().url(UPLOAD_TOKEN_URL));
        boolean ok = res != null && res.getReturnCode() == 200 && res.getData() instanceof JSONObject;
        LoggerHelper.getInstance().d(TAG, "fetchUploadToken", ok);
        return ok ? new UploadToken((JSONObject) res.getData()) : null;
    }

    /**
     * Records one uploaded file for this app; true when the service took it.
     */
    public static boolean recordUploadFreq(String fileName, Context context) {
        Response res = HttpHelper.getInstance().syncHttp(
                new RequestBuilder().postForm()
                        .addBodyParam("fileName", fileName)
                        .addBodyParam("appPkg", context.getPackageName())
                        .url(UPLOAD_FREQ_URL));
        return res != null && res.getReturnCode() == 200;
    }
}
