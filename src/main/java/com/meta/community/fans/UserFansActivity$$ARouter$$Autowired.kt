/*
 * Copies the launching Intent's extras into the matching fields of a UserFansActivity passed to
 * inject, and also looks up a SerializationService through ARouter. Any other target type makes
 * the cast fail.
 */
package com.meta.community.fans

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 自动生成的代码，请勿更改
 */
class `UserFansActivity$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java)
        val substitute = target as UserFansActivity
        // If there is no "position" extra, the field keeps its current value (0 by default).
        // Missing string extras leave otherUuid and userName null.
        substitute.position = substitute.intent.getIntExtra("position", substitute.position)
        substitute.otherUuid = substitute.intent.getStringExtra("otherUuid")
        substitute.userName = substitute.intent.getStringExtra("userName")
    }
}
