package analytics.toggle.event.kind.constants

import com.meta.analytics.Event

/**
 * Events of the onboarding questionnaire's pages (InvestigationFragment).
 */
object AnalyticsEvents {

    fun investigationPageShow() = Event("event_investigation_v2_page_show", "入门问卷页面展示")
}
