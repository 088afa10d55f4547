package torterio.core.community.event

/**
 * Posted when the circle page's header is fully expanded again.
 */
class AppBarExpandedEvent
