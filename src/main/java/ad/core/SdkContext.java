/*
 * Keeps process-wide SDK state: the Application given to init, held strongly, and a separately set
 * Context, held weakly. init checks both arguments, stores the application and then copies config
 * values into TorteRio statics. Missing tag, source or duration values are replaced by the app's
 * package name, version name or version code.
 */
package ad.core;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import app.common.util.Preconditions;
import com.meta.android.jerry.protocol.base.TorteRio;
import com.meta.android.sdk.common.util.PackageUtil;
import game.feedback.tracking.ReportConfig;

import java.lang.ref.WeakReference;

public final class SdkContext {


    /**
     * Weakly held, so getContext returns null if setContext was never called or the referenced
     * context has been garbage-collected.
     */
    private WeakReference<Context> contextRef;

    private Application application;

    private static class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        private static final SdkContext INSTANCE = new SdkContext();

        public static SdkContext getInstance() {
            return INSTANCE;
        }
    }

    public static SdkContext getInstance() {
        return SdkContext.InstanceHolder.getInstance();
    }


    public Context getContext() {
        return contextRef != null ? contextRef.get() : null;
    }

    public Context getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    /**
     * Both arguments must be non-null before anything is stored. setApplication has to run before
     * applyConfig, because applyConfig reads application for its fallbacks.
     */
    public void init(Application application, ReportConfig adSdkConfig) {
        Preconditions.checkNotNull(application, "context must not be null");
        Preconditions.checkNotNull(adSdkConfig, "sdkConfig must not be null");
        setApplication(application);
        applyConfig(adSdkConfig);
        adSdkConfig.getShowClose();
        adSdkConfig.getShowIcon();

    }

    public void setContext(Context context) {
        this.contextRef = new WeakReference<>(context);
    }


    private void applyConfig(ReportConfig adSdkConfig) {
        TorteRio.n(adSdkConfig.getTitle());
        TorteRio.c(adSdkConfig.getContent());
        // A null tag falls back to the application's package name.
        TorteRio.p(adSdkConfig.getTag() != null ? adSdkConfig.getTag() : application.getPackageName());
        TorteRio.vn(adSdkConfig.getSource() != null ? adSdkConfig.getSource() : PackageUtil.getAppVersionName(application));
        // The duration is used only when it is non-null and positive. Otherwise, for example when
        // it is 0, the app's version code is passed instead.
        TorteRio.vc(adSdkConfig.getDurationMillis() != null && adSdkConfig.getDurationMillis() > 0 ? adSdkConfig.getDurationMillis() : PackageUtil.getAppVersionCode(application));
    }

}
