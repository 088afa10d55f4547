/*
 * Defers ad requests while JerryAgent reports it is not initialized. Each deferred request goes
 * onto the shared TaskQueue, and the method returns false so the caller knows nothing was loaded.
 * Once the agent is initialized, requests return true without touching the queue. reset() drains
 * the queue through executeAll. All three methods are synchronized on the single instance, so
 * queuing and draining never interleave.
 */
package ad.core;

import com.meta.android.jerry.protocol.ad.BaseAd;
import com.meta.android.jerry.task.TaskQueue;

import ad.loader.AdLoader;

public final class AdDispatcher {

    public TaskQueue delegate = new TaskQueue();

    public AdDispatcher() {
    }

    public static AdDispatcher getInstance() {
        return Holder.getInstance();
    }

    public synchronized boolean requestAdWithListener(int adInfoId, AdLoader loader,
                                         AdLoader.LoadListener<BaseAd> listener) {
        if (!JerryAgent.getInstance().isInited()) {
            delegate.addLoadTask(adInfoId, loader, listener);
            return false;
        }
        return true;
    }

    public synchronized boolean requestAd(int requestType, int sceneId, int posId) {
        if (!JerryAgent.getInstance().isInited()) {
            delegate.addPreloadTask(requestType, sceneId, posId);
            return false;
        }
        return true;
    }

    public synchronized void reset() {
        delegate.executeAll();
    }


    public static class Holder {
        public static final AdDispatcher INSTANCE = new AdDispatcher();

        public static AdDispatcher getInstance() {
            return INSTANCE;
        }
    }
}
