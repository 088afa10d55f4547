/*
 * Fills SearchActivity's fields from its launching Intent when ARouter injects it.
 */
package com.meta.search

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this class up by name
class `SearchActivity$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(o: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = o as SearchActivity
        // Arguments that are not a SearchActivity make the cast throw; key is null when the Intent
        // lacks a "key" string extra.
        substitute.key = substitute.intent.getStringExtra("key")
    }
}
