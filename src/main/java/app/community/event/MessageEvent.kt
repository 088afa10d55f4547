package app.community.event

/**
 * Asks the circle's post list to scroll back to its top.
 */
class MessageEvent
