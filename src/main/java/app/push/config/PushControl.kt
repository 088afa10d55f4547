/*
 * Names the toggle keys for push notification settings and reads their current values through
 * ToggleControl, with each getter supplying its own fallback. The key fields are mutable @JvmField
 * strings, so a getter reads whichever key is stored when it is called. The annotations record
 * each key's type, default and description.
 */
package app.push.config

import com.meta.analytics.libra.ToggleControl
import com.meta.p4n.tags.ToggleControlKey

object PushControl {
    /** The object itself, as its callers read it. */
    val instance: PushControl
        get() = this

    /**
     * 控制通知重要程度
     * 2 低
     * 3 默认
     * 4 高
     */
    @JvmField
    @ToggleControlKey(
        defValue = "2", type = "int", desc = "通知重要程度\n默认:low\nlow:2\ndefault:3\nhigh:4"
    )
    var CONTROL_NOTIFICATION_IMPORTANCE = "control_notification_importance"

    @JvmField
    @ToggleControlKey(type = "int", desc = "推送预设开关1", defValue = "-1")
    var CONTROL_PUSH_PRE1 = "control_push_pre1"

    @JvmField
    @ToggleControlKey(type = "int", desc = "推送预设开关1", defValue = "-1")
    var CONTROL_PUSH_PRE2 = "control_push_pre2"

    @JvmField
    @ToggleControlKey(type = "int", desc = "推送预设开关3", defValue = "-1")
    var CONTROL_PUSH_PRE3 = "control_push_pre3"

    @JvmField
    @ToggleControlKey(type = "int", desc = "推送预设开关4", defValue = "-1")
    var CONTROL_PUSH_PRE4 = "control_push_pre4"

    /**
     * Each pushPreN getter queries ToggleControl on every access rather than caching the value,
     * and falls back to -1, which matches the annotated defValue.
     */
    val pushPre4: Int
        get() = ToggleControl.getValue(CONTROL_PUSH_PRE4, -1)
    val pushPre3: Int
        get() = ToggleControl.getValue(CONTROL_PUSH_PRE3, -1)
    val pushPre2: Int
        get() = ToggleControl.getValue(CONTROL_PUSH_PRE2, -1)
    val pushPre1: Int
        get() = ToggleControl.getValue(CONTROL_PUSH_PRE1, -1)
    /**
     * Falls back to 2 when the key has no configured value.
     */
    val importance: Int
        get() = ToggleControl.getValue(CONTROL_NOTIFICATION_IMPORTANCE, 2)
}
