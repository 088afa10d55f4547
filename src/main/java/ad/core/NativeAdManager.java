/*
 * Holds a single lazily created native-ad manager, built on AbstractAdManager with the native ad
 * library type. createNativeAdManager writes a log line on every call but always returns that same
 * instance.
 */
package ad.core;

import ads.preload.manager.AbstractAdManager;
import app.ad.api.VideoAdContext;
import com.meta.android.jerry.protocol.AdLibType;
import com.meta.android.sdk.common.log.LoggerHelper;

public class NativeAdManager extends AbstractAdManager implements VideoAdContext {

    private static final String TAG3 = "j";


    private NativeAdManager() {
        super(AdLibType.AD_LIB_TYPE_NATIVE);
    }

    /**
     * Despite its name this never builds a new object; the holder class creates the only instance
     * on first use.
     */
    public static NativeAdManager createNativeAdManager() {
        LoggerHelper.getInstance().d(TAG3, "create native ad manager");
        return InstanceHolder.getInstance();
    }

    private static class InstanceHolder {
        private static final NativeAdManager INSTANCE = new NativeAdManager();

        public static NativeAdManager getInstance() {
            return INSTANCE;
        }
    }


}
