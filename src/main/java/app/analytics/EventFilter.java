/*
 * Predicate consulted by AnalyticsManager.log: true queues the event for asynchronous processing,
 * false processes it inline.
 */
package app.analytics;

public interface EventFilter {

    boolean accept(EventData t);
}
