/*
 * Shows a full-screen, transparent dialog that lays a guide overlay, built from a
 * StateLayoutConfig, over the screen. Callers call setup before show; onStart then builds the
 * guide through showGuide once the dialog window exists, or closes at once when no config was
 * given. A tap on the highlighted target, a tap on the next text, or the countdown's refresh
 * callback each go through finishWithType, which logs an analytics event, runs the setup callback
 * and dismisses. onDismiss stops the countdown, calls the dismiss listener and drops the
 * references.
 */
package com.meta.home.study.guide

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.base.analytics.events.AnalyticsEvents
import app.ui.statelayout.StateLayoutConfig
import app.base.callback.ActionCallback
import app.base.ui.ActionHandler
import app.base.ui.IntervalCountdown
import ui.dialog.DialogDismissListener
import com.meta.analytics.Analytics
import com.meta.home.R
import com.meta.home.guide.MetaGuideLayout

class StudyGuidFragment : DialogFragment() {

    /**
     * Picks the study park or the default analytics events in showGuide and finishWithType.
     */
    private var isStudyPark: Boolean = false

    private var guideData: StateLayoutConfig? = null

    private lateinit var flContainer: FrameLayout

    /**
     * Also serves as the built flag read in onStart; it is set by startNextCountdown and cleared
     * on finish and on dismiss.
     */
    private var guideHelper: IntervalCountdown? = null

    private var dismissListener: ActionCallback? = null

    private var dismissCallback: DialogDismissListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MetaGuideDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.layout_guide_container, container, false)
        // The layout's root must be a FrameLayout; showGuide adds the guide view to it, so it must
        // run after this.
        flContainer = view as FrameLayout
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        guideHelper?.stop()
        guideHelper = null
        // The dismiss listener runs on every dismissal, while the setup callback runs only from
        // finishWithType.
        dismissCallback?.onDismiss()
        guideData = null
        dismissListener = null
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        if (window != null) {
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The guide is built once, on the first start after the dialog window exists.
            if (guideHelper == null) {
                showGuide()
            }
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Exceptions from showing are printed and swallowed, so the caller gets no sign of a
            // failed show.
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun finishWithType(type: String) {
        // The countdown stops first so it cannot call this again; the type names the trigger:
        // HighLight, Next or Five.
        guideHelper?.stop()
        guideHelper = null
        if (isStudyPark) {
            Analytics.kind(AnalyticsEvents.finishStudyParkEvent())
                .put("type", type)
                .send()
        } else {
            Analytics.kind(AnalyticsEvents.finishEvent())
                .put("type", type)
                .send()
        }
        dismissListener?.execute()
        dismissAllowingStateLoss()
    }

    fun showGuide() {
        guideData?.let {
            val guideLayout = MetaGuideLayout(context!!, guideData!!)
            flContainer.addView(guideLayout)
            guideLayout.scheduleTargetPosition()
            val emptyView = guideData?.emptyView
            // The text is looked up in the config's emptyView; if it is absent, the countdown
            // still runs, but no label is updated and there is no Next tap.
            val tvNext = emptyView?.findViewById<TextView>(R.id.tv_know)
            startNextCountdown(tvNext)
            guideHelper?.start()
            guideLayout.setTargetViewClickListener(object : MetaGuideLayout.OnTargetClickListener {
                override fun onTargetClick(): Boolean {
                    if (guideData != null) {
                        finishWithType("HighLight")
                        // After finishing, the click returns false; once guideData has been
                        // cleared by dismissal, it returns true and does nothing.
                        return false
                    }
                    return true
                }
            })
            tvNext?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finishWithType("Next")
                }
            })

            if (isStudyPark) {
                Analytics.kind(AnalyticsEvents.showStudyParkEvent())
                    .send()
            } else {
                Analytics.kind(AnalyticsEvents.showEvent())
                    .send()
            }
        } ?: run {
            // With no config, the dialog closes at once and no show event is sent.
            dismiss()
        }
    }

    /**
     * Returns this for chaining; a null config makes the later showGuide dismiss at once.
     */
    fun setup(
        isStudyPark: Boolean, stateConfigData: StateLayoutConfig?,
        clickCallback: ActionCallback
    ): StudyGuidFragment {
        guideData = stateConfigData
        this.isStudyPark = isStudyPark
        dismissListener = clickCallback
        return this
    }

    fun setDismissListener(listener: DialogDismissListener) {
        dismissCallback = listener
    }

    fun startNextCountdown(tvNext: TextView?) {
        guideHelper = IntervalCountdown(5, 1)
        guideHelper!!.setListener(object : ActionHandler() {
            override fun refresh() {
                finishWithType("Five")
            }

            override fun refreshAt(seconds: Int) {
                tvNext?.run {
                    // The resource is a format string taking the seconds value, so 3 is written
                    // into it to build the label.
                    var text = context.getString(R.string.guide_next_step)
                    text = String.format(text, seconds)
                    this.text = text
                }
            }
        })
    }

    companion object
}
