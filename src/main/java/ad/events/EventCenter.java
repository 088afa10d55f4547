/*
 * Routes named events to listeners. addListener files each listener under an event name and
 * creates that name's group on first use. dispatch looks up the group and calls its listeners in
 * the order they were added. The map lock is held only while an entry is read or created, so
 * listener calls run outside it. Each group's copy-on-write list lets one thread dispatch while
 * others add.
 */
package ad.events;

import com.meta.android.sdk.common.log.LoggerHelper;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventCenter {
    public final HashMap<String, ListenerGroup> listenerGroups;

    public EventCenter() {
        listenerGroups = new HashMap<>();
    }

    public void addListener(String what, EventListener listener) {
        if (listener == null) {
            return;
        }

        ListenerGroup group;
        synchronized (listenerGroups) {
            group = listenerGroups.get(what);
            if (group == null) {
                group = new ListenerGroup();
                listenerGroups.put(what, group);
            }
        }

        group.addListener(listener);
    }

    public void dispatch(String what, EventPayload event) {
        LoggerHelper.getInstance().d(what + " " + event);
        ListenerGroup group;
        synchronized (listenerGroups) {
            group = listenerGroups.get(what);
        }
        // A name that has no registered listeners is only logged.
        if (group != null) {
            group.dispatch(what, event);
        }
    }

    public static class ListenerGroup {
        public final List<EventListener> listeners;

        public ListenerGroup() {
            listeners = new CopyOnWriteArrayList<>();
        }

        public void dispatch(String what, EventPayload event) {
            // Iterates a snapshot of the list, so a listener added during this loop is not called
            // in this pass.
            for (EventListener listener : listeners) {
                listener.onEvent(what, event);
            }
        }

        public void addListener(EventListener listener) {
            synchronized (listeners) {
                // contains compares with equals, so a listener registered twice under one name is
                // stored and called once.
                if (listener != null && !listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        }
    }
}
