/*
 * Shows a full-screen transparent dialog that steps through a queue of StateLayoutConfig sites,
 * one MetaGuideLayout at a time. Builder collects the sites, and onStart begins the sequence once.
 * Each step in showCurrentGuide drops the previous layout, takes the next site whose
 * isErrorVisible is true, attaches a new layout to the container and starts a five-second timer.
 * The guide advances when the timer ends, when the target is tapped on a site with
 * isLoadingVisible, or when the layout is tapped on a site with isEmptyVisible. When the queue
 * runs out the dialog dismisses itself and resets its started flag.
 */
package com.meta.home.guide

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.base.analytics.toggle.AnalyticsEvents
import app.ui.statelayout.StateLayoutConfig
import app.base.util.text.string
import com.meta.analytics.Analytics
import com.meta.home.R

class MetaGuideFragment : DialogFragment() {
    /**
     * Queue of sites still to show; showCurrentGuide removes from the front, so it only shrinks.
     */
    private var guideSites: MutableList<StateLayoutConfig> = ArrayList()
    private var currentSite: StateLayoutConfig? = null
    /**
     * Set on the first onStart so a later onStart, such as on returning to the dialog, does not
     * advance the guide; dismiss clears it.
     */
    private var guideStarted = false
    private lateinit var flContainer: FrameLayout

    var currentLayout: MetaGuideLayout? = null
    var cache: HashMap<*, *>? = null
    var countDownTimer: CountDownTimer? = null


    class Builder {
        private val sites = ArrayList<StateLayoutConfig>()
        var cancelable = false

        /**
         * Null sites are ignored, so callers can pass optional configs; addFirst puts the site at
         * the head, so it is shown before every site added so far.
         */
        fun addSite(site: StateLayoutConfig?, addFirst:Boolean = false): Builder {
            if (site == null) {
                return this
            }
            if(addFirst){
                sites.add(0, site)
            }else{
                sites.add(site)
            }
            return this
        }

        fun build(): MetaGuideFragment {
            return MetaGuideFragment().apply {
                // The Builder's own list is handed over, not copied, so sites the fragment
                // consumes also leave the Builder's list.
                setGuideSites(sites)
                isCancelable = cancelable
            }
        }
    }

    /**
     * Does nothing unless the host is a live Activity and the dialog is showing, so repeated calls
     * have no effect. Before closing it empties the container, forgets the current site and
     * layout, resets the started flag and stops the timer so no tick or timeout fires afterwards.
     * If a normal dismiss throws, for example once state has been saved, it falls back to
     * dismissAllowingStateLoss.
     */
    override fun dismiss() {
        context?.let {
            if (it is Activity && !it.isFinishing) {
                dialog?.apply {
                    if (isShowing) {
                        flContainer.removeAllViews()
                        currentSite = null
                        currentLayout = null
                        guideStarted = false
                        countDownTimer?.cancel()
                        try {
                            super.dismiss()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            super.dismissAllowingStateLoss()
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.MetaGuideDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_guide_container, container, false).apply {
            // The inflated root must be a FrameLayout; it is the container every guide layout is
            // added to.
            flContainer = this as FrameLayout
        }
    }

    override fun onStart() {
        super.onStart()
        // The window is stretched to full screen with a transparent background so each layout can
        // draw its own mask.
        dialog?.window?.apply {
            setLayout(MATCH_PARENT, MATCH_PARENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            if (!guideStarted) {
                guideStarted = true
                showCurrentGuide()
            }
        }
    }

    /**
     * Exceptions from showing, such as after state is saved, are printed and swallowed, leaving
     * the dialog unshown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showCurrentGuide() {
        // True only while no timer has been created on this instance, which separates the first
        // timeout event from later ones.
        val isFirst = countDownTimer == null
        countDownTimer?.cancel()
        // A previous layout that reached its target is detached, which also fires its site's retry
        // callback. The container first takes that site's background color so the screen stays
        // dimmed until the next layout positions itself and clears it again.
        currentLayout?.let {
            if (it.targetPositioned) {
                flContainer.setBackgroundColor(currentSite?.backgroundColor ?: Color.TRANSPARENT)
                it.detach()
            }
        }
        // Sites are popped until one has isErrorVisible true; sites with false are dropped for
        // good, and an empty queue yields null.
        while (true) {
            currentSite = if (guideSites.isEmpty()) null else guideSites.removeAt(0)
            if (currentSite == null || currentSite?.isErrorVisible!!) {
                break
            }
        }
        // No site left ends the guide.
        currentSite ?: run {
            dismiss()
            return
        }
        val guideLayout = MetaGuideLayout(requireContext(), currentSite!!)
        bindDismissClick(guideLayout)
        with(guideLayout) {
            setTargetViewClickListener(object : MetaGuideLayout.OnTargetClickListener {
                // Returning false after advancing tells the layout's touch dispatch the tap was
                // not consumed; every other case reports it consumed.
                override fun onTargetClick(): Boolean {
                    currentSite?.run {
                        if (isLoadingVisible) {
                            showGuideSafely()
                            Analytics.kind(AnalyticsEvents.guideTargetClick()).send()
                            return false
                        }
                    }
                    return true
                }
            })
            // Target positioning is posted to the target view, so the mask and content are placed
            // once it has a size and screen location.
            flContainer.addView(this)
            scheduleTargetPosition()
            currentLayout = this
            val emptyViewKnow = currentSite?.emptyView?.findViewWithTag<TextView>("know")
            val emptyViewKnow2 = currentSite?.emptyView?.findViewWithTag<TextView>("know2")
            // Each second the two tagged labels get the remaining whole seconds, e.g. 3400 ms left
            // shows 3; after five seconds the guide advances on its own.
            countDownTimer = object : CountDownTimer(5000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    emptyViewKnow?.text = R.string.home_i_know.string(millisUntilFinished/1000)
                    emptyViewKnow2?.text = R.string.home_click_to_start_game.string(millisUntilFinished/1000)
                }
                override fun onFinish() {
                    // 3: the guide content is placed above the target view
                    if (currentSite?.titleRes == 3) {
                        Analytics.kind(AnalyticsEvents.aboveGuideTimeout()).send()
                    }else{
                        Analytics.kind(AnalyticsEvents.guideTimeout()).send()
                    }
                    showGuideSafely()
                    if(isFirst){
                        Analytics.kind(AnalyticsEvents.firstGuideTimeout()).send()
                    }else{
                        Analytics.kind(AnalyticsEvents.laterGuideTimeout()).send()
                    }
                }

            }.apply { start()}
            if (currentSite?.titleRes == 3) {
                Analytics.kind(AnalyticsEvents.aboveGuideShown()).send()
            }else{
                Analytics.kind(AnalyticsEvents.guideShown()).send()
            }
        }
    }

    /**
     * Public entry for advancing; any failure while building the next layout is printed instead of
     * escaping the click or timer callback.
     */
    fun showGuideSafely() {
        try {
            showCurrentGuide()
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * An empty list keeps the existing empty queue; otherwise the given list is used directly as
     * the queue.
     */
    private fun setGuideSites(guideViewSites: MutableList<StateLayoutConfig>) {
        if (guideViewSites.isEmpty()) {
            return
        }
        guideSites = guideViewSites
    }

    /**
     * Only sites with isEmptyVisible make a tap anywhere on the layout advance the guide.
     */
    private fun bindDismissClick(view: View?) {
        if (currentSite?.isEmptyVisible == true) {
            view?.setOnClickListener{ showGuideSafely() }
        }
    }

    override fun onDestroyView() {
        // Cancelled before the view goes away so the timer no longer updates labels or advances
        // the guide.
        countDownTimer?.cancel()
        super.onDestroyView()
        clearCache()
    }

    private fun clearCache() {
        cache?.clear()
    }
}
