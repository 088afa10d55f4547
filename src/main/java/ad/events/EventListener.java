/*
 * EventCenter calls this with the event name and its payload, and the payload can be null.
 */
package ad.events;

public interface EventListener {
    void onEvent(String what, EventPayload event);
}
