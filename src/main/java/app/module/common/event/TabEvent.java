package app.module.common.event;

/**
 * Posted on the EventBus when the main screen's tab changes.
 */
public class TabEvent {
}
