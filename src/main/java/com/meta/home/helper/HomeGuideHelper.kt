/*
 * Runs a two-step home-screen guide overlay and the red-packet dialogs that can follow it.
 * showGuide inflates two guide views, each with a looping hand animation, and wraps them in
 * StateLayoutConfig steps. It then hands those steps to a MetaGuideFragment. The fragment
 * reference, both animators and guideShowing live in this singleton and are shared by the click
 * listeners, the retry listeners and dismissGuide. When the header step's retry listener ends the
 * guide, it starts checkNewDevice, which may open the entrance dialog. Separately,
 * requestLoginCash goes through requestUserLoginCash and shows the success dialog 200 ms after a
 * successful callback.
 */
package com.meta.home.helper

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.common.analytics.event.AnalyticsEvents
import app.home.analytics.AppPrefs
import app.text.span.SpannableHelper
import app.ui.statelayout.StateLayoutConfig
import app.recommend.prefs.RecommendPrefs
import common.support.resource.text.ResourceHelper
import com.meta.analytics.Analytics
import com.meta.analytics.libra.ToggleControl
import com.meta.common.dialog.SimpleDialogFragment
import com.meta.common.utils.DisplayUtil
import com.meta.home.R
import com.meta.home.guide.MetaGuideFragment
import com.meta.home.recommend.InvestigationUtils
import com.meta.p4n.trace.L
import com.meta.router.ModulesMgr
import com.meta.router.getImpl
import com.meta.router.interfaces.business.investigation.IInvestigationModule
import com.meta.router.interfaces.business.login.ILoginModule
import com.meta.router.interfaces.business.withdrawal.IWithdrawalModule

object HomeGuideHelper {
    /**
     * Resolved once when the object is first used; the entrance dialog's click, requestLoginCash
     * and requestUserLoginCash all share this instance.
     */
    val loginModule = ModulesMgr.get(ILoginModule::class.java)
    /**
     * Assigned by showGuide and advanced by the "know" listeners; dismissGuide dismisses it but
     * leaves the reference in place.
     */
    var guideFragment: MetaGuideFragment? = null
        private set
    /**
     * Set to true when showGuide builds a guide, and set back to false in the first step's
     * retry listener or in dismissGuide.
     */
    var guideShowing: Boolean = false

    /**
     * A null fragmentManager shows nothing. The skip text dismisses the dialog, while tapping the
     * unopened packet image starts login with the given context.
     */
    fun showRedPacketEntrance(
        context: Context?,
        fragmentManager: FragmentManager?
    ) {
        fragmentManager?.let {
            SimpleDialogFragment.newInstance().withLayoutRes(R.layout.layout_give_one_cash_dialog)
                .withImagePlaceholder(R.id.iv_give_cash, R.drawable.img_redpacket_unopened)
                .setTextRes(R.id.tv_skip, R.string.home_lbl_guide_skip)
                .setDismissViewId(R.id.tv_skip).setClickListener(R.id.iv_give_cash, View.OnClickListener {
                    loginModule.startLogin(context)
                }).withCenterPosition().show(it, "SimpleDialogFragment-送红包入口")
        }
    }

    /**
     * Uses the same layout as the entrance dialog, but with the opened image, and tapping it opens
     * withdrawal instead of login.
     */
    fun showRedPacketSuccess(context: Context?, fragmentManager: FragmentManager?) {
        fragmentManager?.let {
            SimpleDialogFragment.newInstance().withLayoutRes(R.layout.layout_give_one_cash_dialog)
                .withImagePlaceholder(R.id.iv_give_cash, R.drawable.img_redpacket_opened)
                .setTextRes(R.id.tv_skip, R.string.home_lbl_guide_skip)
                .setDismissViewId(R.id.tv_skip).setClickListener(R.id.iv_give_cash, View.OnClickListener {
                    ModulesMgr.get(IWithdrawalModule::class.java).withdrawal(context)
                }).withCenterPosition().show(it, "SimpleDialogFragment-红包送成功")
        }
    }

    fun requestUserLoginCash(packageName: String, context: Context?, fragmentManager: FragmentManager?) {
        // Only a successful result leads to a dialog; a failure is just logged.
        loginModule.userLoginCash(packageName) { isSuccess ->
            L.d("requestUserLoginCash isSuccess:$isSuccess")
            if (isSuccess) {
                // The no-argument Handler binds to the looper of the thread running this callback,
                // and the success dialog is posted there after 200 ms.
                Handler().postDelayed({
                    showRedPacketSuccess(context, fragmentManager)
                }, 200)
            }
        }
    }


    fun requestLoginCash(context: Context?, fragmentManager: FragmentManager?) {
        // Runs only for a logged-in, non-guest user with a non-null currentUser and a non-null
        // fragmentManager; the user's uuId is passed as the packageName argument.
        if (loginModule.isLogin && !loginModule.isGuestLogin) {
            val user = loginModule.currentUser
            user?.let {
                fragmentManager?.let {
                    requestUserLoginCash(user.uuId, context, fragmentManager)
                }
            }
        }
    }

    fun checkNewDevice(context: Context?, fragmentManager: FragmentManager?) {
        // The flag defaults to false when unset. It is written inside the callback whatever the
        // answer, so once a callback has returned, later calls skip the query entirely.
        if (!AppPrefs.getCheckNewDeviceFlag(false)) {
            ModulesMgr.get(ILoginModule::class.java).checkIsNewDevice { isNewDevice ->
                L.d("checkIsNewDevice isNewDevice:$isNewDevice")
                AppPrefs.setCheckNewDeviceFlag()
                if (isNewDevice) {
                    showRedPacketEntrance(context, fragmentManager)
                }
            }
        }
    }

    /**
     * The keyframes 0, -40, 0 move the view up 40 px and back in each 1000 ms cycle. With
     * isTogether, translationX uses the same values, so the hand bobs diagonally up and to the
     * left.
     */
    private fun createHandAnimator(imageView: ImageView, isTogether: Boolean = false): Animator {
        val value = floatArrayOf(0F, 0F - 40, 0F)
        val translationY = ObjectAnimator.ofFloat(imageView, "translationY", *value)
        // AnimatorSet has no repeat count of its own, so each child animator must loop by itself.
        translationY.repeatCount = ValueAnimator.INFINITE
        translationY.interpolator = LinearInterpolator()
        val animatorSet = AnimatorSet()
        // A duration set on the AnimatorSet overrides the duration of every child animator.
        animatorSet.duration = 1000

        if (isTogether) {
            val translationX = ObjectAnimator.ofFloat(imageView, "translationX", *value)
            translationX.repeatCount = ValueAnimator.INFINITE
            translationX.interpolator = LinearInterpolator()
            animatorSet.playTogether(translationX, translationY)
        } else {
            animatorSet.playTogether(translationY)
        }
        return animatorSet
    }

    /**
     * The layout variant depends on a toggle. The text reads as the "your download" string, then
     * the name, then the "here" string. The started animator replaces myGameAnimator.
     */
    private fun createMyGameGuideView(context: Context, gameName: String?): View {
        val view = LayoutInflater.from(context)
            .inflate(if (ToggleControl.isGuideMyGameNewUi()) R.layout.layout_guide_my_game2 else R.layout.layout_guide_my_game, null)

        val tvDes = view.findViewById<TextView>(R.id.tv_des)
        val handImage = view.findViewById<ImageView>(R.id.iv_hand)
        // Show at most 10 characters of the game name
        val gameNameTemp =
            if (gameName != null && gameName.length > 10) gameName.subSequence(0, 10) else gameName

        val builder = SpannableHelper.SpannableBuilder()
        builder.appendText(ResourceHelper.getString(R.string.home_your_download))
        // A 14-character name has been cut to its first 10 characters here, and a null name falls
        // back to the home_game string.
        builder.appendText(gameNameTemp?.toString() ?: ResourceHelper.getString(R.string.home_game))
        builder.setColor(0xFFFF9500.toInt())
        builder.appendText(ResourceHelper.getString(R.string.home_here))
        val spannableTxt = builder.build()

        tvDes.text = spannableTxt
        myGameAnimator = createHandAnimator(handImage, true)
        myGameAnimator?.start()

        return view
    }

    /**
     * Like the my-game view, but the hand moves only vertically and its animator is stored in
     * newGameAnimator.
     */
    private fun createNewGameGuideView(context: Context): View {

        val view = LayoutInflater.from(context).inflate(R.layout.layout_guide_new_game, null)
        val tvDes = view.findViewById<TextView>(R.id.tv_des)
        val handImage = view.findViewById<ImageView>(R.id.iv_hand)


        val builder = SpannableHelper.SpannableBuilder()
        builder.appendText(ResourceHelper.getString(R.string.home_massive_game))
        builder.appendText(ResourceHelper.getString(R.string.home_super_fun))
        builder.setColor(0xFFFF9500.toInt())
        val spannableTxt = builder.build()
        tvDes.text = spannableTxt
        newGameAnimator = createHandAnimator(handImage)
        newGameAnimator?.start()

        return view
    }

    /**
     * Both animators are kept here so each step's retry listener and dismissGuide can cancel them.
     */
    var myGameAnimator: Animator? = null
        private set
    var newGameAnimator: Animator? = null
        private set

    /**
     * Works only when recomGameView is visible; otherwise it sends the failure event and builds
     * nothing. The views are inflated with recomGameView's context, and the context parameter is
     * only forwarded to the header step's retry listener.
     */
    fun showGuide(
        context: Context?,
        fragmentManager: FragmentManager,
        recomGameView: View,
        homeRecommendHeaderView: View,
        gameName: String?
    ) {
        L.e("jdoe_super_")
        if (recomGameView.visibility == View.VISIBLE) {
            // Set before any view is built, so it is true for the whole life of the guide.
            guideShowing = true
            L.e("jdoe_super_")
            val myAppView = createMyGameGuideView(recomGameView.context, gameName)
            val myGameView = createNewGameGuideView(recomGameView.context)

            val myAppKnow = myAppView.findViewById<TextView>(R.id.tv_know)
            val myGameKnow = myGameView.findViewById<TextView>(R.id.tv_know)

            // Both "know" buttons advance the current guideFragment; if it is null, the tap only
            // sends analytics.
            myAppKnow.setOnClickListener {
                Analytics.kind(AnalyticsEvents.clickMyGameGuideKnow()).send()
                guideFragment?.showGuideSafely()
            }

            myGameKnow.setOnClickListener {
                Analytics.kind(AnalyticsEvents.clickNewGameGuideKnow()).send()
                guideFragment?.showGuideSafely()
            }

            // This single LayoutParams instance is shared by both steps.
            val layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            // The header view becomes the error view and the new-game guide becomes the empty
            // view; this step's listener is the one that finishes the guide.
            val homeGuideConfig = createGuideStep(
                homeRecommendHeaderView,
                myGameView, recomGameView,
                layoutParams,
                context, fragmentManager
            )


            val guideStepMyapp =
                createSimpleGuideStep(recomGameView, myAppView, layoutParams)


            val builder = MetaGuideFragment.Builder()
            builder.addSite(homeGuideConfig)
            // The toggle value is passed along with the my-game step to the Builder.
            builder.addSite(guideStepMyapp, ToggleControl.isGuideMyGameFirst())
            guideFragment = builder.build()
            guideFragment?.show(fragmentManager, "guideViewFragment")

            Analytics.kind(AnalyticsEvents.homeGuideShow()).send()
        } else {
            Analytics.kind(AnalyticsEvents.homeGuideShowFail()).send()
            L.e("jdoe_super_err")
        }
    }

    /**
     * The roles differ from the parameter names: noIconView receives the header view, noGameView
     * receives the new-game guide view, and appView only supplies the context used to resolve the
     * background color. The bottom margin equals the full screen height.
     */
    private fun createGuideStep(
        noIconView: View,
        noGameView: View,
        appView: View,
        layoutParams: RelativeLayout.LayoutParams,
        context: Context?,
        fragmentManager: FragmentManager
    ): StateLayoutConfig {
        //指引1
        val guideStepApp = StateLayoutConfig.LayoutConfigBuilder().setCentered(true)
            .setLoadingVisible(true).setErrorView(noIconView)
            .setEmptyView(noGameView).setEmptyVisible(false).setPadding(0, 10, 0, 0).setMargins(
                10, 10, 10,
                DisplayUtil.getScreenHeight(noIconView.context)
            )
            .setBackgroundColor(appView.context.resources.getColor(R.color.bg_main_guide))
            .setImageRes(1).setLayoutParams(layoutParams)
            .setRetryListener(object : StateLayoutConfig.RetryListener {
                // This listener ends the guide: it writes both prefs, clears guideShowing
                // and sends the finish event. Only after that does it run the new-device check, so
                // the red-packet dialogs open after the guide.
                override fun onRetry() {

                    RecommendPrefs.INSTANCE.setFirstShowRecommendGame()
                    guideShowing = false
                    AppPrefs.setHomeGuideShowed()

                    Analytics.kind(AnalyticsEvents.homeGuideFinish()).send()
                    // Only the new-game animator is cancelled here; the my-game animator is
                    // cancelled by the other step's listener.
                    if (newGameAnimator?.isRunning == true) {
                        newGameAnimator?.cancel()
                    }
                    HomeGuideHelper.checkNewDevice(context, fragmentManager)
                    // The investigation dialog opens only when its toggle is on; a context that is
                    // not a FragmentActivity is passed as null.
                    if (getImpl(IInvestigationModule::class.java).isToggleV3) InvestigationUtils.showSelectDialog(
                        context as? FragmentActivity
                    )
                }

            }).setTitleRes(3).build()

        return guideStepApp
    }

    /**
     * With the new-UI toggle on, the step is centered and its left padding is -40 dp, which is -80
     * px at a density of 2. Its listener only stops the my-game animator and leaves the prefs and
     * guideShowing untouched.
     */
    private fun createSimpleGuideStep(
        appView: View,
        noGameView: View,
        layoutParams: RelativeLayout.LayoutParams,
    ): StateLayoutConfig {
        val guideStepApp = StateLayoutConfig.LayoutConfigBuilder().setErrorView(appView)
            .setCentered(ToggleControl.isGuideMyGameNewUi()).setEmptyView(noGameView)
            .setEmptyVisible(false).setPadding(if (ToggleControl.isGuideMyGameNewUi()) -DisplayUtil.dip2px(
                40f
            ) else 0, 10, 0, 0)
            .setMargins(10, 10, 10, 10)
            .setBackgroundColor(appView.context.resources.getColor(R.color.bg_main_guide))
            .setImageRes(1).setLayoutParams(layoutParams)
            .setRetryListener(object : StateLayoutConfig.RetryListener {
                override fun onRetry() {


                    if (myGameAnimator?.isRunning == true) {
                        myGameAnimator?.cancel()
                    }
                }

            })
            .setTitleRes(4).build()

        return guideStepApp
    }


    /**
     * Cancels and drops both animators and clears the flag; guideFragment still refers to the
     * dismissed fragment.
     */
    fun dismissGuide() {
        guideFragment?.dismiss()
        myGameAnimator?.cancel()
        newGameAnimator?.cancel()
        myGameAnimator = null
        newGameAnimator = null
        guideShowing = false
    }
}
