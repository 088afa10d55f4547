/*
 * Sends an NPS dialog-show analytics event that carries the current satisfaction survey config.
 */
package com.meta.nps

import analytics.toggle.event.kind.AnalyticsEvents
import com.meta.analytics.Analytics

suspend inline fun reportSatisfactionSurvey() {
    Analytics.kind(AnalyticsEvents.events.npsDialogShow())
        .put("config",  NPSUtil.getSatisfactionSurveyConfig())
        .send()
}
