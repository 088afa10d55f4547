package app.base.analytics.kind

import com.meta.analytics.Event

/**
 * Events of the onboarding questionnaire (InvestigationUtilV2).
 */
object AnalyticsEvents {

    object kinds {
        fun investigationFailed() = Event("event_investigation_v2_failed", "入门问卷请求失败")

        fun investigationClose() = Event("event_investigation_v2_close", "入门问卷关闭")

        /** The answers: investigation_aid, investigation_json and one investigation_optionType<n> per question. */
        fun investigationSubmit() = Event("event_investigation_v2_submit", "入门问卷提交")

        fun investigationSelect() = Event("event_investigation_v2_select", "入门问卷选择")
    }
}
