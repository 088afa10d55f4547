/*
 * Exposes the ad SDK's public entry points and drives its startup. initSdkWithListener sets up the
 * shared context and activity tracking, then posts two background tasks: one loads channel info
 * and then syncs the strategy, the other initializes the SDK wrappers. Each task ends by calling
 * init(), which sets sdkInited only when the strategy is synced and the wrappers are initialized.
 * The check therefore runs again after each of the two background steps. Position activation and
 * legacy joint ads need a valid strategy, and either wait for one or are skipped. Video and splash
 * loaders come from their own singletons.
 */
package ad.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import game.feedback.tracking.ReportConfig;
import game.feedback.tracking.TrackingSink;
import app.ad.api.AdManager;
import app.ad.api.SplashAdLoader;
import app.ad.api.VideoAdCallback;
import app.ad.api.VideoAdContext;
import sdk.agent.ad.AdEventDispatcher;
import sdk.ssp.stats.StatsEvents;
import app.task.queue.Callback;
import ad.config.AdConfig;
import ad.config.AdUnit;
import ad.placement.cache.NetworkChangeReceiver;
import ads.preload.task.SessionPreloader;
import app.session.SessionState;
import app.threading.ThreadManager;
import app.common.util.Preconditions;
import com.meta.android.jerry.JerryStatsHolder;
import com.meta.android.jerry.manager.registry.WrapperRegistry;
import com.meta.android.sdk.common.log.LoggerHelper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 当前的职责：
 * 1 ContextProvider 初始化
 * 2 对外 Api（初始化，加载广告等）
 */
public final class JerryAgent implements AdManager {

    // sdk初始化是否完成
    public final AtomicBoolean sdkInited = new AtomicBoolean(false);

    public JerryAgent() {
    }

    /**
     * Runs the readiness check. Both worker tasks call it, so the check is repeated after each of
     * the two background steps.
     */
    public static void markInitialized(JerryAgent agent) {
        agent.init();
    }

    /**
     * Holder idiom: the JVM creates INSTANCE the first time this class is used, which gives one
     * shared agent without explicit locking.
     */
    public static class InstanceHolder {
        public static final JerryAgent INSTANCE = new JerryAgent();

        public static JerryAgent getInstance() {
            return INSTANCE;
        }
    }

    public static JerryAgent getInstance() {
        return InstanceHolder.getInstance();
    }

    public static final String TAG = "f";

    public static String getTag() {
        return TAG;
    }

    @Override
    public Context getContext() {
        return SdkContext.getInstance().getApplication();
    }

    public boolean isInited() {
        return sdkInited.get();
    }

    public final boolean isDebugMode() {
        return false;
    }

    // 同步策略和 wrapper 初始化都完毕，才算初始化完毕
    public final void init() {
        // Both conditions are required. A call made while either one is still pending does nothing
        // and leaves sdkInited false. Once both hold, dispatcher state is reset and the SDK-init
        // statistic is sent through AdEventDispatcher.resetListeners.
        if (StrategyManager.getInstance().isSynced() && WrapperRegistry.isInitialized()) {
            LoggerHelper.getInstance().d(TAG, "agent Jerry Initialized");
            sdkInited.set(true);
            AdDispatcher.getInstance().reset();
            AdEventDispatcher.resetListeners();
        }
    }

    @Override
    public VideoAdCallback getVideoAdLoader() {
        return VideoAdManager.getInstance();
    }

    @Deprecated
    public final void notifyJointAds(int positionId, Set<AdUnit> jointAds) {
        // Only when the strategy accepts the joint ads is the single position wrapped in a
        // one-element set and activated; for example, id 7 becomes {7}.
        boolean effective = StrategyManager.getInstance().addInitiativeAds(positionId, jointAds);
        if (effective) {
            Set<Integer> positionIds = new HashSet<>();
            positionIds.add(positionId);
            activatePositions(positionIds);
        }
    }

    @Override
    public SplashAdLoader getSplashAdLoader() {
        return SplashAdManager.getInstance();
    }

    @Override
    @Deprecated
    public void initLegacy(int positionId, Set<AdUnit> jointAds) {
        // Logs and skips when the strategy is invalid or jointAds is null or empty, so
        // notifyJointAds only runs with usable input.
        if (StrategyManager.getInstance().isStrategyValid() && jointAds != null && !jointAds.isEmpty()) {
            notifyJointAds(positionId, jointAds);
        } else {
            LoggerHelper.getInstance().d(TAG, "ad strategy not synchronized or joint operation ads config is null");
        }
    }

    @Override
    public void init(Application application, ReportConfig reportConfig) {
        initSdkWithListener(application, reportConfig, null);
    }

    // 业务流程
    public void initSdkWithListener(Application application, ReportConfig reportConfig, TrackingSink trackingSink) {
        // Guarded by sdkInited, so a call after startup has completed only logs. The null checks
        // run only on the setup path.
        if (!sdkInited.get()) {
            Preconditions.checkNotNull(application, "application must not be null");
            Preconditions.checkNotNull(reportConfig, "config must not be null");
            // SDK BaseContext
            SdkContext.getInstance().init(application, reportConfig);

            // trackingSink may be null, because init(Application, ReportConfig) passes null here.
            JerryStatsHolder.setListener(trackingSink);

            if (isDebugMode()) {
                LoggerHelper.getInstance().setLogLevel(0);
            }
            LoggerHelper.getInstance().d(TAG, "agent jerry init start");

            // Activity
            application.registerActivityLifecycleCallbacks(ActivityLifecycleTracker.getInstance());

            // For activity event type 2, the SDK context is switched to that activity; all other
            // event types are ignored.
            ActivityCallbackHub.getInstance().addListener(new ActivityCallbackHub.ActivityListener() {
                @Override
                public void onActivityEvent(Activity activity, int eventType) {
                    if (eventType == 2) {
                        SdkContext.getInstance().setContext(activity);
                    }
                }
            });

            // Runs off the caller's thread. The strategy sync starts only after channel info
            // reports back, whatever the success flag says, since onResult never reads it.
            ThreadManager.postToWork(new Runnable() {
                @Override
                public void run() {
                    // ChannelInfo
                    ChannelInfo.getInstance().init(application, new Callback() {

                        @Override
                        public void onResult(boolean success) {
                            // 获取策略信息
                            StrategyManager.getInstance().syncStrategy();

                            markInitialized(JerryAgent.this);

                            // 网络重连监听
                            NetworkChangeReceiver.getInstance().addListener(new NetworkChangeReceiver.Listener() {
                                @Override
                                public void onNetworkChanged() {
                                    if (!StrategyManager.getInstance().isStrategyValid()) {
                                        LoggerHelper.getInstance().d(TAG, "network reachable again, sync config start");
                                        StrategyManager.getInstance().syncStrategy();
                                    }
                                }
                            });
                        }
                    });
                }
            });

            // Independent of the channel task, so the two tasks can finish in either order; each
            // one ends with the readiness check.
            ThreadManager.postToWork(new Runnable() {
                @Override
                public void run() {
                    // Report
                    StatsEvents.reportInitWrapper();

                    // SDK wrapper
                    WrapperRegistry.init(application);

                    markInitialized(JerryAgent.this);
                }
            });

            // 初始化 SessionState
            SessionState.init();
            // 注册预加载监听
            SessionPreloader.getInstance().register();
        } else {
            LoggerHelper.getInstance().d(TAG, "init failed : ",
                "is inited : ", sdkInited.get(),
                "application is not null : ", application,
                "sdk config is not null : ", reportConfig);
        }
    }

    @Override
    public void activatePositions(Set<Integer> positions) {
        // With a valid strategy the positions are activated now. Otherwise activation is deferred
        // to a strategy update listener, which receives the same set captured here.
        if (StrategyManager.getInstance().isStrategyValid()) {
            PositionManager.getInstance().activate(positions);
        } else {
            // 当前配置无效，添加配置监听，直到配置同步完成，才进行 position 的初始化
            StrategyManager.getInstance().addListener(new StrategyManager.StrategyListener() {
                @Override
                public void onStrategyUpdated(AdConfig adConfig) {
                    PositionManager.getInstance().activate(positions);
                }
            });
        }
    }

    public VideoAdContext getAdSupplier() {
        return NativeAdManager.createNativeAdManager();
    }
}
