package com.meta.nps

import com.alibaba.android.arouter.facade.annotation.Route
import com.meta.router.interfaces.business.nps.INPSModule

/** INPSModule: others turn the NPS dialog off while they hold the screen. */
@Route(path = "/nps/module")
class NPSModuleImpl : INPSModule {

    override fun disableNPSDialog() = NPSUtil.disableDialog()

    override fun enableNPSDialog() = NPSUtil.enableDialog()

    override fun getDefaultConfigParams(): String = NPSUtil.getSatisfactionSurveyConfig()
}
