/*
 * Has no members. The session broadcast path dispatches null in its place.
 */
package ad.events;

public class EventPayload {
}
