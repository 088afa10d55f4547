package com.meta.nps

import android.app.Activity
import com.meta.analytics.libra.ToggleControl
import com.meta.common.base.BaseKtActivity
import com.meta.common.base.LibApp
import com.meta.common.mmkv.MMKVManager
import com.meta.nps.ui.dialog.NPSDialog
import com.meta.p4n.tags.Initialize
import com.meta.p4n.tags.ToggleControlKey
import com.meta.p4n.tags.enums.initialize.ProcessType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import survey.config.SatisfactionSurveyConfig
import ui.click.ActivityCallbacks

/**
 * The NPS survey: a game reports its pauses and resumes (IHostNPS); an app page resumed within
 * 2 s of a game's pause asks the gates (on, days of use, games played, play time, survey version)
 * and shows the 0-10 score dialog. The config is SatisfactionSurveyConfig's "days,games,minutes,
 * jump,version".
 */
object NPSUtil {

    @ToggleControlKey(defValue = "", desc = "满意度调查问卷页地址，空时不跳转", type = "string")
    var surveyUrlKey = "control_satisfaction_survey_url"

    /** The last game lifecycle state reported ("onResume", "onPause", ...). */
    @Volatile
    var lastGameStatus: String = ""

    @Volatile
    var lastGameTimestamp: Long = 0L

    /** Off while something else has the screen (an ad, the liveness check); a game's resume turns it on. */
    @Volatile
    var canShowDialog: Boolean = true

    @JvmStatic
    @Initialize(process = ProcessType.H)
    fun init() {
        LibApp.application.registerActivityLifecycleCallbacks(object : ActivityCallbacks {
            override fun onActivityResumed(activity: Activity) {
                GlobalScope.launch(Dispatchers.IO) { onActivityResumedCheck(activity) }
            }
        })
    }

    fun enableDialog() {
        canShowDialog = true
    }

    fun disableDialog() {
        canShowDialog = false
    }

    fun isEnableNPS(): Boolean = SatisfactionSurveyConfig.isSurveyEnabled()

    fun getSatisfactionSurveyConfig(): String = SatisfactionSurveyConfig.getSurveyConfig()

    private fun config(index: Int): Int =
        getSatisfactionSurveyConfig().split(",").getOrNull(index)?.trim()?.toIntOrNull() ?: 0

    fun getUseDaysConfig(): Int = config(0)

    fun getPlayCountConfig(): Int = config(1)

    /** Minutes in the config; Room keeps play time in ms. */
    fun getPlayTimeConfig(): Long = config(2) * 60_000L

    fun canJump(): Boolean = config(3) == 1

    fun getFunVersion(): Int = config(4)

    fun getUseDays(): Int = MMKVManager.getNPSMMKV().getInt("key_nps_use_days", 0)

    fun updateUseDays() = com.meta.nps.updateUseDays()

    fun updateLastGame(status: String) {
        GlobalScope.launch { com.meta.nps.updateLastGame(status) }
    }

    fun getSatisfactionSurveyUrl(): String? = ToggleControl.getValue(surveyUrlKey, "").ifEmpty { null }

    /** Runs the gates off the main thread; [callback] gets the answer on the main thread. */
    fun canShowDialog(callback: (Boolean) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            canShowDialogCheck { allowed -> launch(Dispatchers.Main) { callback(allowed) } }
        }
    }

    /** Shows the score dialog once for this survey version. */
    fun showDialog(activity: BaseKtActivity) {
        GlobalScope.launch(Dispatchers.Main) {
            if (activity.isFinishing) return@launch
            NPSDialog(activity).show()
            withContext(Dispatchers.IO) {
                saveFunVersion()
                reportSatisfactionSurvey()
            }
        }
    }
}
