/*
 * Fills a GameCirclePlayGameActivity from its launching intent: inject looks up ARouter's
 * SerializationService, reads the "gameList" serializable extra into gameIdList, and reads the
 * "gameCircleId" string extra into gameCircleId.
 */
package com.meta.community.games

import android.util.Log
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `GameCirclePlayGameActivity$$ARouter$$Autowired` : ISyringe {
    var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as GameCirclePlayGameActivity
        @Suppress("UNCHECKED_CAST")
        val gameList = substitute.intent.getSerializableExtra("gameList") as ArrayList<Long>?
        if (null == gameList) {
            Log.e(
                "ARouter::",
                "The field 'gameIdList' is null, in class '" + GameCirclePlayGameActivity::class.java.name + "!"
            )
        } else {
            substitute.gameIdList = gameList
        }
        // Without the extra, the field keeps its current value.
        substitute.gameCircleId = substitute.intent.getStringExtra("gameCircleId") ?: substitute.gameCircleId
    }
}
