package com.app.publish.manager

import com.meta.common.base.LibApp
import com.meta.common.mmkv.MMKVManager

/**
 * The unsent post of each game circle (a DraftEditData as JSON), kept until it is published or
 * replaced; the publish screen shows it when it opens again.
 */
object DraftManager {

    private const val KEY_PREFIX = "key_publish_draft_"

    private val store get() = MMKVManager.getMMKV(LibApp.context, "id_publish_draft")

    fun saveLocalDraft(gameCircleId: String, content: String) {
        store.putString(KEY_PREFIX + gameCircleId, content)
    }

    fun getLocalDraft(gameCircleId: String): String? = store.getString(KEY_PREFIX + gameCircleId, null)

    fun clearLocalDraft(gameCircleId: String) {
        store.remove(KEY_PREFIX + gameCircleId)
    }
}
