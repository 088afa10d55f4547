/*
 * Immutable event wrapping one Type value, either TYPE_START or TYPE_STOP.
 */
package com.meta.common.event

class UpdateFeedVideoStateEvent(
    val type: Type
) {

    enum class Type {
        TYPE_START,
        TYPE_STOP
    }

}
