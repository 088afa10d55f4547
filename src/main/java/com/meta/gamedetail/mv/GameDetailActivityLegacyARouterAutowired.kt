/*
 * Injects launch arguments into a GameDetailActivityLegacy: inject fetches ARouter's
 * SerializationService, then copies the game id, resource-id bean and app info from the activity's
 * intent into its fields.
 */
package com.meta.gamedetail.mv

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.meta.common.record.ResIdBean
import com.meta.pojos.TorteRioInfo
import com.alibaba.android.arouter.launcher.ARouter

class `GameDetailActivityLegacy$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null
     override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as GameDetailActivityLegacy
        // Passing the current gameId as the default keeps its existing value when the intent lacks
        // the extra.
        substitute.gameId = substitute.intent.getLongExtra("key_game_id", substitute.gameId)
        substitute.residBean = substitute.intent.getSerializableExtra("EXTRA_RES_ID") as ResIdBean?
        substitute.info = substitute.intent.getParcelableExtra<TorteRioInfo>("key_app_info")
     }

}
