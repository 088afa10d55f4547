/*
 * Shows the NPS score dialog and then, in the same window, the survey offer. onCreate keeps the
 * confirm button disabled until the score view reports a change, so a score can only be sent after
 * one was picked. Confirm sends the score event and starts initViewSurvey on the IO dispatcher
 * without closing the dialog. showSurvey then reuses the dialog's views: it hides the score
 * controls, swaps the text and shows the yes and no buttons, or it closes the dialog when there is
 * nothing to jump to.
 */
package com.meta.nps.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.meta.analytics.Analytics
import com.meta.analytics.Event
import com.meta.common.base.BaseKtActivity
import com.meta.nps.R
import com.meta.nps.ui.view.NumScoreView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The NPS dialog: a 0-10 score (NumScoreView); 确定 reports it, then the survey offer
 * (initViewSurvey) follows.
 */
class NPSDialog(val activity: BaseKtActivity) : Dialog(activity) {

    companion object {
        val scoreEvent = Event("event_nps_dialog_score", "NPS评分提交，score 0-10")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nps_dialog_score)
        // Back and outside taps do not close it, so the close icon, a button, or the survey step
        // ends it.
        setCancelable(false)
        val scoreView = findViewById<NumScoreView>(R.id.nsvNPSScore)
        val confirm = findViewById<View>(R.id.flNPSScoreConfirm)
        confirm.isEnabled = false
        // Any score change enables confirm; the listener never disables it again.
        scoreView.onScoreChangeListener = { confirm.isEnabled = true }
        findViewById<View>(R.id.ivNPScoreClose).setOnClickListener { dismiss() }
        confirm.setOnClickListener {
            Analytics.kind(scoreEvent).put("score", scoreView.score).send()
            // The dialog stays open here; the survey step decides whether it closes or turns into
            // the offer.
            GlobalScope.launch(Dispatchers.IO) { initViewSurvey() }
        }
    }
}

/**
 * After the score: with a survey to jump to, the dialog asks whether the user will answer it
 * (愿意 opens it); else it closes.
 */
fun showSurvey(dialog: NPSDialog, canJump: Boolean, url: String) {
    // With jumping off or no url, there is no second step, so the score alone ends the dialog.
    if (!canJump || url.isEmpty()) {
        dialog.dismiss()
        return
    }
    dialog.findViewById<View>(R.id.nsvNPSScore).visibility = View.GONE
    dialog.findViewById<View>(R.id.flNPSScoreConfirm).visibility = View.GONE
    dialog.findViewById<TextView>(R.id.tvNPSScoreContent).setText(R.string.nps_dialog_continue)
    dialog.findViewById<View>(R.id.tvNPSScoreNo).apply {
        visibility = View.VISIBLE
        setOnClickListener { dialog.dismiss() }
    }
    dialog.findViewById<View>(R.id.tvNPSScoreYes).apply {
        visibility = View.VISIBLE
        setOnClickListener {
            // Opens the survey page on the dialog's activity before the dialog goes away.
            com.meta.router.ModulesMgr.get(com.meta.router.interfaces.func.web.IWebModule::class.java)
                .gotoWebActivity(dialog.activity, url, null)
            dialog.dismiss()
        }
    }
}
