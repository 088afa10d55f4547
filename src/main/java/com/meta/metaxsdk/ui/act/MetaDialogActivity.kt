/*
 * Shows one of four dialog variants (play limit, recharge limit, quit confirmation, real-name
 * hint) on one shared layout, and reports what the user does. A companion start method puts a type
 * code and its data into an intent, then stores the caller's callback in a static slot. initView
 * reads that intent, or the query parameters of its data uri, calls the show method for the type,
 * and then broadcasts DIALOG_SHOW. When a callback is present, each button click goes to it and to
 * MetaX.listener; otherwise it goes out as a BUTTON_CLICK broadcast. The button then finishes the
 * activity.
 */
package com.meta.metaxsdk.ui.act

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import com.meta.metaxsdk.MetaX
import com.meta.metaxsdk.R
import com.meta.metaxsdk.bean.RealNameResult
import com.meta.metaxsdk.utils.DisplayUtil
import com.meta.metaxsdk.utils.LogUtil
import com.meta.metaxsdk.utils.NumberFormatUtil
import com.meta.metaxsdk.utils.UIUtil

/**
 * Each instance renders whatever its latest intent asks for. The shared views (left and right
 * buttons, spacer, detail text) keep any text or visibility an earlier variant set unless the
 * current show method overwrites them.
 */
class MetaDialogActivity : Activity() {

    /**
     * Dialog kind: 1 is play limit, 2 is recharge limit, 3 is quit confirm and 4 is real-name
     * hint. Any other value renders nothing and broadcasts nothing. The field is nullable only
     * because it is read through intent?., which yields null when initView gets no intent.
     */
    private var type: Int? = 0
    private var pkgName: String? = null
    /**
     * Top-level reason code. The quit-confirm and real-name variants use it directly; types 1 and
     * 2 read the reason field of their bean instead.
     */
    private var reason: Int? = 0
    private var playGameBean: RealNameResult.PlayGameBean? = null
    private var rechargeBean: RealNameResult.RechargeBean? = null
    /**
     * Snapshot of the static callback, taken in initView and used only by the identity check in
     * onDestroy.
     */
    private var shownCallback: Function3<Int?, Int?, Int?, Unit>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, because every show method looks up its views by
        // id in it.
        setContentView(R.layout.meta_sdk_act_dialog)
        initView(intent)
    }

    private fun initView(intent: Intent?) {
        // This is re-captured for every intent, so after onNewIntent the snapshot holds whatever
        // the static slot held at that moment.
        shownCallback = callback
        // getIntExtra returns 0 when the extra is missing, and the uri branch below treats 0 as
        // "no type given".
        type = intent?.getIntExtra("extra_int_type", 0)
        reason = intent?.getIntExtra("extra_int_reason", 0)
        // A missing extra casts to null. The show methods then use their inline fallbacks, such as
        // 60 for durationLimit.
        playGameBean = intent?.getSerializableExtra("extra_play_game") as RealNameResult.PlayGameBean?
        rechargeBean = intent?.getSerializableExtra("extra_recharge") as RealNameResult.RechargeBean?
        pkgName = intent?.getStringExtra("extra_string_pkg_name")

        LogUtil.d("type=$type.playGameBean=$playGameBean,rechargeBean=$rechargeBean")

        val uri = intent?.data
        LogUtil.d("MetaDialogActivity.uri=$uri")
        // 未通过 extra 传入类型时，从 uri 参数中读取
        if ((type == null || type == 0) && uri != null) {
            // In this branch type, reason and pkgName come from the uri and replace the extras
            // read above. Both beans are rebuilt, so any serialized bean sent with the intent is
            // discarded. Each timing value goes to string2Int with a second argument equal to the
            // fallback showPlayLimit uses for a null field: 60, 8, 22, 90 and 180.
            type = NumberFormatUtil.string2Int(uri.getQueryParameter("extra_int_type"))
            reason = NumberFormatUtil.string2Int(uri.getQueryParameter("extra_int_reason"))
            pkgName = uri.getQueryParameter("extra_string_pkg_name")
            val durationLimit =
                NumberFormatUtil.string2Int(uri.getQueryParameter("durationLimit"), 60)
            val amHour = NumberFormatUtil.string2Int(uri.getQueryParameter("amHour"), 8)
            val pmHour = NumberFormatUtil.string2Int(uri.getQueryParameter("pmHour"), 22)
            val weekdaysDuration =
                NumberFormatUtil.string2Int(uri.getQueryParameter("weekdaysDuration"), 90)
            val holidayDuration =
                NumberFormatUtil.string2Int(uri.getQueryParameter("holidayDuration"), 180)
            // The same uri reason goes into both beans, so whichever of the play or recharge
            // variants is chosen sees that number. The first constructor argument is false in both
            // beans.
            playGameBean = RealNameResult.PlayGameBean(
                false,
                reason ?: 0,
                durationLimit,
                amHour,
                pmHour,
                weekdaysDuration,
                holidayDuration
            )
            rechargeBean = RealNameResult.RechargeBean(false, reason ?: 0)
        }

        // Rendering comes first and the second when broadcasts afterwards, so DIALOG_SHOW is sent
        // only after the views for the type have been filled.
        when (type) {
            /**
             * 玩游戏被限制
             */
            1 -> showPlayLimit()
            /**
             * 充值被限制
             */
            2 -> showRechargeLimit()
            /**
             * 退出确认框
             */
            3 -> showPlayQuitConfirm()
            /**
             * 实名认证提示
             */
            4 -> showRealNameHint()
        }

        // Types 1 and 2 report the reason stored in their bean; types 3 and 4 report the top-level
        // reason. For a uri-launched dialog these are the same number, because both beans were
        // built from it.
        when (type) {
            1 -> {
                sendDialogShowBroadcast(type, playGameBean?.canNotPlayReason)
            }
            2 -> {
                sendDialogShowBroadcast(type, rechargeBean?.canNotRechargeReason)
            }
            3, 4 -> {
                sendDialogShowBroadcast(type, reason)
            }
        }
    }

    /**
     * When a new intent reaches this running instance, the dialog is rebuilt in place and
     * DIALOG_SHOW is sent again. Extras missing from the new intent become 0 or null; they do not
     * keep their earlier values.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        initView(intent)
    }

    /**
     * The transition call comes after super.finish so that it applies to this exit. Every button
     * handler ends by calling this method.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.dialog_bottom_slide_in, R.anim.dialog_bottom_slide_out)
    }

    /**
     * Only a real finish clears the slot. A destroy without finishing, such as a configuration
     * change, leaves the slot alone so the recreated instance captures it again in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (isFinishing && callback === shownCallback) {
            callback = null
        }
    }

    /**
     * 玩游戏限制弹窗，根据 canNotPlayReason 展示不同内容
     */
    private fun showPlayLimit() {
        // Play-limit variant: sets the card to a width of 280 dp, shows the multi-line hint block
        // instead of the single content line, and then fills the texts according to
        // canNotPlayReason.
        val warnLayout = findViewById<LinearLayout>(R.id.layoutWarn)
        warnLayout.layoutParams =
            FrameLayout.LayoutParams(DisplayUtil.dip2px(this, 280F), ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<FrameLayout>(R.id.flRealNameLayout).background =
            UIUtil.createDrawable(DisplayUtil.dip2px(this, 20F), Color.WHITE)
        findViewById<LinearLayout>(R.id.llRealNameContent).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llRealNameHint).visibility = View.VISIBLE
        // Reasons 1, 2 and 5 show two buttons with quit on the left. Reasons 3 and 4 hide the left
        // button and spacer and put quit on the right. A null or other reason leaves the texts as
        // the layout or an earlier variant set them. The styling and listeners after this block
        // are still applied.
        when (playGameBean?.canNotPlayReason) {
            1 -> {
                findViewById<TextView>(R.id.tvRealNameTitle).text =
                    getString(R.string.meta_sdk_title_play_all)
                findViewById<TextView>(R.id.tvRealNameRight).text =
                    getString(R.string.meta_sdk_btn_login)
                findViewById<TextView>(R.id.tvRealNameLeft).text =
                    getString(R.string.meta_sdk_btn_quit)
                // The ranges passed to getHintStringBuilder are fixed character offsets into the
                // resource text. Rewording a string resource can therefore move the text they
                // cover.
                findViewById<TextView>(R.id.tvRealNameHintFirst).text =
                    UIUtil.getHintStringBuilder(
                        getString(R.string.meta_sdk_hint_one_login),
                        IntRange(2, 6)
                    )
                // durationLimit is passed as a format argument. It is 60 when the bean or the
                // field is null.
                findViewById<TextView>(R.id.tvRealNameHintSecond).text =
                    getString(
                        R.string.meta_sdk_hint_two_fifteen_days,
                        playGameBean?.durationLimit ?: 60
                    )
                // The link is numbered "3." because it sits on the third hint line here. Reason 3
                // moves it to the fourth line and numbers it "4.".
                findViewById<TextView>(R.id.tvRealNameHintThird).text =
                    UIUtil.getNoticeStringBuilder(
                        getString(R.string.meta_sdk_hint_notice, "3."),
                        getString(R.string.meta_sdk_real_name_notice)
                    ) {
                        onPlayNoticeClick(it)
                    }
                // LinkMovementMethod makes the clickable span respond to taps. The transparent
                // highlight colour stops the tap from tinting the text.
                findViewById<TextView>(R.id.tvRealNameHintThird).movementMethod =
                    LinkMovementMethod.getInstance()
                findViewById<TextView>(R.id.tvRealNameHintThird).highlightColor =
                    Color.TRANSPARENT
                findViewById<TextView>(R.id.tvRealNameHintFourth).visibility = View.GONE
                findViewById<TextView>(R.id.tvRealNameLeft).visibility = View.VISIBLE
                findViewById<Space>(R.id.sRealNameSpace).visibility = View.VISIBLE
            }
            2 -> {
                findViewById<TextView>(R.id.tvRealNameTitle).text =
                    getString(R.string.meta_sdk_title_play_single_today)
                findViewById<TextView>(R.id.tvRealNameRight).text =
                    getString(R.string.meta_sdk_btn_auth)
                findViewById<TextView>(R.id.tvRealNameLeft).text =
                    getString(R.string.meta_sdk_btn_quit)
                findViewById<TextView>(R.id.tvRealNameHintFirst).text =
                    UIUtil.getHintStringBuilder(
                        getString(R.string.meta_sdk_hint_one_auth),
                        IntRange(4, 8)
                    )
                findViewById<TextView>(R.id.tvRealNameHintSecond).text =
                    UIUtil.getHintStringBuilder(
                        getString(R.string.meta_sdk_hint_two_tomorrow),
                        IntRange(4, 6)
                    )
                findViewById<TextView>(R.id.tvRealNameHintThird).text =
                    UIUtil.getNoticeStringBuilder(
                        getString(R.string.meta_sdk_hint_notice, "3."),
                        getString(R.string.meta_sdk_real_name_notice)
                    ) {
                        onPlayNoticeClick(it)
                    }
                findViewById<TextView>(R.id.tvRealNameHintThird).movementMethod =
                    LinkMovementMethod.getInstance()
                findViewById<TextView>(R.id.tvRealNameHintThird).highlightColor =
                    Color.TRANSPARENT
                findViewById<TextView>(R.id.tvRealNameHintFourth).visibility = View.GONE
                findViewById<TextView>(R.id.tvRealNameLeft).visibility = View.VISIBLE
                findViewById<Space>(R.id.sRealNameSpace).visibility = View.VISIBLE
            }
            3 -> {
                findViewById<TextView>(R.id.tvRealNameTitle).text =
                    getString(R.string.meta_sdk_title_play_all)
                findViewById<TextView>(R.id.tvRealNameHintFirst).text =
                    UIUtil.getHintStringBuilder(
                        getString(R.string.meta_sdk_hint_one_tomorrow),
                        IntRange(4, 6)
                    )
                // 180 and 90 apply when the bean or the field is null.
                val holidayDuration = playGameBean?.holidayDuration ?: 180
                val weekDuration = playGameBean?.weekdaysDuration ?: 90
                val two = getString(R.string.meta_sdk_hint_two_weekdays, weekDuration)
                val three = getString(R.string.meta_sdk_hint_three_holiday, holidayDuration)
                // This range starts at offset 13 and ends at the string's length, so it tracks the
                // end of the formatted text whatever the digit count of weekDuration. The holiday
                // line does the same from offset 8.
                findViewById<TextView>(R.id.tvRealNameHintSecond).text =
                    UIUtil.getHintStringBuilder(two, IntRange(13, two.length))
                findViewById<TextView>(R.id.tvRealNameHintThird).text =
                    UIUtil.getHintStringBuilder(three, IntRange(8, three.length))
                // With all four hint lines in use, the notice link moves to the fourth TextView
                // and that view is made visible. Every other reason hides it.
                findViewById<TextView>(R.id.tvRealNameHintFourth).text =
                    UIUtil.getNoticeStringBuilder(
                        getString(R.string.meta_sdk_hint_notice, "4."),
                        getString(R.string.meta_sdk_real_name_notice)
                    ) {
                        onPlayNoticeClick(it)
                    }
                findViewById<TextView>(R.id.tvRealNameHintFourth).movementMethod =
                    LinkMovementMethod.getInstance()
                findViewById<TextView>(R.id.tvRealNameHintFourth).highlightColor =
                    Color.TRANSPARENT
                findViewById<TextView>(R.id.tvRealNameHintFourth).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvRealNameRight).text =
                    getString(R.string.meta_sdk_btn_quit)
                // Single-button layout: only the right button stays, and its click reports btnPos
                // 2.
                findViewById<TextView>(R.id.tvRealNameLeft).visibility = View.GONE
                findViewById<Space>(R.id.sRealNameSpace).visibility = View.GONE
            }
            4 -> {
                findViewById<TextView>(R.id.tvRealNameTitle).text =
                    getString(R.string.meta_sdk_title_play_limit)
                findViewById<TextView>(R.id.tvRealNameHintFirst).text =
                    UIUtil.getHintStringBuilder(
                        getString(R.string.meta_sdk_hint_one_out_period),
                        IntRange(5, 11)
                    )
                // Worked example with the defaults pmHour 22 and amHour 8. pmRange is 4..(4+2+1) =
                // 4..7. amRange starts 4 past that end, at 11, and spans 11..(11+1+1) = 11..13. A
                // one-digit pmHour such as 9 gives 4..6 and shifts amRange to 10..12.
                val pmHoure = playGameBean?.pmHour ?: 22
                val amHour = playGameBean?.amHour ?: 8
                val pmRange = IntRange(4, 4 + pmHoure.toString().length + 1)
                val amRange = IntRange(pmRange.last + 4, pmRange.last + 4 + amHour.toString().length + 1)

                findViewById<TextView>(R.id.tvRealNameHintSecond).text =
                    UIUtil.getHintStringBuilder(
                        getString(R.string.meta_sdk_hint_two_night_minor, pmHoure, amHour),
                        pmRange,
                        amRange
                    )
                findViewById<TextView>(R.id.tvRealNameHintThird).text =
                    UIUtil.getNoticeStringBuilder(
                        getString(R.string.meta_sdk_hint_notice, "3."),
                        getString(R.string.meta_sdk_real_name_notice)
                    ) {
                        onPlayNoticeClick(it)
                    }
                findViewById<TextView>(R.id.tvRealNameHintThird).movementMethod =
                    LinkMovementMethod.getInstance()
                findViewById<TextView>(R.id.tvRealNameHintThird).highlightColor =
                    Color.TRANSPARENT
                findViewById<TextView>(R.id.tvRealNameHintFourth).visibility = View.GONE
                findViewById<TextView>(R.id.tvRealNameRight).text =
                    getString(R.string.meta_sdk_btn_quit)
                findViewById<TextView>(R.id.tvRealNameLeft).visibility = View.GONE
                findViewById<Space>(R.id.sRealNameSpace).visibility = View.GONE
            }
            5 -> {
                findViewById<TextView>(R.id.tvRealNameTitle).text =
                    getString(R.string.meta_sdk_title_play_limit)
                findViewById<TextView>(R.id.tvRealNameHintFirst).text =
                    UIUtil.getHintStringBuilder(
                        getString(R.string.meta_sdk_hint_one_auth),
                        IntRange(4, 8)
                    )
                // The range arithmetic matches reason 4 exactly, so this string resource is marked
                // at the same offsets as the one used there.
                val pmHoure = playGameBean?.pmHour ?: 22
                val amHour = playGameBean?.amHour ?: 8
                val pmRange = IntRange(4, 4 + pmHoure.toString().length + 1)
                val amRange = IntRange(pmRange.last + 4, pmRange.last + 4 + amHour.toString().length + 1)
                findViewById<TextView>(R.id.tvRealNameHintSecond).text =
                    UIUtil.getHintStringBuilder(
                        getString(R.string.meta_sdk_hint_two_night_auth, pmHoure, amHour),
                        pmRange,
                        amRange
                    )

                findViewById<TextView>(R.id.tvRealNameHintThird).text =
                    UIUtil.getNoticeStringBuilder(
                        getString(R.string.meta_sdk_hint_notice, "3."),
                        getString(R.string.meta_sdk_real_name_notice)
                    ) {
                        onPlayNoticeClick(it)
                    }
                findViewById<TextView>(R.id.tvRealNameHintThird).movementMethod =
                    LinkMovementMethod.getInstance()
                findViewById<TextView>(R.id.tvRealNameHintThird).highlightColor =
                    Color.TRANSPARENT
                findViewById<TextView>(R.id.tvRealNameHintFourth).visibility = View.GONE
                findViewById<TextView>(R.id.tvRealNameRight).text =
                    getString(R.string.meta_sdk_btn_auth)
                findViewById<TextView>(R.id.tvRealNameLeft).text =
                    getString(R.string.meta_sdk_btn_quit)
                findViewById<TextView>(R.id.tvRealNameLeft).visibility = View.VISIBLE
                findViewById<Space>(R.id.sRealNameSpace).visibility = View.VISIBLE
            }
        }
        // The colours, backgrounds and listeners below are applied after the switch for every
        // reason, including a null or unmatched one.
        findViewById<TextView>(R.id.tvRealNameLeft).setTextColor(Color.parseColor("#4A4A4A"))
        findViewById<TextView>(R.id.tvRealNameLeft).background =
            UIUtil.createDrawable(DisplayUtil.dip2px(this, 20F), Color.parseColor("#EEEEEE"))
        findViewById<TextView>(R.id.tvRealNameRight).background =
            UIUtil.createDrawable(DisplayUtil.dip2px(this, 20F), Color.parseColor("#FF9500"))
        // The left button reports btnPos 1 and the right button btnPos 2, both as type 1 with the
        // bean's reason. A null bean sends a null reason. Both paths then close the dialog.
        findViewById<TextView>(R.id.tvRealNameLeft).setOnClickListener {
            if (callback != null) {
                callCallback(1, 1, playGameBean?.canNotPlayReason)
            } else {
                sendBtnClickBroadcast(1, 1, playGameBean?.canNotPlayReason)
            }
            finish()
        }
        findViewById<TextView>(R.id.tvRealNameRight).setOnClickListener {
            if (callback != null) {
                callCallback(1, 2, playGameBean?.canNotPlayReason)
            } else {
                sendBtnClickBroadcast(1, 2, playGameBean?.canNotPlayReason)
            }
            finish()
        }
    }

    /**
     * Handler for the notice links of every play-limit reason. It opens the web activity and
     * reports btnPos 3 for type 1, but it does not call finish, so the dialog stays open.
     */
    private fun onPlayNoticeClick(view: View) {
        MetaX.showWebActivity(this)
        if (callback != null) {
            callCallback(1, 3, playGameBean?.canNotPlayReason)
        } else {
            sendBtnClickBroadcast(1, 3, playGameBean?.canNotPlayReason)
        }
    }

    /**
     * 游戏退出确认
     */
    private fun showPlayQuitConfirm() {
        // The quit-confirm variant uses the single content line instead of the hint block and
        // hides the detail link.
        val warnLayout = findViewById<LinearLayout>(R.id.layoutWarn)
        warnLayout.layoutParams =
            FrameLayout.LayoutParams(DisplayUtil.dip2px(this, 280F), ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<FrameLayout>(R.id.flRealNameLayout).background =
            UIUtil.createDrawable(DisplayUtil.dip2px(this, 20F), Color.WHITE)
        findViewById<LinearLayout>(R.id.llRealNameContent).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.llRealNameHint).visibility = View.GONE
        // Reason 1 puts login on the right button; reasons 2 and 5 put auth there. Any other
        // reason leaves the texts and visibility as previously set.
        when (reason) {
            1 -> {
                findViewById<TextView>(R.id.tvRealNameContent).text =
                    getString(R.string.meta_sdk_title_quit_confirm)
                findViewById<TextView>(R.id.tvRealNameRight).text =
                    getString(R.string.meta_sdk_btn_login)
                findViewById<TextView>(R.id.tvRealNameLeft).text =
                    getString(R.string.meta_sdk_btn_quit)
                findViewById<TextView>(R.id.tvRealNameLeft).visibility = View.VISIBLE
                findViewById<Space>(R.id.sRealNameSpace).visibility = View.VISIBLE
            }
            2, 5 -> {
                findViewById<TextView>(R.id.tvRealNameContent).text =
                    getString(R.string.meta_sdk_title_quit_confirm)
                findViewById<TextView>(R.id.tvRealNameRight).text =
                    getString(R.string.meta_sdk_btn_auth)
                findViewById<TextView>(R.id.tvRealNameLeft).text =
                    getString(R.string.meta_sdk_btn_quit)
                findViewById<TextView>(R.id.tvRealNameLeft).visibility = View.VISIBLE
                findViewById<Space>(R.id.sRealNameSpace).visibility = View.VISIBLE
            }
        }
        findViewById<TextView>(R.id.tvRealNameDetail).visibility = View.GONE
        findViewById<TextView>(R.id.tvRealNameLeft).background =
            UIUtil.createDrawable(DisplayUtil.dip2px(this, 20F), Color.parseColor("#EEEEEE"))
        findViewById<TextView>(R.id.tvRealNameRight).background =
            UIUtil.createDrawable(DisplayUtil.dip2px(this, 20F), Color.parseColor("#FF9500"))
        // Both buttons report type 3 with the top-level reason, btnPos 1 for left and 2 for right,
        // and then close.
        findViewById<TextView>(R.id.tvRealNameLeft).setOnClickListener {
            if (callback != null) {
                callCallback(
                    3,
                    1,
                    reason
                )
            } else {
                sendBtnClickBroadcast(3, 1, reason)
            }
            finish()
        }
        findViewById<TextView>(R.id.tvRealNameRight).setOnClickListener {
            if (callback != null) {
                callCallback(
                    3,
                    2,
                    reason
                )
            } else {
                sendBtnClickBroadcast(3, 2, reason)
            }
            finish()
        }
    }

    /**
     * 实名认证弹窗
     */
    private fun showRealNameHint() {
        // Real-name hint variant: fixed texts from resources, with no branching on reason, and a
        // visible detail link.
        val warnLayout = findViewById<LinearLayout>(R.id.layoutWarn)
        warnLayout.layoutParams =
            FrameLayout.LayoutParams(DisplayUtil.dip2px(this, 280F), ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<FrameLayout>(R.id.flRealNameLayout).background =
            UIUtil.createDrawable(DisplayUtil.dip2px(this, 20F), Color.WHITE)
        findViewById<LinearLayout>(R.id.llRealNameContent).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.llRealNameHint).visibility = View.GONE
        findViewById<TextView>(R.id.tvRealNameContent).text =
            getString(R.string.meta_sdk_title_hint_auth)
        findViewById<TextView>(R.id.tvRealNameRight).text =
            getString(R.string.meta_sdk_btn_perfect_auth)
        findViewById<TextView>(R.id.tvRealNameLeft).text =
            getString(R.string.meta_sdk_btn_other_game)
        findViewById<TextView>(R.id.tvRealNameLeft).visibility = View.VISIBLE
        findViewById<Space>(R.id.sRealNameSpace).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvRealNameDetail).visibility = View.VISIBLE
        // The detail link opens the web activity and does not finish the dialog.
        findViewById<TextView>(R.id.tvRealNameDetail).text =
            UIUtil.getNoticeStringBuilder(
                getString(R.string.meta_sdk_show_detail),
                getString(R.string.meta_sdk_real_name_notice)
            ) {
                MetaX.showWebActivity(this)
                if (callback != null) {
                    callCallback(
                        2,
                        3,
                        rechargeBean?.canNotRechargeReason
                    )
                } else {
                    sendBtnClickBroadcast(2, 3, rechargeBean?.canNotRechargeReason)
                }
            }

        findViewById<TextView>(R.id.tvRealNameDetail).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tvRealNameDetail).highlightColor = Color.TRANSPARENT
        findViewById<TextView>(R.id.tvRealNameLeft).background =
            UIUtil.createDrawable(DisplayUtil.dip2px(this, 20F), Color.parseColor("#EEEEEE"))
        findViewById<TextView>(R.id.tvRealNameRight).background =
            UIUtil.createDrawable(DisplayUtil.dip2px(this, 20F), Color.parseColor("#FF9500"))
        // Both buttons report type 4 with the top-level reason, btnPos 1 for left and 2 for right.
        findViewById<TextView>(R.id.tvRealNameLeft).setOnClickListener {
            if (callback != null) {
                callCallback(
                    4,
                    1,
                    reason
                )
            } else {
                sendBtnClickBroadcast(4, 1, reason)
            }
            finish()
        }
        findViewById<TextView>(R.id.tvRealNameRight).setOnClickListener {
            if (callback != null) {
                callCallback(4, 2, reason)
            } else {
                sendBtnClickBroadcast(4, 2, reason)
            }
            finish()
        }

    }

    /**
     * 充值限制弹窗
     */
    private fun showRechargeLimit() {
        // Recharge-limit variant keyed on the bean's canNotRechargeReason. Codes 100 and 101 put
        // cancel on the left and login or auth on the right. Codes 102, 103 and 104 show only a
        // right-hand cancel. A null bean or any other code leaves the texts untouched.
        val warnLayout = findViewById<LinearLayout>(R.id.layoutWarn)
        warnLayout.layoutParams =
            FrameLayout.LayoutParams(DisplayUtil.dip2px(this, 280F), ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<FrameLayout>(R.id.flRealNameLayout).background =
            UIUtil.createDrawable(DisplayUtil.dip2px(this, 20F), Color.WHITE)
        findViewById<LinearLayout>(R.id.llRealNameContent).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.llRealNameHint).visibility = View.GONE
        when (rechargeBean?.canNotRechargeReason) {
            100 -> {
                findViewById<TextView>(R.id.tvRealNameContent).text =
                    getString(R.string.meta_sdk_title_prohibited_guest_charge_money)
                findViewById<TextView>(R.id.tvRealNameRight).text =
                    getString(R.string.meta_sdk_btn_login)
                findViewById<TextView>(R.id.tvRealNameLeft).text =
                    getString(R.string.meta_sdk_btn_cancel)
                findViewById<TextView>(R.id.tvRealNameLeft).visibility = View.VISIBLE
                findViewById<Space>(R.id.sRealNameSpace).visibility = View.VISIBLE
            }
            101 -> {
                findViewById<TextView>(R.id.tvRealNameContent).text =
                    getString(R.string.meta_sdk_title_prohibited_not_identify)
                findViewById<TextView>(R.id.tvRealNameRight).text =
                    getString(R.string.meta_sdk_btn_auth)
                findViewById<TextView>(R.id.tvRealNameLeft).text =
                    getString(R.string.meta_sdk_btn_cancel)
                findViewById<TextView>(R.id.tvRealNameLeft).visibility = View.VISIBLE
                findViewById<Space>(R.id.sRealNameSpace).visibility = View.VISIBLE
            }
            103 -> {
                findViewById<TextView>(R.id.tvRealNameContent).text =
                    getString(R.string.meta_sdk_title_prohibited_continue_charge_money)
                findViewById<TextView>(R.id.tvRealNameRight).text =
                    getString(R.string.meta_sdk_btn_cancel)
                findViewById<TextView>(R.id.tvRealNameLeft).visibility = View.GONE
                findViewById<Space>(R.id.sRealNameSpace).visibility = View.GONE
            }
            104 -> {
                findViewById<TextView>(R.id.tvRealNameContent).text =
                    getString(R.string.meta_sdk_title_prohibited_once_charge_money)
                findViewById<TextView>(R.id.tvRealNameRight).text =
                    getString(R.string.meta_sdk_btn_cancel)
                findViewById<TextView>(R.id.tvRealNameLeft).visibility = View.GONE
                findViewById<Space>(R.id.sRealNameSpace).visibility = View.GONE
            }
            102 -> {
                findViewById<TextView>(R.id.tvRealNameContent).text =
                    getString(R.string.meta_sdk_title_prohibited_charge_money)
                findViewById<TextView>(R.id.tvRealNameRight).text =
                    getString(R.string.meta_sdk_btn_cancel)
                findViewById<TextView>(R.id.tvRealNameLeft).visibility = View.GONE
                findViewById<Space>(R.id.sRealNameSpace).visibility = View.GONE
            }
        }
        // The detail link is shown for every recharge reason, including unmatched ones. Tapping it
        // opens the web activity and reports btnPos 3 without closing the dialog.
        findViewById<TextView>(R.id.tvRealNameDetail).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvRealNameDetail).text =
            UIUtil.getNoticeStringBuilder(
                getString(R.string.meta_sdk_show_detail),
                getString(R.string.meta_sdk_real_name_notice)
            ) {
                MetaX.showWebActivity(this)
                if (callback != null) {
                    callCallback(
                        2,
                        3,
                        rechargeBean?.canNotRechargeReason
                    )
                } else {
                    sendBtnClickBroadcast(2, 3, rechargeBean?.canNotRechargeReason)
                }
            }

        findViewById<TextView>(R.id.tvRealNameDetail).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tvRealNameDetail).highlightColor = Color.TRANSPARENT
        findViewById<TextView>(R.id.tvRealNameLeft).background =
            UIUtil.createDrawable(DisplayUtil.dip2px(this, 20F), Color.parseColor("#EEEEEE"))
        findViewById<TextView>(R.id.tvRealNameRight).background =
            UIUtil.createDrawable(DisplayUtil.dip2px(this, 20F), Color.parseColor("#FF9500"))
        // The left button is btnPos 1 and the right is btnPos 2, both reported as type 2 with the
        // bean's reason.
        findViewById<TextView>(R.id.tvRealNameLeft).setOnClickListener {
            if (callback != null) {
                callCallback(
                    2,
                    1,
                    rechargeBean?.canNotRechargeReason
                )
            } else {
                sendBtnClickBroadcast(2, 1, rechargeBean?.canNotRechargeReason)
            }
            finish()
        }
        findViewById<TextView>(R.id.tvRealNameRight).setOnClickListener {
            if (callback != null) {
                callCallback(
                    2,
                    2,
                    rechargeBean?.canNotRechargeReason
                )
            } else {
                sendBtnClickBroadcast(2, 2, rechargeBean?.canNotRechargeReason)
            }
            finish()
        }
    }

    /**
     * Notifies the per-dialog callback first, then the process-wide MetaX.listener, which also
     * receives pkgName. Click handlers call this only when the static callback is non-null, so on
     * the broadcast path MetaX.listener is not notified.
     */
    private fun callCallback(type: Int, btnPos: Int, reason: Int?) {
        // 启动弹窗时传入的回调
        callback?.invoke(type, btnPos, reason)
        // 全局监听
        MetaX.listener?.onDialogBtnClick(type, btnPos, reason, pkgName)
    }

    /**
     * This override is empty and does not call super, so the back key does nothing. Within this
     * class, only the button handlers call finish.
     */
    override fun onBackPressed() {
        // 屏蔽返回键
    }

    /**
     * Implicit broadcast used when no callback is registered. It carries the dialog type, the
     * button position, the reason, the package passed at start, and this app's package. The last
     * is null when MetaX.application is unset.
     */
    private fun sendBtnClickBroadcast(type: Int, btnPos: Int, reason: Int?) {
        val intent = Intent("com.meta.sdk.BUTTON_CLICK")
        intent.putExtra("extra_int_type", type)
        intent.putExtra("extra_int_btn_pos", btnPos)
        // reason is an Int?, so this resolves to the Serializable overload of putExtra. A receiver
        // using getIntExtra still reads the boxed value, or its own default when the reason is
        // null.
        intent.putExtra("extra_int_reason", reason)
        intent.putExtra("extra_string_pkg_name", pkgName)
        intent.putExtra("extra_string_current_pkg", MetaX.application?.packageName)
        sendBroadcast(intent)
    }

    /**
     * Announces that a dialog was shown, once per initView call for types 1 to 4. It carries the
     * same package extras as the click broadcast but no button position.
     */
    private fun sendDialogShowBroadcast(type: Int?, reason: Int?) {
        val intent = Intent("com.meta.sdk.DIALOG_SHOW")
        // type is an Int? here, so it goes through the same Serializable overload as reason.
        intent.putExtra("extra_int_type", type)
        intent.putExtra("extra_int_reason", reason)
        intent.putExtra("extra_string_pkg_name", pkgName)
        intent.putExtra("extra_string_current_pkg", MetaX.application?.packageName)
        sendBroadcast(intent)
    }

    companion object {

        /**
         * A single static slot shared by every instance. Each start call with a non-null context
         * overwrites it, including with null. It is cleared when the dialog that used it finishes,
         * unless a newer start call has already replaced it.
         */
        private var callback: Function3<Int?, Int?, Int?, Unit>? = null

        /**
         * 游戏时段提示
         */
        fun startPlayTimeActivity(
            context: Context?,
            playGameBean: RealNameResult.PlayGameBean?,
            pkgName: String?,
            callback: Function3<Int?, Int?, Int?, Unit>?
        ) {
            // A null context starts nothing and leaves the stored callback as it was.
            context?.let {
                val intent =
                    Intent(it, MetaDialogActivity::class.java)
                intent.putExtra("extra_int_type", 1)
                // The play bean travels as a Serializable extra and is cast back in initView.
                intent.putExtra("extra_play_game", playGameBean)
                intent.putExtra("extra_string_pkg_name", pkgName)
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (it !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                it.startActivity(intent)
                // This overwrites the shared slot, replacing any callback stored by an earlier
                // start call, even one whose dialog is still open.
                Companion.callback = callback
            }
        }

        /**
         * 退出确认
         */
        fun startQuitActivity(
            context: Context?,
            reason: Int?,
            pkgName: String?,
            callback: Function3<Int?, Int?, Int?, Unit>?
        ) {
            context?.let {
                val intent =
                    Intent(it, MetaDialogActivity::class.java)
                // The quit dialog carries only a reason and no bean, so showPlayQuitConfirm reads
                // the top-level reason field.
                intent.putExtra("extra_int_type", 3)
                intent.putExtra("extra_int_reason", reason)
                intent.putExtra("extra_string_pkg_name", pkgName)
                if (it !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                it.startActivity(intent)
                Companion.callback = callback
            }
        }

        /**
         * 实名认证提示
         */
        fun startRealNameHintActivity(
            context: Context?,
            reason: Int?,
            pkgName: String?,
            callback: Function3<Int?, Int?, Int?, Unit>?
        ) {
            context?.let {
                val intent =
                    Intent(it, MetaDialogActivity::class.java)
                // showRealNameHint does not branch on this reason; it only passes it back in the
                // button reports.
                intent.putExtra("extra_int_type", 4)
                intent.putExtra("extra_int_reason", reason)
                intent.putExtra("extra_string_pkg_name", pkgName)
                if (it !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                it.startActivity(intent)
                Companion.callback = callback
            }
        }

        /**
         * 充值提示
         */
        fun startRechargeActivity(
            context: Context?,
            rechargeBean: RealNameResult.RechargeBean?,
            pkgName: String?,
            callback: Function3<Int?, Int?, Int?, Unit>?
        ) {
            context?.let {
                val intent =
                    Intent(it, MetaDialogActivity::class.java)
                intent.putExtra("extra_int_type", 2)
                // The recharge bean travels as a Serializable extra and is cast back in initView.
                intent.putExtra("extra_recharge", rechargeBean)
                intent.putExtra("extra_string_pkg_name", pkgName)
                if (it !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                it.startActivity(intent)
                Companion.callback = callback
            }
        }

    }
}
