package app.core.analytics.kv

import analytics.toggle.GamePlayTimeStore

/**
 * Stored analytics values of the game launches, kept by GamePlayTimeStore.
 */
object AnalyticsKV {

    /** JSON map of package name to play seconds still to upload; "{}" when none is stored. */
    fun loadGameTime(): String? = GamePlayTimeStore.instance.uploadGameTime

    fun saveGameTime(json: String) {
        GamePlayTimeStore.instance.setUploadGameTime(json)
    }

    /** The ResIdBean JSON stored for this package under ResIdBean's key prefix, "" when none. */
    fun getPrefixedValue(packageName: String?): String? =
        GamePlayTimeStore.instance.getPrefixedValue(packageName)
}
