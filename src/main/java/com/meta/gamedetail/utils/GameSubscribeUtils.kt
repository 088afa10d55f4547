/*
 * Keeps subscribed game ids in a process-wide set held only in memory; replaceAll swaps the whole
 * contents.
 */
package com.meta.gamedetail.utils

import java.util.HashSet

object GameSubscribeUtils {
    private val set by lazy {
        HashSet<Long>()
    }

    fun unsubscribe(id: Long) {
        set.remove(id)
    }

    fun isSubscribed(id: Long): Boolean {
        return set.contains(id)
    }

    fun subscribe(id: Long) {
        set.add(id)
    }

    fun replaceAll(list: List<Long>?) {
        // Cleared first, so null or empty input leaves nothing subscribed.
        set.clear()
        if (!list.isNullOrEmpty()) {
            set.addAll(list)
        }
    }
}
