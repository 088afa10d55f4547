/*
 * Draws a video controller overlay with a play/pause layout, mute and full-screen buttons, a main
 * seek bar, and a thin bottom seek bar that takes over while the controller is hidden. Player taps
 * reach toggleController, which either shows the controller (arming a 3000 ms hide message when
 * proxyEnabled) or hides it and swaps in the bottom bar. Timer ticks push position, duration and
 * buffer percent through updateProgress into both bars and the time labels. A user drag pauses
 * those ticks and posts a delayed seek. Group values and player events set the shared flags
 * timerUpdateEnabled, landscape and controllerEnabled, and onReceiverBind must run first because
 * it creates the Handler and wires the listeners.
 */
package com.meta.base.video.cover

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import app.video.IoUtils
import app.video.cover.VideoPlayerView
import com.kk.taurus.playerbase.entity.DataSource
import com.meta.base.video.R
import com.meta.common.ext.gone
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.common.ext.visible
import com.meta.common.utils.DisplayUtil
import player.sdk.core.base.event.BundlePool
import player.sdk.core.base.log.PlayerLog
import player.sdk.core.base.receiver.Subscribe
import player.sdk.core.base.player.PlayerListener
import player.sdk.core.base.touch.PlayerCallback
import player.sdk.core.base.utils.TimeUtil

/**
 * Implementing PlayerListener and PlayerCallback lets one object receive player events, timer
 * ticks and touch gestures; views are looked up through getView().findViewById on every call
 * instead of being cached.
 */
open class ControllerCover(
    context: Context
) : VideoPlayerView(context),
    PlayerListener, PlayerCallback {

    companion object {
        private const val TAG = "jdoe_ControllerCover"

        /**
         * Message what value that triggers hideController; both hideController and scheduleHide
         * remove messages by this value, so at most one auto-hide is pending.
         */
        private const val MSG_DELAY_HIDE = 10
        /**
         * Milliseconds the shown controller stays up before the auto-hide message fires.
         */
        private const val TIME_DELAY_HIDE = 3000
        /**
         * Milliseconds a seek waits after a drag release; a new release inside this window cancels
         * the earlier seek.
         */
        private const val TIME_DELAY_SEEK_AND_RESUME = 300

        /**
         * Parsed with Color.parseColor for the thumb tint and for the current-time part of the
         * drag hint.
         */
        private const val COLOR_ORANGE = "#ff5000"
    }

    // 用于延时隐藏控制器的Handler
    private var hideHandler: HideHandler? = null

    // 当前的缓冲进度
    private var bufferPercent = 0

    // 为true时拖动seekbar会显示2级蒙层和进度提示
    private var completeShown = false

    // 为true时才控制cover_2的显示
    private var landscape = false

    // 时长的格式，只在时长变化时重新计算
    private var durationText = ""

    // 拖动seekbar到此处后，需要进行seek的位置
    private var seekProgress = -1

    // 标识定时更新进度控制是否为开启状态
    private var timerUpdateEnabled = true

    override fun onCreateCoverView(context: Context?): View = View.inflate(context, R.layout.layout_controller_cover, null)

    override fun onReceiverBind() {
        super.onReceiverBind()
        Log.d(TAG, "onReceiverBind")
        val playStatusLayout = getView().findViewById<VideoPlayStatusLayout>(R.id.layout_controller_play_state)
        playStatusLayout.setPlayState(true)

//        开始和暂停
        playStatusLayout.setOnClickListener { togglePlayState() }

        //       设置静音不静音
        getView().findViewById<ImageView>(R.id.iv_volume).setOnClickListener {
            // The icon's selection holds the mute state: each click flips it and reports the new
            // value through onStateChanged, while onPlayingChanged sets it without invoking that
            // callback.
            val mute = getView().findViewById<ImageView>(R.id.iv_volume)
            mute.isSelected = !mute.isSelected
            onStateChanged?.invoke(mute.isSelected)
        }

        // Created here, not at construction, so the null-safe calls in scheduleHide,
        // hideController and requestSeek do nothing until bind has run.
        hideHandler = HideHandler()

        val seekBar = getView().findViewById<MSeekBar>(R.id.cover_player_controller_seek_bar)
        seekBar.setOnSeekBarChangeListener(SeekListener())
        // SRC_ATOP keeps the thumb's shape and replaces only its colour.
        seekBar.thumb.setColorFilter(Color.parseColor(COLOR_ORANGE), PorterDuff.Mode.SRC_ATOP)

        val fullScreen = getView().findViewById<ImageView>(R.id.cover_player_controller_image_view_switch_screen)
        fullScreen.setOnAntiViolenceClickListener {
            onRelease?.invoke()
        }

        // Applies the looping-dependent padding and switch-screen visibility at bind;
        // showController applies it again each time.
        onReady()

        getGroupValue().registerListener(valueUpdateListener)
    }

    private val valueUpdateListener = object : Subscribe.ValueListener() {
        // Only these keys reach onValueUpdate; listed keys without a branch below are received and
        // ignored.
        override fun filterKeys(): Array<String> {
            return arrayOf(
                "complete_show",
                "timer_update_enable",
                "data_source",
                "isLandscape",
                "controller_top_enable"
            )
        }

        override fun onValueUpdate(key: String, value: Any) {
            Log.d(TAG, "onValueUpdate - key: " + key + "value: "+ value)
            when (key) {
                "complete_show" -> {
                    // A non-Boolean value under this key throws ClassCastException here.
                    val completeShow = value as Boolean
                    if (completeShow) {
//                            播放完成时隐藏控制器
                        hideController()
                    }
                    // While completion is shown, onSingleTapUp ignores taps, so the controller
                    // cannot be reopened until a false value arrives.
                    controllerEnabled = !completeShow
                }
                "timer_update_enable" -> timerUpdateEnabled = value as Boolean
                "isLandscape" -> landscape = value as Boolean
            }
        }
    }

    private var controllerEnabled: Boolean = true

    // 控制cover_1内的控制器是否显示
    private var cover1Enabled: Boolean = true

    override fun onSingleTapUp(event: MotionEvent?) {
        if (!controllerEnabled) {
            return
        }

        // onBuffering is invoked after every accepted tap, whichever way the controller toggled.
        toggleController()
        onBuffering?.invoke()
    }

    override fun onCoverDetachedToWindow() {
        super.onCoverDetachedToWindow()
        Log.d(TAG, "onCoverDetachedToWindow")
        // Passing null removes every pending message and callback, including the auto-hide and
        // seekRunnable, so a seek posted within 300 ms before detach is dropped.
        hideHandler?.removeCallbacksAndMessages(null)
        // Views are hidden directly, so none of the callbacks that hideController fires run on
        // detach.
        getView()?.findViewById<LinearLayout>(R.id.cover_player_controller_bottom_container)?.visibility = View.GONE
        getView()?.findViewById<VideoPlayStatusLayout>(R.id.layout_controller_play_state)?.visibility = View.GONE
        getView()?.findViewById<LinearLayout>(R.id.cover_player_controller_speed_progress)?.visibility = View.GONE
        getView()?.findViewById<ImageView>(R.id.cover_player_controller_image_view_switch_screen)?.visibility = View.GONE
    }

    /**
     * 显示1级蒙层。
     *
     */
    fun showController() {
        Log.d(TAG, "show 1级蒙城: ")
        // The auto-hide timer is armed only when proxyEnabled. Otherwise the controller stays
        // until toggled.
        if (proxyEnabled) {
            scheduleHide()
        }
        //显示播放按钮
        val videoPlayStatusLayout = getView().findViewById<VideoPlayStatusLayout>(R.id.layout_controller_play_state)
        // Shows the play layout and bottom container, swaps cover_1 in and the thin bottom bar
        // out, then notifies onCompletion.
        videoPlayStatusLayout.visibility = View.VISIBLE
        val container = getView().findViewById<LinearLayout>(R.id.cover_player_controller_bottom_container)
        container.visibility = View.VISIBLE
        onReady()
        setCover1Visible(true)
        setBottomSeekBarVisible(false)
        onCompletion?.invoke()
    }

    /**
     * 封面所在的层级
     */
    override fun getCoverLevel(): Int {
        return levelLow(1)
    }

    /**
     * 隐藏第1圈级蒙层。
     *
     */
    fun hideController() {
        Log.d(TAG, "hide 1级蒙城: ")
        // onPrepared fires only when the container was visible, so a hide arriving while already
        // hidden, such as complete_show, does not notify again.
        if (getView().findViewById<LinearLayout>(R.id.cover_player_controller_bottom_container)
                .visibility != View.GONE
        ) {
            onPrepared?.invoke()
        }
        // Cancels a pending auto-hide so it cannot fire after this manual hide.
        hideHandler?.removeMessages(MSG_DELAY_HIDE)
        getView().findViewById<LinearLayout>(R.id.cover_player_controller_bottom_container).visibility =
            View.GONE
        getView().findViewById<ImageView>(R.id.cover_player_controller_image_view_switch_screen)
            .visibility = View.GONE
        getView().findViewById<VideoPlayStatusLayout>(R.id.layout_controller_play_state)
            .visibility = View.GONE
        setCover1Visible(false)
        setBottomSeekBarVisible(true)
    }

    /**
     * 切换第1圈级蒙板，显示情况
     */
    fun toggleController() {
        // The state is read from the play layout's visibility, not a flag; a drag with
        // completeShown hides that layout, so the next tap shows the controller.
        if (isPlayStateShowing()) {
            //隐藏第1圈级蒙层
            hideController()
        } else {
            //显示第1圈级蒙层
            showController()
        }
    }

    /**
     * 播放状态按钮是否可见
     */
    private fun isPlayStateShowing(): Boolean {
        return getView().findViewById<VideoPlayStatusLayout>(R.id.layout_controller_play_state)
            .visibility == View.VISIBLE
    }

    /**
     * 调度隐藏第1圈级蒙板
     */
    private fun scheduleHide() {
        // hideHandler is null before onReceiverBind; removing before sending restarts the 3000 ms
        // delay instead of queueing several hides.
        if (hideHandler != null) {
            hideHandler!!.removeMessages(MSG_DELAY_HIDE)
            hideHandler!!.sendEmptyMessageDelayed(MSG_DELAY_HIDE, TIME_DELAY_HIDE.toLong())
        }
    }

    /**
     * 切换播放状态
     */
    private fun togglePlayState() {
        // The layout's selection holds the play state: selected leads to a pause request,
        // unselected to a resume request.
        val playStateSelected =
            getView().findViewById<VideoPlayStatusLayout>(R.id.layout_controller_play_state).isSelected
        PlayerLog.d(getTag().toString(), "play state selected...")
        if (playStateSelected) {
            requestPause(null)
            // Pausing arms the auto-hide even when proxyEnabled is false, unlike showController.
            scheduleHide()
        } else {
            requestResume(null)
        }
        // The callback receives the selection from before the flip below.
        onFullScreenChanged?.invoke(playStateSelected)
        // Flipped locally at once; a later player event with int_data 4 or 3 may set it again.
        getView().findViewById<VideoPlayStatusLayout>(R.id.layout_controller_play_state)
            .isSelected = !playStateSelected
    }

    // 设置静音按钮的选中状态：AssistPlayer.updateControllerEnd 传入音量是否为 0
    override fun onPlayingChanged(isMute: Boolean) {
        getView().findViewById<ImageView>(R.id.iv_volume).isSelected = isMute
    }

    override fun onEndGesture() {}


    /**
     * 处理播放器事件
     */
    override fun onPlayerEvent(code: Int, bundle: Bundle?) {
        when (code) {
            -99031 -> {
                // A missing bundle yields null, which matches neither branch and leaves the
                // selection as it is.
                val state = bundle?.getInt("int_data")
                if (state == 4) {
                    getView().findViewById<VideoPlayStatusLayout>(R.id.layout_controller_play_state).isSelected = true
                } else if (state == 3) {
                    getView().findViewById<VideoPlayStatusLayout>(R.id.layout_controller_play_state).isSelected = false
                }
            }

            -99015,
            -99014 -> {
                // These codes turn timer updates back on after requestSeek turned them off.
                timerUpdateEnabled = true
            }

            -99001 -> {
                // Clears the previous source's state so the next tick reformats durationText and
                // both bars start empty.
                bufferPercent = 0
                durationText = ""
                updateProgress(0, 0)
                setBottomSeekBarVisible(true)
                // as? yields null when the key is missing or holds another type, and that null is
                // still passed to putObject.
                val data = bundle?.getSerializable("serializable_data") as? DataSource
                getGroupValue()?.putObject("data_source", data)
            }
        }

    }

    override fun onErrorEvent(code: Int, bundle: Bundle?) {}

    override fun onReceiverEvent(code: Int, bundle: Bundle?) {}

    override fun onTimerUpdate(position: Int, duration: Int, bufferPercent: Int) {
        // Stays false from a drag release until re-enabled, so ticks cannot pull the bar back to
        // the old position before the seek lands.
        if (!timerUpdateEnabled) {
            return
        }
        val seekBar = getView().findViewById<MSeekBar>(R.id.cover_player_controller_seek_bar)
        // Runs before updateProgress sets max, so seekBar.max still holds the previous duration;
        // for example, 60000 against a new 90000 reformats, while equal values reuse the cached
        // text.
        if (durationText.isEmpty()) {
            durationText = TimeUtil.getFormat(duration.toLong())
        } else if (duration != seekBar.max) {
            //时长发生了改变，重新计算格式
            durationText = TimeUtil.getFormat(duration.toLong())
        }
        this.bufferPercent = bufferPercent
        updateProgress(position, duration)
    }

    /**
     * 设置总时长文字
     */
    private fun setTotalTimeText(duration: Int) {
        val durationView = getView().findViewById<TextView>(R.id.cover_player_controller_text_view_total_time)
        // Both time labels format with the same durationText, which is derived from the total
        // duration.
        durationView.text = IoUtils.formatTime(durationText, duration)
    }

    /**
     * 更新进度
     */
    open fun updateProgress(position: Int, duration: Int) {
        // Both bars take the same duration as max, and their secondary progress depends on the
        // bufferPercent stored before this call.
        updateBottomSeekBar(position, duration)
        updateMainSeekBar(position, duration)

//    更新currTime 的进度
        setCurrentTimeText(position)
        setTotalTimeText(duration)
    }

    /**
     *  调整总时长文字的边距和切换屏幕按钮的显示
     */
    override fun onReady() {
        // When looping, the total-time label loses its right padding and the switch-screen button
        // shows; otherwise the label gets 16 dp padding and the button is gone.
        if (looping) {
            getView().findViewById<TextView>(R.id.cover_player_controller_text_view_total_time).setPadding(0, 0, 0, 0)
            getView().findViewById<ImageView>(R.id.cover_player_controller_image_view_switch_screen).visible()
        } else {
            getView().findViewById<TextView>(R.id.cover_player_controller_text_view_total_time).setPadding(0, 0, DisplayUtil.dip2px(16f), 0)
            getView().findViewById<ImageView>(R.id.cover_player_controller_image_view_switch_screen).gone()
        }
    }

    /**
     * 设置CurrentTimeText
     */
    private fun setCurrentTimeText(position: Int) {
        val currTimeView = getView().findViewById<TextView>(R.id.cover_player_controller_text_view_curr_time)
        currTimeView.text = IoUtils.formatTime(durationText, position)
    }

    private fun setBottomSeekBarVisible(visible: Boolean) {
        val bottomSeekBar = getView().findViewById<SeekBar>(R.id.cover_bottom_seek_bar)
        // GONE, not INVISIBLE, via setViewVisible.
        bottomSeekBar.setViewVisible(visible)
        // The volume button follows the bottom bar only when muted (AssistPlayer's controller
        // option) is set. Otherwise its visibility is left untouched.
        if (muted) {
            val volume = getView().findViewById<ImageView>(R.id.iv_volume)
            volume.setViewVisible(visible)
        }
    }

    private fun setCover1Visible(visible: Boolean) {
        // cover_1 changes only when cover1Enabled is true; otherwise its visibility is left as it
        // is.
        if (cover1Enabled) {
            val coverContainer = getView().findViewById<View>(R.id.cover_player_controller_cover_1)
            coverContainer.setViewVisible(visible)
        }
    }

    /**
     * 延时请求seek
     */
    private fun requestSeek(position: Int) {
        // Timer-driven updates stay off until a -99015 or -99014 event or a timer_update_enable
        // value turns them back on.
        timerUpdateEnabled = false

        seekProgress = position
        // Removing before posting debounces releases: with releases at 0 ms and 200 ms, only the
        // second seek runs, at 500 ms.
        hideHandler?.removeCallbacks(seekRunnable)
        hideHandler?.postDelayed(seekRunnable, TIME_DELAY_SEEK_AND_RESUME.toLong())
    }

    private val seekRunnable = object : Runnable {
        override fun run() {
            // seekProgress starts at -1, so nothing is dispatched before a drag has stored a
            // position.
            if (seekProgress < 0) return
            // The pooled bundle carries the target position under int_data to dispatchSeek.
            val bundle = BundlePool.obtain()
            bundle.putInt("int_data", seekProgress)
            dispatchSeek(bundle)
        }
    }

    /**
     * 延时隐藏控制器
     */
    @SuppressLint("HandlerLeak")
    internal inner class HideHandler : Handler(Looper.getMainLooper()) {
        /**
         * Bound to the main looper, so hideController touches views on the UI thread; other what
         * values are ignored.
         */
        override fun handleMessage(msg: Message?) {
            when (msg?.what) {
                MSG_DELAY_HIDE -> {
                    hideController()
                }

                else -> {}
            }
        }
    }

    /**
     * Seek条处理
     */
    private inner class SeekListener : SeekBar.OnSeekBarChangeListener {

        /**
         * Progress from the previous user callback, which updateSpeedHint uses to tell drag
         * direction; it is written only in the completeShown branch.
         */
        var lastProgress = 0
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            Log.d(
                TAG,
                "SeekBarChangeListener: 显示是2级蒙城 fromUser: $fromUser" + "progress: " + progress
            )
            // updateMainSeekBar also sets progress in code, which calls this listener; the
            // fromUser check stops those calls from re-entering updateProgress.
            if (!fromUser) return
            // With completeShown, the drag also shows the speed hint and cover_2 (landscape only)
            // and hides the play layout; both branches move the bars and labels to the dragged
            // position.
            if (completeShown) {
                updateSpeedHint(progress, seekBar)
                getView().findViewById<LinearLayout>(R.id.cover_player_controller_speed_progress)
                    .visibility = View.VISIBLE
                setCover2Visible(true)
                getView().findViewById<VideoPlayStatusLayout>(R.id.layout_controller_play_state)
                    .visibility = View.GONE
                updateProgress(progress, seekBar.max)
                lastProgress = progress
            } else {
                updateProgress(progress, seekBar.max)
            }
        }

        override fun onStartTrackingTouch(bar: SeekBar?) {
        }

        override fun onStopTrackingTouch(bar: SeekBar?) {
            // Release hides the hint and cover_2, requests the debounced seek at the bar's final
            // progress, then invokes onError.
            getView().findViewById<LinearLayout>(R.id.cover_player_controller_speed_progress)
                .visibility = View.GONE
            setCover2Visible(false)
            requestSeek(bar!!.progress)
            onError?.invoke()
        }

        private fun updateSpeedHint(
            progress: Int,
            seekBar: SeekBar,
        ) {

            // Equal progress counts as a leftward drag and shows the rewind icon.
            if (lastProgress < progress) {
                Log.d(TAG, "seek_bar slide direction is === right")
                getView().findViewById<ImageView>(R.id.iv_speed_progress)
                    .setImageResource(R.drawable.icon_feed_video_forward)
            } else {
                Log.d(TAG, "seek_bar slide direction is === left")
                getView().findViewById<ImageView>(R.id.iv_speed_progress)
                    .setImageResource(R.drawable.icon_feed_video_rewind)
            }
            val span = SpannableStringBuilder()
            // The receiver is evaluated before the arguments, so span.length covers exactly the
            // appended current time; EXCLUSIVE_EXCLUSIVE keeps the later "  /  total" text white.
            span.append(IoUtils.formatTime(durationText, progress))
                .setSpan(
                    ForegroundColorSpan(Color.parseColor(COLOR_ORANGE)),
                    0,
                    span.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            span.append("  /  ").append(IoUtils.formatTime(durationText, seekBar.max))
            getView().findViewById<TextView>(R.id.tv_speed_progress).text = span
        }
    }

    private fun updateBottomSeekBar(position: Int, duration: Int) {
        getView().findViewById<SeekBar>(R.id.cover_bottom_seek_bar).max = duration
        getView().findViewById<SeekBar>(R.id.cover_bottom_seek_bar).progress = position
        // The buffer percent is scaled to duration: 40% of 150000 gives 60000.0, which is
        // truncated to 60000.
        val secondProgress = bufferPercent * 1f / 100 * duration
        getView().findViewById<SeekBar>(R.id.cover_bottom_seek_bar).secondaryProgress = secondProgress.toInt()
    }

    private fun updateMainSeekBar(position: Int, duration: Int) {
        getView().findViewById<MSeekBar>(R.id.cover_player_controller_seek_bar).max = duration
        getView().findViewById<MSeekBar>(R.id.cover_player_controller_seek_bar).progress = position
        // Same formula as the bottom bar, so both bars show the same buffered extent.
        val secondProgress = bufferPercent * 1f / 100 * duration
        getView().findViewById<MSeekBar>(R.id.cover_player_controller_seek_bar).secondaryProgress =
            secondProgress.toInt()
    }

    private fun setCover2Visible(visible: Boolean) {
        // cover_2 changes only while landscape is true, as set by the isLandscape group value.
        if (landscape) {
            val cover2 = getView().findViewById<View>(R.id.cover_player_controller_cover_2)
            cover2.setViewVisible(visible)
        }
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, x: Float, y: Float) {
    }

    override fun onDown(event: MotionEvent?) {
    }

    override fun onDoubleTap(event: MotionEvent?) {
    }

    /**
     * GONE rather than INVISIBLE, so a hidden view gives up its layout space.
     */
    fun View.setViewVisible(visible: Boolean) {
        visibility = if (visible) View.VISIBLE else View.GONE
    }
}
