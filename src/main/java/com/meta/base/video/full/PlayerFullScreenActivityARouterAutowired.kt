/*
 * Called by ARouter.inject on PlayerFullScreenActivity, this copies the intent extras into the
 * activity's public fields.
 */
package com.meta.base.video.full

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this class by its name
class `PlayerFullScreenActivity$$ARouter$$Autowired` : ISyringe {
    var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The argument must be a PlayerFullScreenActivity; any other type throws
        // ClassCastException.
        val substitute = `object` as PlayerFullScreenActivity
        // Extra keys must match the ones AssistPlayer.enterFullScreen puts.
        substitute.assistName = substitute.intent.getStringExtra("key_player_assist_name")
        // The field's current value serves as the default, so a missing extra keeps it false.
        substitute.isHorVideo = substitute.intent.getBooleanExtra("key_player_orientation", substitute.isHorVideo)
    }
}
