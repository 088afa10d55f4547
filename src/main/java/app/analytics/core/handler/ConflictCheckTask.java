/*
 * Runnable carrying one event and one parameter entry; run throws CommonParamsHandler's conflict
 * exception naming the event and key, ending the thread it runs on.
 */
package app.analytics.core.handler;

import app.analytics.EventData;

import java.util.Map;

public final class ConflictCheckTask implements Runnable {
    private final  EventData data;
    private final  Map.Entry entry;

    public ConflictCheckTask(EventData eventData, Map.Entry entry) {
        this.data = eventData;
        this.entry = entry;
    }

    @Override
    public final void run() {
        CommonParamsHandler.throwConflict(this.data, this.entry);
        throw null;
    }
}
