package torterio.core.common.event

/**
 * Posted when a push brings new messages; the circle page then reads the message count again for
 * its badge.
 */
class PushUpdateEvent
