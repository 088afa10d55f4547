/*
 * Filter that rejects every event, so once installed, AnalyticsManager.log processes all events
 * synchronously.
 */
package app.analytics.core;

import app.analytics.EventData;
import app.analytics.EventFilter;

public class DefaultEventFilter implements EventFilter {
    @Override
    public boolean accept(EventData t) {
        return false;
    }

}
