/*
 * The current AdConfig is held in a volatile field and filled by doSyncStrategy. When memory is
 * empty, the sync first loads the SharedPreferences copy. It then POSTs the package, channel,
 * version and uid to the strategy URL. A response with at least one placement is saved and
 * replaces the field. Each replacement is reported through AdEventDispatcher and then passed to
 * the listeners. The lookups take one snapshot of the field and scan it in order. addInitiativeAds
 * edits the live config in place and notifies the listeners without saving.
 */
package ad.core;

import android.content.Context;
import android.os.Looper;

import com.meta.android.jerry.protocol.AdLibType;
import com.meta.android.jerry.protocol.base.TorteRio;
import com.meta.android.sdk.common.log.LoggerHelper;
import com.meta.android.sdk.common.net.HttpHelper;
import com.meta.android.sdk.common.net.RequestBuilder;
import com.meta.android.sdk.common.util.SharedPrefUtil;
import com.meta.android.sdk.common.util.StringUtil;
import com.meta.config.LibBuildConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import ad.config.AdConfig;
import ad.config.AdPlacement;
import ad.config.AdProvider;
import ad.config.AdUnit;
import app.threading.ThreadManager;
import sdk.agent.ad.AdEventDispatcher;

/**
 * 广告策略管理：
 * 1 从服务端同步策略（AdConfig），并缓存一份在本地，断网时先用缓存
 * 2 按广告位、广告平台查询策略
 * 3 策略更新时通知监听者
 */
public final class StrategyManager {

    public static final String TAG = "n";

    public static final String SP_NAME = "jerry_ad_strategy";
    public static final String SP_KEY_STRATEGY = "ad_strategy";

    public interface StrategyListener {
        void onStrategyUpdated(AdConfig adConfig);
    }

    private static final StrategyManager INSTANCE = new StrategyManager();

    public static StrategyManager getInstance() {
        return INSTANCE;
    }

    /**
     * Listeners run on the thread that changed the strategy. For a sync started on the main
     * thread, that is the work thread. Otherwise it is the caller's thread, which also holds for
     * addInitiativeAds.
     */
    private final List<StrategyListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * This is set after the first sync ends and is never cleared here, so a failed sync also
     * counts as synced.
     */
    private final AtomicBoolean synced = new AtomicBoolean(false);
    /**
     * Readers copy this field into a local before checking and using it. A replacement on another
     * thread therefore cannot swap the config between the null check and the scan.
     */
    private volatile AdConfig strategy;

    private StrategyManager() {
    }

    /**
     * 策略地址：POST 表单，返回 {"return_code":200,"data":{AdConfig}}
     */
    public static String getStrategyUrl() {
        return LibBuildConfig.BASE_URL + "jerry/strategy";
    }

    public AdConfig getStrategy() {
        return strategy;
    }

    /**
     * True once a sync has finished, whether or not it brought a strategy.
     */
    public boolean isSynced() {
        return synced.get();
    }

    /**
     * A strategy is valid when it holds at least one placement.
     */
    public boolean isStrategyValid() {
        AdConfig adConfig = strategy;
        return adConfig != null && adConfig.getAdPlacementList() != null && !adConfig.getAdPlacementList().isEmpty();
    }

    public void addListener(StrategyListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * The request blocks, so on the main thread it is moved to the work thread; elsewhere it runs
     * before this returns.
     */
    public void syncStrategy() {
        // A thread without a looper gets null here, which differs from the main looper, so such a
        // thread runs the sync inline.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ThreadManager.postToWork(new Runnable() {
                @Override
                public void run() {
                    doSyncStrategy();
                }
            });
        } else {
            doSyncStrategy();
        }
    }

    /**
     * Being synchronized makes concurrent syncs run one after another. It also stops
     * addInitiativeAds, which locks the same instance, from editing the config during a sync.
     */
    private synchronized void doSyncStrategy() {
        LoggerHelper.getInstance().d(TAG, "syncStrategy start");
        // 内存中没有策略时先读缓存，网络请求失败时仍可使用
        if (strategy == null) {
            // A usable cache is announced with source "cache" before the request. One sync can
            // therefore notify the listeners twice: first with the cached config, then with the
            // "net" config.
            AdConfig cached = readCachedStrategy();
            if (cached != null) {
                updateStrategy(cached, "cache");
            }
        }
        AdConfig fetched = null;
        try {
            RequestBuilder builder = new RequestBuilder().postForm()
                    .addBodyParam("packageName", ChannelInfo.getInstance().getPackageName())
                    .addBodyParam("channel", ChannelInfo.getInstance().getChannel())
                    .addBodyParam("versionCode", ChannelInfo.getInstance().getVersionCode())
                    .addBodyParam("uid", StringUtil.handleNullToEmptyString(TorteRio.u()))
                    .url(getStrategyUrl());
            // Any throwable from building or sending the request is caught. It leaves fetched
            // null, which takes the failure branch below.
            fetched = HttpHelper.getInstance().syncHttp(builder, new AdConfig());
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // A response with no placements counts as a failure, using the same test as
        // isStrategyValid. The in-memory strategy, possibly loaded from the cache, is kept.
        if (fetched != null && fetched.getAdPlacementList() != null && !fetched.getAdPlacementList().isEmpty()) {
            // The config is saved before the field changes. If a listener throws in
            // updateStrategy, the cache already holds the new copy, but synced is not set because
            // the exception leaves this method.
            saveStrategy(fetched);
            updateStrategy(fetched, "net");
        } else {
            LoggerHelper.getInstance().d(TAG, "syncStrategy failed");
            // On failure only AdEventDispatcher.resetState runs. The strategy field is not
            // cleared.
            AdEventDispatcher.resetState();
        }
        synced.set(true);
        LoggerHelper.getInstance().d(TAG, "syncStrategy end", isStrategyValid());
    }

    private void updateStrategy(AdConfig adConfig, String source) {
        // The field is assigned before reporting and notifying. Listeners that call getStrategy or
        // getPosConfig therefore already see the new config.
        strategy = adConfig;
        AdEventDispatcher.reportCategory(adConfig, source);
        notifyListeners(adConfig);
    }

    private void notifyListeners(AdConfig adConfig) {
        for (StrategyListener listener : listeners) {
            listener.onStrategyUpdated(adConfig);
        }
    }

    private AdConfig readCachedStrategy() {
        Context context = SdkContext.getInstance().getApplication();
        // Until SdkContext has an application, no cache is read, and the sync goes straight to the
        // network.
        if (context == null) {
            return null;
        }
        String json = SharedPrefUtil.getString(context, SP_NAME, SP_KEY_STRATEGY, null);
        if (StringUtil.isEmpty(json)) {
            return null;
        }
        try {
            AdConfig cached = new AdConfig().parse(new JSONObject(json));
            // A cached config without placements is dropped, the same as one that fails to parse.
            // In both cases this returns null.
            return cached.getAdPlacementList() != null && !cached.getAdPlacementList().isEmpty() ? cached : null;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void saveStrategy(AdConfig adConfig) {
        Context context = SdkContext.getInstance().getApplication();
        JSONObject json = adConfig.toJson();
        // When toJson gives null or there is no application, nothing is written, and the previous
        // cached copy stays.
        if (context != null && json != null) {
            SharedPrefUtil.saveString(context, SP_NAME, SP_KEY_STRATEGY, json.toString());
        }
    }

    /**
     * 按广告位查询配置，没有时返回 null
     */
    public AdPlacement getPosConfig(int pos) {
        AdConfig adConfig = strategy;
        if (adConfig == null || adConfig.getAdPlacementList() == null) {
            return null;
        }
        for (AdPlacement placement : adConfig.getAdPlacementList()) {
            // Null entries are skipped. If two placements share a position, the first in list
            // order wins.
            if (placement != null && placement.getPos() == pos) {
                return placement;
            }
        }
        return null;
    }

    /**
     * 按广告平台查询适配器配置（appKey、过期时间等），没有时返回 null
     */
    public AdProvider getAdapterConfig(String provider) {
        AdConfig adConfig = strategy;
        if (provider == null || adConfig == null || adConfig.getGlobalParameter() == null
                || adConfig.getGlobalParameter().getAdProviders() == null) {
            return null;
        }
        for (AdProvider adProvider : adConfig.getGlobalParameter().getAdProviders()) {
            // Matching is exact and case-sensitive on the provider name, and the first match wins.
            if (adProvider != null && provider.equals(adProvider.getProvider())) {
                return adProvider;
            }
        }
        return null;
    }

    /**
     * 开屏配置：{provider, appId, unitId}，取第一个开屏广告位的第一个广告单元；没有时返回 null
     */
    public String[] readSplashConfig() {
        AdConfig adConfig = strategy;
        if (adConfig == null || adConfig.getAdPlacementList() == null) {
            return null;
        }
        for (AdPlacement placement : adConfig.getAdPlacementList()) {
            // Example: placements [pos 1 video, pos 2 splash with an empty parallel list and
            // serial [unit A of provider X]]. Pos 1 is skipped. Pos 2 yields unit A from the
            // serial list. If X has an adapter config, the result is {X, X's appUniqueKey, A's
            // unitId}.
            if (placement == null || placement.getAdLibType() != AdLibType.AD_LIB_TYPE_SPLASH) {
                continue;
            }
            AdUnit unit = firstUnit(placement.getParallelList());
            if (unit == null) {
                unit = firstUnit(placement.getSerialList());
            }
            if (unit == null) {
                continue;
            }
            AdProvider adProvider = getAdapterConfig(unit.getProvider());
            // Only the first unit of a placement is tried. When its provider has no adapter
            // config, the whole placement is skipped and the next splash placement is checked.
            if (adProvider != null) {
                return new String[]{unit.getProvider(), adProvider.getAppUniqueKey(), unit.getUnitId()};
            }
        }
        return null;
    }

    private static AdUnit firstUnit(List<AdUnit> units) {
        return units != null && !units.isEmpty() ? units.get(0) : null;
    }

    /**
     * 联运广告（旧接口）：把广告单元并入该广告位的主动加载配置，广告位不存在时新建一个激励视频广告位。
     * Returns true when the strategy changed; listeners are then told.
     */
    public synchronized boolean addInitiativeAds(int pos, Set<AdUnit> jointAds) {
        AdConfig adConfig = strategy;
        // Joint ads are refused until a sync has brought a strategy with a placement list.
        if (adConfig == null || adConfig.getAdPlacementList() == null || jointAds == null || jointAds.isEmpty()) {
            return false;
        }
        AdPlacement placement = getPosConfig(pos);
        if (placement == null) {
            // Example: a set of 3 units gives a new video placement with preload "initiative",
            // those 3 units as its parallel list and a parallel count of 3.
            placement = new AdPlacement.Builder()
                    .withPos(pos)
                    .withAdLibType(AdLibType.AD_LIB_TYPE_VIDEO)
                    .withPreload("initiative")
                    .withParallelList(new ArrayList<>(jointAds))
                    .withParallelCount(jointAds.size())
                    .build();
            // The placement is added to the live config object. Readers see it at once, but
            // saveStrategy is never called here. A later successful sync replaces the whole
            // object, so the added placement survives only if the server sends it.
            adConfig.addAdPlacement(placement);
        } else {
            List<AdUnit> units = placement.getParallelList();
            if (units == null) {
                units = new ArrayList<>();
                placement.setParallelList(units);
            }
            boolean added = false;
            for (AdUnit unit : jointAds) {
                // Units are compared by equals. If every unit is already present, the method
                // returns false and listeners are not told.
                if (!units.contains(unit)) {
                    units.add(unit);
                    added = true;
                }
            }
            if (!added) {
                return false;
            }
        }
        LoggerHelper.getInstance().d(TAG, "addInitiativeAds", pos, jointAds.size());
        // Listeners receive the same config object that is held in the field.
        notifyListeners(adConfig);
        return true;
    }
}
