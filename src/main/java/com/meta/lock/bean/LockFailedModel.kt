package com.meta.lock.bean

import com.meta.common.room.bean.LockEvent

/**
 * A lock request that failed or was answered with a code other than 200: the comma-joined keys it
 * asked for and the event it was sent on.
 */
data class LockFailedModel(
    val keyStr: String,
    val lockEvent: LockEvent
)
