/*
 * Contract pairing an Event with the parameter map that handlers fill.
 */
package app.analytics;

import com.meta.analytics.Event;

import java.util.Map;

public interface EventData {
    Map<String, Object> getData();

    Event getEvent();
}
