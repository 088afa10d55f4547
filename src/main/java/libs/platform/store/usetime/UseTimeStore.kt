package libs.platform.store.usetime

import com.meta.common.base.LibApp
import com.meta.common.mmkv.MMKVManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The youth mode's use-time store: the time used today (ms) and whether today's time section was
 * unlocked. Each value is kept under the day's date, so a new day starts from nothing.
 */
object UseTimeStore {

    @JvmField
    val usage = Usage()

    class Usage {

        private val store get() = MMKVManager.getMMKV(LibApp.context, "id_youths_limit")

        private val today get() = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())

        fun getUsedTime(): Long = store.decodeLong("used_time_$today", 0L)

        fun saveUsedTime(duration: Long) {
            store.encode("used_time_$today", duration)
        }

        fun hadUnlockSectionLimit(): Boolean = store.decodeBool("unlock_section_$today", false)

        fun setHadUnlockSectionLimit(hadUnlockSectionLimit: Boolean) {
            store.encode("unlock_section_$today", hadUnlockSectionLimit)
        }
    }
}
