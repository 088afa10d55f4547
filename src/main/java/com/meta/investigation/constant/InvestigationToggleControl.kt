/*
 * Exposes the onboarding questionnaire's remote toggles. Each key field names a ToggleControl
 * entry, and each getter reads that entry on every access. Each getter's fallback matches the
 * annotation's defValue, so an unset toggle still yields the documented default.
 */
package com.meta.investigation.constant

import com.meta.analytics.libra.ToggleControl
import com.meta.investigation.InvestigationUtilV2
import com.meta.p4n.tags.ToggleControlKey

/**
 * The onboarding questionnaire's toggles.
 */
object InvestigationToggleControl {

    /**
     * The key fields are var, so the entry a getter reads can be switched at runtime.
     */
    @ToggleControlKey(defValue = "true", desc = "入门问卷V2 \n默认 true : 开", type = "boolean")
    var openKey = "control_investigation_v2"

    @ToggleControlKey(defValue = "false", desc = "入门问卷V3（首页引导后弹出） \n默认 false : 关", type = "boolean")
    var v3Key = "control_investigation_v3"

    @ToggleControlKey(defValue = "false", desc = "入门问卷强制模式（不可跳过，首次即弹） \n默认 false : 关", type = "boolean")
    var mandatoryKey = "control_investigation_mandatory"

    @ToggleControlKey(defValue = "2", desc = "入门问卷页数 \n默认 2", type = "int")
    var maxPageCountKey = "control_investigation_page_count"

    /**
     * The empty default is what triggers the fallback in requestParams, so an unset toggle sends
     * the params built by InvestigationUtilV2.buildParams.
     */
    @ToggleControlKey(defValue = "", desc = "入门问卷请求参数（JSON），空时用默认参数", type = "string")
    var requestParamsKey = "control_investigation_params"

    val isOpen: Boolean get() = ToggleControl.getValue(openKey, true)

    val isToggleV3: Boolean get() = ToggleControl.getValue(v3Key, false)

    val isMandatory: Boolean get() = ToggleControl.getValue(mandatoryKey, false)

    val maxPageCount: Int get() = ToggleControl.getValue(maxPageCountKey, 2)

    /** The request's params; the default ones (pages, times, refresh) while the toggle gives none. */
    val requestParams: String
        get() = ToggleControl.getValue(requestParamsKey, "").ifEmpty { InvestigationUtilV2.buildParams() }
}
