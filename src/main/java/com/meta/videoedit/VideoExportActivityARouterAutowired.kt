/*
 * Fills VideoExportActivity's routed fields from its Intent when ARouter inject is called in
 * onCreate. String extras are read with no fallback, so a missing one becomes null. startTime and
 * endTime pass their current value as the fallback, so they stay 0 when absent.
 */
package com.meta.videoedit

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `VideoExportActivity$$ARouter$$Autowired` : ISyringe {
    var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val substitute = `object` as VideoExportActivity
        substitute.path = substitute.intent.getStringExtra("videoPath")
        substitute.type = substitute.intent.getStringExtra("fromPage")
        substitute.startTime = substitute.intent.getIntExtra("startTime", substitute.startTime)
        substitute.endTime = substitute.intent.getIntExtra("endTime", substitute.endTime)
        substitute.videoEntity = substitute.intent.getStringExtra("recordVideoEntity")
    }
}
