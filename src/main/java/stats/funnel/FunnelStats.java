package stats.funnel;

import android.content.Context;

import com.meta.android.jerry.wrapper.toutiao.extra.monitor.FunnelEvent;
import com.meta.android.sdk.common.log.LoggerHelper;
import com.meta.android.sdk.common.net.HttpHelper;
import com.meta.android.sdk.common.net.RequestBuilder;
import com.meta.android.sdk.common.net.Response;
import com.meta.android.sdk.common.util.AsyncTaskUtil;

import java.util.Map;

import app.common.util.RetryUtil;

/**
 * Sends Toutiao ad funnel events (show, click, download, install). The context set by init is the
 * one the events read device and network fields from.
 */
public final class FunnelStats {

    public static final String TAG = "FunnelStats";
    public static final String FUNNEL_URL = "https://push.stats-service.example/jerry/funnel";

    private static final FunnelStats INSTANCE = new FunnelStats();

    public static FunnelStats getInstance() {
        return INSTANCE;
    }

    private Context context;

    private FunnelStats() {
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /**
     * The event's params are taken now, on the caller's thread, because the event constant is
     * reused by the next report; the upload runs in the background with one retry.
     */
    public void reportFunnelEvent(FunnelEvent event) {
        final Map<String, Object> params = event.getEventParams();
        AsyncTaskUtil.executeParallel(new Runnable() {
            @Override
            public void run() {
                boolean success = RetryUtil.retry(new RetryUtil.RetryTask() {
                    @Override
                    public boolean run() {
                        Response res = HttpHelper.getInstance().syncHttp(
                                new RequestBuilder().postForm()
                                        .addBodyParams(params)
                                        .url(FUNNEL_URL));
                        return res != null && res.getReturnCode() == 200;
                    }
                }, 2, 3000L);
                LoggerHelper.getInstance().d(TAG, "reportFunnelEvent", success);
            }
        });
    }
}
