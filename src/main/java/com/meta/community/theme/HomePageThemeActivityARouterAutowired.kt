/*
 * Copies the two route arguments from the activity's launching intent into its fields when ARouter
 * injection runs.
 */
package com.meta.community.theme

import android.util.Log
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `HomePageThemeActivity$$ARouter$$Autowired` : ISyringe {
    var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as HomePageThemeActivity
        val substitute = target.intent
        // A missing extra leaves uuidMine null and only logs an error.
        target.uuidMine = substitute.getStringExtra("uuidMine")
        if (target.uuidMine == null) {
            Log.e(
                "ARouter::",
                "The field 'uuidMine' is null, in class '" + HomePageThemeActivity::class.java.name + "!"
            )
        }
        // A missing extra also sets usingThemeCode to null, replacing its default.
        target.usingThemeCode = substitute.getStringExtra("usingThemeCode")
    }
}
