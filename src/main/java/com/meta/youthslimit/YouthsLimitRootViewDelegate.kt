/*
 * Wraps a page's layout in a frame that can cover it with a youth-limit overlay. getView inflates
 * the wrapper, fills its content stub with the page's own layout and keeps the overlay stub for
 * later. update shows the overlay only when this is a limit page and the helper reports the limit
 * as open. Live-data changes are applied at once while resumed, otherwise queued for onResume.
 * onViewDestroy unregisters the delegate from the helper.
 */
package com.meta.youthslimit

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.meta.common.ext.gone
import com.meta.common.ext.visible
import com.meta.p4n.trace.L
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.base.delegate.IRootViewDelegate
import com.meta.router.interfaces.business.youthslimit.IYouthsLimitApi

class YouthsLimitRootViewDelegate(val simpleName: String, private var inLimitPage: Boolean) : IRootViewDelegate {

    private var resumeAction: (() -> Unit)? = null
    /**
     * True between onResume and onPause; live-data changes that arrive while it is false are
     * deferred.
     */
    private var resumed = false
    /**
     * Holds at most one deferred update, because update reads the helper's current state when it
     * finally runs.
     */
    private var pendingAction: (() -> Unit)? = null

    companion object {
        private const val TAG = "YouthsLimitRootViewDelegate"
    }

    /**
     * Resource id set on the overlay container by applyBackground.
     */
    private var background = R.color.youths_limit_defaut_color
    private var btnSwitchLimit: TextView? = null
    private var youthsLimitContainer: View? = null
    private var youthsLimitLayout: FrameLayout? = null
    private var youthsLimitStub: ViewStub? = null
    private var marginBottom = 0
    private var marginLeft = 0
    private var marginRight = 0
    private var marginTop = 0
    private var paddingBottom = 0
    private var paddingLeft = 0
    private var paddingRight = 0
    private var paddingTop = 0

    override fun getBackground(): Int = background

    override fun getMarginBottom(): Int = marginBottom
    override fun getMarginLeft(): Int = marginLeft
    override fun getMarginRight(): Int = marginRight
    override fun getMarginTop(): Int = marginTop

    override fun getPaddingBottom(): Int = paddingBottom
    override fun getPaddingLeft(): Int = paddingLeft
    override fun getPaddingRight(): Int = paddingRight
    override fun getPaddingTop(): Int = paddingTop

    override fun getView(
        lifecycleOwner: LifecycleOwner,
        inflater: LayoutInflater,
        layoutId: Int,
        rootView: ViewGroup?,
    ): View {
        L.d(TAG, "getView", simpleName, inLimitPage, YouthsLimitHelper.isLimitOpened)
        // Inflated without attaching, so the caller decides where the returned root goes.
        val root = inflater.inflate(R.layout.delegate_youths_limit_layout, rootView, false) as FrameLayout
        val realContainer = root.findViewById<ViewStub>(R.id.stub_real_view)
        // The page layout is placed into the stub before inflating, so the page content sits
        // inside the wrapper beneath the overlay.
        realContainer.layoutResource = layoutId
        realContainer.inflate()
        // Only remembered here; update inflates it the first time the overlay must show.
        youthsLimitStub = root.findViewById<ViewStub>(R.id.stub_youths_limit)
        // Applies the current state at once, so a page opened while the limit is already on shows
        // the overlay without waiting for live data.
        update()
        // Bound to lifecycleOwner, so the observer is removed when that owner is destroyed.
        YouthsLimitHelper.isLimitOpenedLiveData.observe(lifecycleOwner, Observer<Boolean> { isOpen ->
            L.d(TAG, "observe", "isLimitOpenedLiveData", simpleName, resumed, isOpen)
            if (resumed) {
                update()
            } else {
                // Defer the update until the page is resumed
                if (pendingAction == null) {
                    pendingAction = {
                        update()
                    }
                }
            }
        })
        return root
    }

    private fun update() {
        L.d(TAG, "update", simpleName, inLimitPage, resumed, YouthsLimitHelper.isLimitOpened)
        // Both conditions are needed: with the limit open but inLimitPage false, any overlay is
        // hidden instead.
        if (inLimitPage && YouthsLimitHelper.isLimitOpened) {
            // A ViewStub can be inflated only once, so the inflated layout and its children are
            // cached and reused.
            if (youthsLimitLayout == null) {
                youthsLimitLayout = youthsLimitStub?.inflate() as FrameLayout
                btnSwitchLimit = youthsLimitLayout?.findViewById(R.id.btn_switch_limit)
                youthsLimitContainer = youthsLimitLayout?.findViewById<FrameLayout>(R.id.youths_limit_container)
            }
            youthsLimitLayout?.visible()
            // Swallow clicks on the overlay
            youthsLimitLayout?.setOnClickListener { }
            // Needs the overlay's context to be a FragmentActivity for the toggle call.
            btnSwitchLimit?.setOnClickListener {
                (ModulesMgr.get(IYouthsLimitApi::class.java)).toggleLimit(youthsLimitLayout?.context as FragmentActivity)
            }
            applyPadding()
            applyMargin()
            applyBackground()
        } else {
            // Does nothing if the overlay was never inflated.
            youthsLimitLayout?.gone()
        }
    }

    override fun isShown(): Boolean {
        // Uses the same condition as update, so it reports whether the overlay should show, not
        // whether it exists yet.
        return inLimitPage && YouthsLimitHelper.isLimitOpened
    }


    override fun onPause() {
        super.onPause()
        resumed = false
        L.d(TAG, "onPause", simpleName)
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        L.d(TAG, "onResume", simpleName)
        // The deferred update runs first, and each action is cleared after use so it runs only
        // once.
        pendingAction?.invoke()
        pendingAction = null
        resumeAction?.invoke()
        resumeAction = null
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated() {
        super.onViewCreated()
    }

    override fun onViewDestroy() {
        super.onViewDestroy()
        YouthsLimitHelper.removeDelegate(this)
    }

    private fun applyBackground() {
        youthsLimitContainer?.setBackgroundResource(background)
    }

    override fun setBackground(background: Int) {
        this.background = background
        // If the overlay is not inflated yet, the value is only stored and applied on the next
        // update.
        applyBackground()
    }

    override fun setMarginBottom(marginBottom: Int) {
        this.marginBottom = marginBottom
        applyMargin()
    }

    override fun setMarginLeft(marginLeft: Int) {
        this.marginLeft = marginLeft
        applyMargin()
    }

    override fun setMarginRight(marginRight: Int) {
        this.marginRight = marginRight
        applyMargin()
    }

    override fun setMarginTop(marginTop: Int) {
        this.marginTop = marginTop
        applyMargin()
    }

    override fun setPaddingBottom(paddingBottom: Int) {
        this.paddingBottom = paddingBottom
        applyPadding()
    }

    override fun setPaddingLeft(paddingLeft: Int) {
        this.paddingLeft = paddingLeft
        applyPadding()
    }

    override fun setPaddingRight(paddingRight: Int) {
        this.paddingRight = paddingRight
        applyPadding()
    }

    override fun setPaddingTop(paddingTop: Int) {
        this.paddingTop = paddingTop
        applyPadding()
    }

    private fun applyPadding() {

    }

    private fun applyMargin() {

    }

    /**
     * Re-evaluates the overlay immediately, whether or not the page is resumed.
     */
    fun setInLimitPage(inLimitPage: Boolean) {
        this.inLimitPage = inLimitPage
        update()
    }
}
