/*
 * Runs rounds of ad loading for one placement. startLoad resets the round state and calls
 * startLoadRound, which has the subclass build its dispatchers and then runs them one after
 * another from index 0, each with loadTimeout. When the last one finishes, finishRound logs and
 * clears the per-unit errors, then either reports the end of loading (if stopped) or hands control
 * to the subclass's onRoundEnd. Each task built by addTasksToDispatcher gets a callback from
 * createDispatcherCallback that routes cancel, fail and success into onTaskFinished. stop and
 * notifyLoadFinished share the stopped, state and roundStartTime fields that the round methods
 * read.
 */
package com.meta.android.jerry.loader;

import com.meta.android.jerry.protocol.ad.BaseAd;
import com.meta.android.jerry.protocol.base.AdErrorBuilder;
import com.meta.android.jerry.protocol.base.constants.AdError;
import com.meta.android.jerry.task2.AdTask;
import com.meta.android.sdk.common.log.LoggerHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import ad.config.AdPlacement;
import ad.config.AdProvider;
import ad.config.AdUnit;
import ad.config.GlobalParameter;
import ad.core.StrategyManager;
import ad.placement.cache.AdPlacementController;
import app.task.queue.RepeatTimer;
import ads.preload.task.AdLoadTask;
import ads.preload.task.LoadTaskDispatcher;
import sdk.agent.ad.AdEventDispatcher;

public abstract class AbstractAdLoader {
    /**
     * 广告拉取结果监听器
     */
    public interface LoadListener {
        /**
         * Called from notifyAdsReturned, only with a non-null list.
         */
        void onLoadSucceeded(AbstractAdLoader loader, List<BaseAd> ads);

        /**
         * notifyLoadFinished calls this at every end of loading, even after ads were returned, and
         * the error may be null when finishRound ends a stopped round.
         */
        void onLoadFailed(AbstractAdLoader loader, AdErrorBuilder error);
    }


    /**
     * IDLE at construction, RUNNING after startLoad passes canStart, DESTROYED in stop, and IDLE
     * again after notifyLoadFinished, a dispatcher setup failure or an idle cleanPendingTask.
     */
    public enum LoadState {RUNNING, IDLE, DESTROYED}

    public static final String TAG = "a";
    /**
     * 拉取调度任务集合
     */
    public List<LoadTaskDispatcher> dispatchers = new CopyOnWriteArrayList<>();
    /**
     * 请求轮次统计值
     */
    public int roundCount;

    /**
     * stopped starts true and is cleared only by startLoad; finishRound reads it to choose between
     * ending the load and calling onRoundEnd.
     */
    public boolean stopped, adsReturned = false;

    /**
     * 120 * 1000 = 120000, passed to each dispatcher as its group time limit.
     */
    public long loadTimeout = 120 * 1000;
    /**
     * 记录每轮请求广告时间
     */
    public long roundStartTime = -1;

    /**
     * Keyed by unit, so a later failure of the same unit replaces the earlier one; finishRound
     * logs the entries and then clears them.
     */
    public Map<AdUnit, AdErrorBuilder> errors = new ConcurrentHashMap<>();    //负责记录错误信息

    /**
     * 各轮请求流程广告错误记录
     */
    public AdErrorBuilder lastError;

    public LoadState state;

    /**
     * 广告配置策略任务
     */
    public AdPlacement loadTask;
    /**
     * 广告拉取结果监听器
     */
    public LoadListener listener;
    /**
     * 广告缓存池实例
     */
    public AdPlacementController pool;

    /**
     * Pending timer from scheduleRound; startLoad and stop cancel it.
     */
    public RepeatTimer roundDelay;

    public AbstractAdLoader(AdPlacement adTask) {
        this.loadTask = adTask;
        // Because stopped starts true, a startLoadRound before startLoad goes straight to
        // notifyLoadFinished.
        this.stopped = true;        //该标识代表当前是否处于停止状态
        this.lastError = null;
        this.state = LoadState.IDLE;
    }

    /**
     * 设置广告配置策略任务
     */
    public void setLoadTask(AdPlacement loadTask, GlobalParameter g) {
        this.loadTask = loadTask;
    }

    public void setStrategy(GlobalParameter g){

    }
    /**
     * 设置广告缓存池子实例，
     */
    public void setPool(AdPlacementController pool) {
        this.pool = pool;
    }


    public final AdPlacementController getPool() {
        return pool;
    }

    /**
     * 创建拉取任务的回调，把取消、成功、失败的结果交给 onTaskFinished 处理
     */
    public final AdTask.TaskListener createDispatcherCallback() {
        // Each call makes a new listener; it passes itself to onTaskFinished so the subclass can
        // tell which callback reported.
        return new AdTask.TaskListener() {
            @Override
            public void onCancel(AdTask adapterTask) {
                // Tasks that are not AdLoadTask are ignored by all three callbacks.
                if (adapterTask instanceof AdLoadTask) {
                    AdLoadTask adLoadTask = (AdLoadTask) adapterTask;
                    LoggerHelper.getInstance().d(TAG, "onCancel", adLoadTask.getAdUnit().getProvider(), adLoadTask.getAdUnit().getUnitId());
                    //任务被取消
                    AbstractAdLoader.this.onTaskFinished(adLoadTask, null, new AdErrorBuilder(AdError.LOAD_TASK_CANCEL, "load task cancel"), this);
                }
            }

            @Override
            public void onFail(AdTask adapterTask, AdErrorBuilder customMsgError) {
                if (adapterTask instanceof AdLoadTask) {
                    AdLoadTask adLoadTask = (AdLoadTask) adapterTask;
                    LoggerHelper.getInstance().d(TAG, "onFail", adLoadTask.getAdUnit().getProvider(), adLoadTask.getAdUnit().getUnitId(), customMsgError == null ? "error null" : customMsgError.getMessage());
                    // onTaskFinished runs before the error is stored, so during that call errors
                    // and lastError do not yet hold this failure.
                    AbstractAdLoader.this.onTaskFinished(adLoadTask, null, customMsgError, this);
                    if (customMsgError != null) {
                        errors.put(adLoadTask.getAdUnit(), customMsgError);
                        //记录本轮请求错误信息
                        lastError = customMsgError;
                    }
                }
            }

            @Override
            public void onSuccess(AdTask task) {
                if (task instanceof AdLoadTask) {
                    AdLoadTask adLoadTask = (AdLoadTask) task;
                    LoggerHelper.getInstance().d(TAG, "onSuccess", adLoadTask.getAdUnit().getProvider(), adLoadTask.getAdUnit().getUnitId());
                    List<BaseAd> ads = adLoadTask.getAds();
                    // A null error together with the ads list marks success; cancel and fail pass
                    // null ads.
                    AbstractAdLoader.this.onTaskFinished(adLoadTask, ads, null, this);     //错误参数空，代表请求成功
                }
            }
        };
    }

    public abstract void onTaskFinished(AdLoadTask adapterLoadTask, List<BaseAd> ads, AdErrorBuilder error, AdTask.TaskListener dispatcherCallback);

    /**
     * 判断是否可以开始加载
     */
    public abstract boolean canStart();

    /**
     * 根据平台配置，初始化调度器集合实例，
     */
    public abstract boolean prepareDispatchers();


    /**
     *
     * @param groupIndex 广告组标记 有两种：并行组、串行组，0并行、其他串行
     */
    public synchronized boolean addTasksToDispatcher(int groupIndex, AdPlacement task) {
        // Returns false when groupIndex has no dispatcher or anything throws; a null or empty unit
        // list still returns true with nothing enqueued.
        String groudType = groupIndex == 0 ? "parallel" : "serial";
        LoggerHelper.getInstance().d(TAG, "addTasksToDispatcher", groudType, dispatchers);
        try {
            if (groupIndex < dispatchers.size()) {
                LoadTaskDispatcher dispatcher = dispatchers.get(groupIndex);
                List<AdUnit> adUnits = null;
                if (groupIndex == 0) {
                    adUnits = task.getParallelList();
                } else {
                    adUnits = task.getSerialList();
                }
                //把配置好的广告单元加入到调度器中
                if (adUnits != null && !adUnits.isEmpty()) {
                    //按照adUnits 价格从高到低进行排序
                    Collections.sort(adUnits, new Comparator<AdUnit>() {
                        @Override
                        public int compare(AdUnit o1, AdUnit o2) {
                            // Descending by price: for prices 5 and 9, 9 - 5 = 4 > 0, so the 9
                            // unit comes first; Collections.sort is stable, so equal prices keep
                            // their configured order.
                            return o1.getPrice() != o2.getPrice() ? o2.getPrice() - o1.getPrice() : 0;
                        }
                    });
                    for (AdUnit adUnit : adUnits) {
                        // getAdapterConfig may return null when the provider has no config; the
                        // task is still created.
                        AdLoadTask adLoadTask = new AdLoadTask(adUnit, getAdapterConfig(adUnit),task.getPos());
                        //设置任务所属的调度器
                        adLoadTask.setTaskGroup(dispatcher);
                        //为每个任务创建回调
                        adLoadTask.setListener(createDispatcherCallback());
                        //广告组调度器加入指定广告拉取任务
                        dispatcher.enqueue(adLoadTask);
                    }
                }
            } else {
                return false;
            }
        } catch (Throwable e) {
            // Tasks enqueued before the exception stay in the dispatcher.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public void startLoad() {
        LoggerHelper.getInstance().d(TAG, "startLoad", getState());
        // When canStart is false, nothing changes and the listener is not called.
        if (canStart()) {
            AdEventDispatcher.reportStatusExtra(loadTask.getAdLibType(), loadTask.getPos(), 1);
            state = LoadState.RUNNING;

            // Drops a pending delayed strategy change so it cannot fire during this load.
            if (roundDelay != null) {
                roundDelay.cancel();
                roundDelay = null;
            }
            //开始请求一轮广告
            roundStartTime = System.currentTimeMillis();
            adsReturned = false;
            stopped = false;
            roundCount = 0;
            startLoadRound();
        }
    }

    //开始一轮广告请求
    public final void startLoadRound() {
        LoggerHelper.getInstance().d(TAG, "startLoadRound", stopped);
        //检测是否处于停止
        if (stopped) {
            // A stopped loader ends with error code 0 delivered through onLoadFailed.
            notifyLoadFinished(AdError.createCustomMsgError(0, "stopped has been called"));
        } else {
            roundCount++;
            LoggerHelper.getInstance().d(TAG, "startLoadRound", roundCount);
            //根据配置准备调度器
            if (prepareDispatchers()) {
                //从第一个调度器开始拉取
                startDispatcher(0);
            } else {
                LoggerHelper.getInstance().d(TAG, "prepareDispatcher null");
                // No dispatcher runs in this case, so the load ends here without reaching
                // finishRound.
                state = LoadState.IDLE;
                // notifyLoadFinished also sets IDLE; INVALID_POOL_CONFIG marks a dispatcher setup
                // failure.
                notifyLoadFinished(AdError.createCustomMsgError(AdError.INVALID_POOL_CONFIG, "pool config error"));
            }
        }
    }

    // 开始加载指定广告组广告
    public final void startDispatcher(final int groupIndex) {
        LoggerHelper.getInstance().d(TAG, "startDispatcher", groupIndex);
        // With an out-of-range index or an empty list nothing is scheduled and no finish callback
        // follows.
        if (dispatchers != null && groupIndex < dispatchers.size()) {
            LoadTaskDispatcher dispatcher = dispatchers.get(groupIndex);
            //第一个参数设置广告组的超时限制，第二个参数是调度结束后的回调
            dispatcher.scheduleDispatch(loadTimeout, new LoadTaskDispatcher.Listener() {
                @Override
                public void onDispatchFinished() {
                    LoggerHelper.getInstance().d(TAG, "onDispatcherFinished", groupIndex);
                    //如果还有其他分组，继续加载下一组，直到所有分组都加载完，拉取一轮结束
                    if (groupIndex + 1 < dispatchers.size()) {
                        startDispatcher(groupIndex + 1);
                    } else {
                        finishRound();
                    }
                }
            });
        }
    }

    public final void finishRound() {
        LoggerHelper.getInstance().d(TAG, "onRoundFinished");
        for (Map.Entry<AdUnit, AdErrorBuilder> entry : errors.entrySet()) {
            LoggerHelper.getInstance().d(TAG, "load error : ", entry.getKey().getUnitId(), " : ", entry.getValue().getMessage());
        }
        errors.clear();
        // A stop during the round ends the load with a null error; otherwise the subclass decides
        // what follows.
        if (stopped) {  //通过标记stopped状态 来识别 是否一轮拉取结束了
            notifyLoadFinished(null);
        } else {
            onRoundEnd();
        }
        // 上报缓存池大小和请求轮次
        int poolSize = getPool() != null ? getPool().getCachePoolSize() : 0;
        AdEventDispatcher.reportEventWithMessage(loadTask.getAdLibType(), loadTask.getPos(), poolSize, roundCount, "");
    }

    //取消各调度器中等待的任务，全部调度器空闲时状态变为空闲
    public void cleanPendingTask() {
        LoggerHelper.getInstance().d(TAG, "cleanPendingTask", dispatchers);
        if (dispatchers != null) {
            //判断是否空闲
            boolean isIdle = true;
            // Pending tasks are cancelled only where the dispatcher's pool is non-empty; any
            // non-zero onRoundEnd result keeps the current state.
            for (int i = 0; i < dispatchers.size(); i++) {
                LoadTaskDispatcher d = dispatchers.get(i);
                if (!d.getPool().isEmpty()) {
                    LoggerHelper.getInstance().d(TAG, "dispatcher : " + i + " clean and cancel pending load task");
                    d.cleanPendingTask();
                }
                if (d.onRoundEnd() != 0) {
                    isIdle = false;
                }
            }
            if (!isIdle)
                return;
        }
        state = LoadState.IDLE;
    }

    /**
     * 按广告平台获取适配器配置
     */
    public final AdProvider getAdapterConfig(AdUnit adUnit) {
        // The branch only adds a log; null is returned either way when no config exists.
        AdProvider config = StrategyManager.getInstance().getAdapterConfig(adUnit.getProvider());
        if (config != null) {
            return config;
        } else {
            LoggerHelper.getInstance().d(TAG, "adapter config not found");
            return null;
        }
    }

    public void stop() {
        LoggerHelper.getInstance().d(TAG, "stop load");

        // cleanPendingTask below may replace DESTROYED with IDLE when every dispatcher reports 0.
        state = LoadState.DESTROYED;
        // Set before cleanup so a round finishing afterwards ends the load instead of continuing.
        stopped = true;
        cleanPendingTask();

        if (roundDelay != null) {
            roundDelay.cancel();
            roundDelay = null;
        }
    }

    /**
     * 轮次结束根据情况，需要进行延迟，
     * 延迟结束后通知缓存池
     */
    public void scheduleRound(long delay) {
        // Cancels any earlier timer so only the latest delay fires.
        if (roundDelay != null)
            roundDelay.cancel();
        //延时大于0 时开始计时
        if (delay > 0) {
            roundDelay = new RepeatTimer();
            roundDelay.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Cleared before the callback so a later startLoad or stop does not cancel a
                    // spent timer.
                    roundDelay = null;
                    LoggerHelper.getInstance().d(TAG, "strategyModified - delayStartRound");
                    // The pool must be set through setPool before a round is scheduled.
                    getPool().onStrategyModified();
                }
            }, delay);
        } else {
            // A delay of zero or less applies the strategy change at once.
            LoggerHelper.getInstance().d(TAG, "strategyModified - delayStartRound");
            getPool().onStrategyModified();
        }
    }

    /**
     * Called by finishRound after every round that ends without a stop.
     */
    public abstract void onRoundEnd();

    public void notifyAdsReturned(List<BaseAd> ads) {
        //广告有返回标记
        adsReturned = true;
        if (ads != null && listener != null) {
            //回调上层传入的监听器，传递拉取到的广告数据
            listener.onLoadSucceeded(this, ads);
        }
    }

    public void notifyLoadFinished(AdErrorBuilder error) {
        LoggerHelper.getInstance().d(TAG, "onAdLoadFinished", error);
        //请求完成 成功 获取广告数据
        if (adsReturned) {
            // For example, a start at 1000 and now at 4500 logs 3500ms.
            LoggerHelper.getInstance().d(TAG, "onAdLoadFinished", System.currentTimeMillis() - roundStartTime + "ms");
        } else {
            LoggerHelper.getInstance().d(TAG, "no ads return");
        }
        // Reported on every end of loading, whether or not ads came back.
        AdEventDispatcher.reportEventWithText(loadTask.getAdLibType(), loadTask.getPos(), 1, "");
        //存储 禁用广告拉取
        stopped = true;
        //存储 加载器 状态
        state = LoadState.IDLE;
        //存储 加载器拉取 开始时间
        roundStartTime = -1;

        if (listener != null) {
            // Listeners must check for a null error, since this also runs after a successful load
            // that was stopped.
            listener.onLoadFailed(this, error);
        }
    }

    public void setListener(LoadListener l) {
        listener = l;
    }

    public LoadState getState() {
        return state;
    }

}
