/*
 * Central event pipeline: log accepts only events with a non-empty kind that is not black-listed,
 * then runs process on the calling thread, or on AnalyticsExecutor's pool when the installed
 * filter accepts the event. process stamps the kind into the data map, runs the registered
 * EventHandlers in insertion order, optionally lets AnalyticsSendStrategy claim the event, and
 * otherwise posts the wrapped map to the analytics API when the network is available. The handler
 * set and filter are shared mutable state; handler registration and notification synchronize on
 * the instance.
 */
package app.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meta.analytics.AnalyticsCoreutil;
import com.meta.analytics.AnalyticsSendStrategy;
import com.meta.common.base.LibApp;
import com.meta.net.http.core.HttpCore;
import com.meta.net.http.core.HttpRequest;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import app.analytics2.AnalyticsApiHolder;
import app.sdk.common.util.NetworkUtil2;

public class AnalyticsManager {

    public EventFilter filter;

    /**
     * Insertion-ordered and free of duplicates; created lazily by addHandler, so it stays null
     * until the first registration.
     */
    public LinkedHashSet<EventHandler> handlers;

    /**
     * Created eagerly at class load, so getInstance's locked branch runs only if this public field
     * has been reset to null.
     */
    public static volatile AnalyticsManager instance = new AnalyticsManager(); //保证 instance 在所有线程中同步
    /**
     * Captured once at class load; process uses it for its network availability check.
     */
    public static volatile Context appContext = LibApp.INSTANCE.getContext();


    public AnalyticsManager() {
        new Gson();
        strategyEnabled = false;
    }

    public static AnalyticsManager getInstance() {
        if (instance == null) { //双检锁是为了保证不重复的创建实例
            synchronized (AnalyticsManager.class) {
                if (instance == null) {
                    instance = new AnalyticsManager();
                }
            }
        }
        return instance;
    }

    /**
     * When false, which the constructor sets, process skips AnalyticsSendStrategy and goes
     * straight to sending or saving locally.
     */
    public boolean strategyEnabled;

    public final void process(EventData eventData) {
        // Writes into the event's own map under the key kind, so every handler below can read it.
        eventData.getData().put("kind",eventData.getEvent().getKind());
        eventData = notifyHandlers(eventData);
        // With the strategy on, handleChain returning true means it took the event and nothing
        // more happens here; false falls through to the send path.
        if (!strategyEnabled || !AnalyticsSendStrategy.INSTANCE.handleChain(eventData)) {
            if (NetworkUtil2.isNetworkAvailable(appContext)) {
                try {
                    sendToServer(eventData.getData());
                } catch (Throwable throwable) {
                    // Errors are recorded with the exception class name instead of propagating;
                    // since sendToServer only queues an async request, this covers failures while
                    // building or queueing it.
                    AnalyticsCoreutil.INSTANCE.saveCrashInfo(eventData, throwable.getClass().getName());
                }
            }else {
                saveLocal(eventData.getData());
            }
        }
    }

    public void onUuidChanged(String uuid) {
    }

    public final void saveLocal(Map<String, Object> eventParams) {
    }

    public void log(EventData eventData) {
        if (eventData != null
                && eventData.getEvent() != null
                && !TextUtils.isEmpty(eventData.getEvent().getKind())
                && !eventData.getEvent().isBlackKind()) {
            //自定义事件过滤器
            if (filter != null && filter.accept(eventData)) {
                processAsync(eventData);
            } else {
                process(eventData);
            }
        }
    }

    /**
     * Synchronized with addHandler so the set is not modified during iteration; a handler that
     * throws is printed and skipped, and later handlers still run. Returns the same object it
     * received.
     */
    public final synchronized EventData notifyHandlers(EventData eventData) {
        if (handlers != null && handlers.size() > 0) {
            for (EventHandler handler : handlers) {
                try {
                    handler.handle(eventData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return eventData;
    }

    public final void sendToServer(Map<String, Object> eventMap) {
        HashMap<String, Object> params = wrapLog(eventMap);
        // async() returns without waiting for the response, so process does not block on the
        // network.
        HttpRequest<Object> httpRequest = HttpRequest.create(AnalyticsApiHolder.getAnalyticsApi().pushAnalytics(params), HttpCore.HttpType.Analytics);
        httpRequest.async();
    }

    /**
     * 将事件参数包装在 log 键下
     */
    public final HashMap<String, Object> wrapLog(Map<String, Object> eventParams) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("log", eventParams);
        return params;
    }

    public void setFilter(EventFilter eventFilter) {
        filter = eventFilter;
    }

    public void setStrategyEnabled(boolean enabled) {
        strategyEnabled = enabled;
    }

    public synchronized void addHandler(EventHandler eventHandler) {
        if (handlers == null) {
            handlers = new LinkedHashSet<>();
        }
        handlers.add(eventHandler);
    }

    public final void processAsync(EventData eventData) {
        // The lambda captures eventData; the handlers and sending then run on a pool thread.
        AnalyticsExecutor.getInstance().execute(() -> process(eventData));
    }
}
