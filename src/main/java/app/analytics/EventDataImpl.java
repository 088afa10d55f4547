/*
 * EventData holder that keeps the given Event and map, substituting an empty HashMap when the map
 * is null.
 */
package app.analytics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meta.analytics.Event;

import java.util.HashMap;
import java.util.Map;

public class EventDataImpl implements EventData {

    public Event event;
    public Map<String, Object> data;

    public EventDataImpl(@NonNull Event event, @Nullable Map<String, Object> data) {
        this.event = event;
        this.data = data;
        // Gives getData a non-null starting map, which process writes into without checking.
        if (this.data == null) {
            this.data = new HashMap<>();
        }
    }

    @Override
    public Map<String, Object> getData() {
        return data;
    }

    @Override
    public Event getEvent() {
        return event;
    }

}
