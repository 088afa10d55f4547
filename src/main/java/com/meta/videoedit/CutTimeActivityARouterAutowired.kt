/*
 * Copies the videoPath, fromPage and recordVideoEntity string extras from CutTimeActivity's Intent
 * into its path, type and videoEntity fields, after looking up the router's SerializationService.
 * An absent extra sets the matching field to null.
 */
package com.meta.videoedit

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CutTimeActivity$$ARouter$$Autowired` : ISyringe {
    var serializationService: SerializationService? = null
    
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val substitute = `object` as CutTimeActivity
        substitute.path = substitute.intent.getStringExtra("videoPath")
        substitute.type = substitute.intent.getStringExtra("fromPage")
        substitute.videoEntity = substitute.intent.getStringExtra("recordVideoEntity")
    }
}
