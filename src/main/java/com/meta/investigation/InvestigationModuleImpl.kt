package com.meta.investigation

import com.alibaba.android.arouter.facade.annotation.Route
import com.meta.investigation.constant.InvestigationToggleControl
import com.meta.router.interfaces.business.investigation.IInvestigationModule

/**
 * IInvestigationModule: whether the questionnaire comes after the home guide (V3), and the
 * questionnaire request's default params.
 */
@Route(path = "/investigation/module")
class InvestigationModuleImpl : IInvestigationModule {

    override val isToggleV3: Boolean
        get() = InvestigationToggleControl.isToggleV3

    override val defaultConfigParams: String
        get() = InvestigationUtilV2.buildParams()
}
