/*
 * Pipeline step run per event by AnalyticsManager.notifyHandlers, which prints and skips any
 * Exception thrown.
 */
package app.analytics;

import androidx.annotation.NonNull;

public interface EventHandler {

    void handle(@NonNull EventData eventData) throws Exception;
}
