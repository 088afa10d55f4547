/*
 * Stores the mod signature and mod JSON in MetaKV. Reading gives an empty JSON string when none is
 * stored, and -1 for an unset local-mod state.
 */
package app.mod.events

import com.meta.common.mmkv.MetaKV

object ModStore {
    val instance get() = this

    fun saveModSig(sig: String) {
        MetaKV.putString("mod_sig", sig)
    }

    fun saveModJson(beans: String) {
        MetaKV.putString("key_mod_json", beans)
    }

    val modJson: String
        get() = MetaKV.getString("key_mod_json") ?: ""

    fun getLocalModState(): Int {
        return MetaKV.getInt("is_load_local_mod", -1)
    }
}
