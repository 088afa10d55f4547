/*
 * Fills LoginActivity's routed fields from its launching intent; from and callFrom keep their
 * current values when their extra is missing, while gamePkg becomes null.
 */
package com.meta.box.login

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import u9ea2.u9483.u9a8a.u9a8a.u9483.u9a8a

// Looked up by name to inject the @Autowired fields of LoginActivity
open class `LoginActivity$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = u9a8a.钃().骊(SerializationService::class.java)
        // A null target or any target that is not a LoginActivity makes this cast throw.
        val substitute = target as LoginActivity
        substitute.from = substitute.intent.getIntExtra("from", substitute.from)
        substitute.gamePkg = substitute.intent.getStringExtra("gamePkg")
        substitute.callFrom = substitute.intent.getIntExtra("callFrom", substitute.callFrom)
    }
}
