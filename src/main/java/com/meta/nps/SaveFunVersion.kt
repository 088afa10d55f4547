/*
 * Saves the configured version that canShowDialogCheck compares against to block repeat surveys.
 */
package com.meta.nps

import com.meta.common.mmkv.MMKVManager

internal suspend inline fun saveFunVersion() {
    MMKVManager.getNPSMMKV()
        .putInt("key_nps_last_version", NPSUtil.getFunVersion())
}
