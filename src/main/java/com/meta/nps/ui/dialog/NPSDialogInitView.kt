/*
 * Reads the jump flag and survey URL, using an empty URL when none is returned, then shows the
 * survey on the main dispatcher.
 */
package com.meta.nps.ui.dialog

import com.meta.nps.NPSUtil
import com.meta.p4n.trace.L
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun NPSDialog.initViewSurvey() {
    val canJump = NPSUtil.canJump()
    val url = NPSUtil.getSatisfactionSurveyUrl()?:""
    L.d("NPSUtil.npsUrl=${url}")
    withContext(Dispatchers.Main) {
        showSurvey(this@initViewSurvey, canJump, url)
    }
}
