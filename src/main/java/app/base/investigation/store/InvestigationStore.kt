package app.base.investigation.store

import com.meta.common.mmkv.MetaKV

/**
 * The questionnaire's answers so far (aid: the chosen options' numbers, aText: their params, each
 * as JSON) and how often it was asked for outside mandatory mode.
 */
object InvestigationStore {

    var aid: String
        get() = MetaKV.getString("key_investigation_aid", "") ?: ""
        set(value) = MetaKV.putString("key_investigation_aid", value)

    var aText: String
        get() = MetaKV.getString("key_investigation_atext", "") ?: ""
        set(value) = MetaKV.putString("key_investigation_atext", value)

    var showCount: Int
        get() = MetaKV.getInt("key_investigation_show_count", 0)
        set(value) = MetaKV.putInt("key_investigation_show_count", value)
}
