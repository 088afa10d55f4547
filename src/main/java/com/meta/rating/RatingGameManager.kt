/*
 * Shows a post-game rating prompt for a package and keeps per-game prompt state. init watches
 * activity resumes so that a stored pause package leads to IRatingModule.startRating. handleRating
 * waits 500 ms and, if shouldRating is still set, calls handlePopUp. handlePopUp looks the game up
 * in the database, checks the activity, then opens the satisfaction dialog or the star dialog on
 * the main thread depending on the toggle. Both dialogs report through RatingViewModel and store
 * GameRatingData as one JSON map in RatingStorage, keyed by package name.
 */
package com.meta.rating

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.meta.analytics.Analytics
import com.meta.analytics.libra.ToggleControl
import com.meta.common.base.BaseKtActivity
import com.meta.common.base.LibApp
import com.meta.common.dialog.BaseStyledDialogFragment
import com.meta.common.dialog.SimpleDialogFragment
import com.meta.common.room.MetaDBHelper
import com.meta.p4n.tags.Initialize
import com.meta.p4n.tags.ToggleControlKey
import com.meta.p4n.tags.enums.initialize.ProcessType
import com.meta.p4n.trace.L
import com.meta.rating.viewmodel.RatingViewModel
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.rating.IRatingModule
import game.rating.RatingEvents
import game.rating.RatingStorage
import ui.click.ActivityCallbacks
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object RatingGameManager {

    /**
     * Created on first access and bound to the main thread's looper, so anything posted to it runs
     * on the UI thread.
     */
    val handler by lazy {
        Handler(Looper.getMainLooper())
    }

    @ToggleControlKey(
        defValue = "false",
        desc = "游戏结束后弹满意度评价（满意/不满意），关时弹星级评分 \n默认 false : 关",
        type = "boolean",
    )
    /**
     * Key read by isNewRatingSendSatisfactionEnabled; the annotation declares false as the
     * default, which means the star dialog.
     */
    var satisfactionToggleKey = "control_rating_satisfaction"

    /** Whether the coming prompt may show: startRating sets it, banRatingThisTime clears it. */
    @Volatile
    var shouldRating = false

    /** Pages over which no prompt shows (IRatingModule.banRatingThisActivity). */
    val blackList: MutableSet<String> = java.util.Collections.synchronizedSet(mutableSetOf())

    /**
     * The game the user left for (RatingStorage's pause package) gets its prompt when an app page
     * comes back.
     */
    @JvmStatic
    @Initialize(process = ProcessType.H, async = false)
    fun init() {
        LibApp.application.registerActivityLifecycleCallbacks(object : ActivityCallbacks {
            override fun onActivityResumed(activity: Activity) {
                // With no stored pause package nothing is pending, so ordinary resumes do nothing.
                val pkgName = RatingStorage.INSTANCE.pausePackageName ?: return
                // Cleared before startRating so that the next resume of any page doesn't prompt
                // for the same game again.
                RatingStorage.INSTANCE.clearPausePackageName()
                ModulesMgr.get(IRatingModule::class.java).startRating(pkgName)
            }
        })
    }

    /** What was saved about each game's prompts, by package name. */
    data class GameRatingData(
        val isRated: Boolean,
        val isShown: Boolean,
        val score: Int?,
        val reason: String?,
        val time: Long
    )

    fun setHandleRating(handle: Boolean) {
        shouldRating = handle
    }

    /**
     * Falls back to false when the toggle has no value; true sends handlePopUp to the satisfaction
     * dialog.
     */
    fun isNewRatingSendSatisfactionEnabled(): Boolean = ToggleControl.getValue(satisfactionToggleKey, false)

    /**
     * Each call decodes a fresh map, so changes to it persist only through saveGameData.
     */
    private fun loadGameData(): MutableMap<String, GameRatingData> {
        // No stored JSON gives an empty map, which makes every game look never shown and never
        // rated.
        val json = RatingStorage.INSTANCE.ratingData ?: return mutableMapOf()
        return Gson().fromJson(json, object : TypeToken<MutableMap<String, GameRatingData>>() {}.type)
    }

    /**
     * The whole map is loaded, changed and written back. The lock keeps two concurrent saves from
     * loading the same old map and dropping each other's entry. For example, saving "b" over {"a"}
     * gives {"a","b"}, and saving "a" again replaces its entry.
     */
    @Synchronized
    fun saveGameData(pkgName: String, isRated: Boolean, isShown: Boolean, score: Int?, reason: String?, time: Long) {
        val all = loadGameData()
        all[pkgName] = GameRatingData(isRated, isShown, score, reason, time)
        RatingStorage.INSTANCE.ratingData = Gson().toJson(all)
    }

    private fun bindGame(view: View, displayName: String, icon: String) {
        view.findViewById<TextView>(R.id.tv_rating_game_name).text = displayName
        // Glide ties the icon load to the view's lifecycle, and icon is loaded as given.
        Glide.with(view).load(icon).into(view.findViewById<ImageView>(R.id.iv_rating_game_icon))
    }

    /**
     * ViewModelProvider on the activity hands back the same RatingViewModel for as long as that
     * activity lives.
     */
    private fun ratingViewModel(context: BaseKtActivity) = ViewModelProvider(context).get(RatingViewModel::class.java)

    /** 满意 / 不满意: isSatisfied 1 or 0 goes to addScore. */
    fun showSatisfactionRatingDialog(displayName: String, icon: String, pkgName: String, gid: Long, context: BaseKtActivity) {
        Analytics.kind(RatingEvents.SHOW_EVALUATE_PAGE).put("packageName", pkgName).send()
        SimpleDialogFragment.newInstance()
            .withLayoutRes(R.layout.dialog_satisfaction_rating)
            .withCenterPosition()
            .setListener(object : BaseStyledDialogFragment.EmptyDialogListener() {
                override fun onViewCreated(view: View, fragment: BaseStyledDialogFragment) {
                    bindGame(view, displayName, icon)
                    // Shared by both buttons: the 1 or 0 is reported and also saved as the score,
                    // with isRated and isShown both true.
                    val submit = { isSatisfied: Int ->
                        Analytics.kind(RatingEvents.EVALUATE_PAGE_RESULT).put("packageName", pkgName).put("isSatisfied", isSatisfied).send()
                        ratingViewModel(context).reportSatisfaction(gid, isSatisfied)
                        saveGameData(pkgName, true, true, isSatisfied, null, System.currentTimeMillis())
                        fragment.dismiss()
                    }
                    view.findViewById<View>(R.id.tv_rating_satisfied).setOnClickListener { submit(1) }
                    view.findViewById<View>(R.id.tv_rating_dissatisfied).setOnClickListener { submit(0) }
                    // Closing saves nothing here; handlePopUp's own record still marks the game as
                    // shown.
                    view.findViewById<View>(R.id.iv_rating_close).setOnClickListener {
                        Analytics.kind(RatingEvents.EVALUATE_PAGE_CLOSE_CLICK).put("packageName", pkgName).send()
                        fragment.dismiss()
                    }
                }
            })
            .showIn(context)
    }

    /**
     * The old star rating: once per game (a game prompted before is left alone); the stars go to
     * addScore as the score.
     */
    fun oldDialogRegulation(
        displayName: String, icon: String, pkgName: String, gid: Long, context: BaseKtActivity,
        desc: String, ratingDouble: Double, appDownCount: Long
    ) {
        // Only this star dialog checks isShown; the satisfaction dialog has no such check and can
        // show again for the same game.
        if (loadGameData()[pkgName]?.isShown == true) return
        Analytics.kind(RatingEvents.SHOW_RATING).put("packageName", pkgName).send()
        SimpleDialogFragment.newInstance()
            .withLayoutRes(R.layout.dialog_rating_game)
            .withCenterPosition()
            .setListener(object : BaseStyledDialogFragment.EmptyDialogListener() {
                override fun onViewCreated(view: View, fragment: BaseStyledDialogFragment) {
                    bindGame(view, displayName, icon)
                    view.findViewById<TextView>(R.id.tv_rating_game_desc).text = desc
                    val stars = view.findViewById<RatingBar>(R.id.rb_rating_score)
                    view.findViewById<View>(R.id.tv_rating_submit).setOnClickListener {
                        // The float rating is truncated, so 3.5 stars gives 3 and 0.5 gives 0,
                        // which the next check rejects.
                        val score = stars.rating.toInt()
                        // No star picked: nothing to send yet.
                        if (score <= 0) return@setOnClickListener
                        Analytics.kind(RatingEvents.SUBMIT_RATING).put("packageName", pkgName).put("mark", score).send()
                        ratingViewModel(context).reportRating(gid, score)
                        saveGameData(pkgName, true, true, score, null, System.currentTimeMillis())
                        fragment.dismiss()
                    }
                    view.findViewById<View>(R.id.iv_rating_close).setOnClickListener {
                        Analytics.kind(RatingEvents.CLOSE_RATING).put("packageName", pkgName).send()
                        fragment.dismiss()
                    }
                }
            })
            .showIn(context)
    }

    /**
     * 延迟后弹出评分窗
     */
    fun handleRating(pkgName: String, context: Activity) {
        GlobalScope.launch {
            // shouldRating is read only after the delay, so clearing it within these 500 ms
            // cancels the prompt.
            delay(500)
            if (shouldRating) {
                handlePopUp(pkgName, context)
            }
        }
    }

    fun handlePopUp(pkgName: String, context: Activity) {
        GlobalScope.launch {
            // Runs on a background dispatcher, so the database lookup stays off the main thread; a
            // package with no record gets no prompt.
            val game = MetaDBHelper.torteRioInfoDao.getTorteRioInfoByPkg(pkgName) ?: return@launch
            val icon = game.iconUrl
            val displayName = game.displayName
            val gid = game.gid
            // A missing description becomes an empty string for the star dialog's text.
            val desc = game.description ?: ""
            val ratingDouble = game.ratingDouble
            val appDownCount = game.appDownCount

            // Any other Activity type gets no prompt and no record, and shouldRating stays set.
            if (context is BaseKtActivity) {
                if (icon == null || displayName == null || context.isFinishing) {
                    return@launch
                }
                // The match is on the fully qualified class name of the resumed activity.
                if (blackList.contains(context.javaClass.name)) {
                    return@launch
                }
                // The dialogs must be built on the main thread. This block ends once the show call
                // returns, not when the user answers.
                withContext(Dispatchers.Main) {
                    if (isNewRatingSendSatisfactionEnabled()) {
                        L.d("rating_pop", "弹新的评价弹窗")
                        showSatisfactionRatingDialog(displayName, icon, pkgName, gid, context)
                    } else {
                        L.d("rating_pop", "旧的弹窗规则")
                        oldDialogRegulation(
                            displayName,
                            icon,
                            pkgName,
                            gid,
                            context,
                            desc,
                            ratingDouble,
                            appDownCount
                        )
                    }
                }
                // Cleared even when the star dialog returned early, so later handleRating calls
                // stay silent until the flag is set again.
                setHandleRating(false)
                // This usually runs before the user answers, so it marks the game shown but
                // unrated. A later submit overwrites the entry with isRated true. An unrated entry
                // has its time refreshed on each prompt.
                if (loadGameData()[pkgName]?.isRated != true) {
                    saveGameData(pkgName, false, true, null, null, System.currentTimeMillis())
                }
            }
        }
    }


}
