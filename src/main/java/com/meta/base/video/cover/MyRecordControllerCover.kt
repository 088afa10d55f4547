/*
 * Drives a video player's overlay controls: taps show or hide the play button, bottom bar and
 * first mask layer, while player progress callbacks feed two seek bars and the time labels.
 * Showing the controls can arm a three-second hide message on a main-looper handler, and hiding
 * them swaps in the thin bottom seek bar. User drags on the main seek bar update the display live;
 * on release they schedule a debounced seek command that stops progress updates until a player
 * event or a shared value turns them back on. Listeners are wired in onReceiverBind, and
 * onCoverDetachedToWindow clears pending messages and restores default visibility.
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
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import player.sdk.core.base.event.BundlePool
import shared.player.core.base.log.PlayerFlags
import app.player.core.kit.receiver.Subscribe
import player.sdk.core.base.utils.TimeUtil
import app.video.IoUtils
import app.video.cover.VideoPlayerView
import com.kk.taurus.playerbase.entity.DataSource
import com.meta.base.video.R
import com.meta.common.ext.setOnAntiViolenceClickListener

class MyRecordControllerCover(context: Context) : VideoPlayerView(context) {

    private val playStatusLayout = getView().findViewById<VideoPlayStatusLayout>(R.id.layout_controller_play_state)
    private val volumeView = getView().findViewById<ImageView>(R.id.iv_volume)

    private val seekBar = getView().findViewById<SeekBar>(R.id.cover_player_controller_seek_bar)
    private val bottomSeekBar = getView().findViewById<SeekBar>(R.id.cover_bottom_seek_bar)
    private val fullScreenView = getView().findViewById<ImageView>(R.id.cover_player_controller_image_view_switch_screen)
    private val bottomContainer = getView().findViewById<LinearLayout>(R.id.cover_player_controller_bottom_container)

    private val speedProgressContainer = getView().findViewById<LinearLayout>(R.id.cover_player_controller_speed_progress)
    private val speedProgressIcon = getView().findViewById<ImageView>(R.id.iv_speed_progress)
    private val speedProgressText = getView().findViewById<TextView>(R.id.tv_speed_progress)

    private val totalTimeView = getView().findViewById<TextView>(R.id.cover_player_controller_text_view_total_time)
    private val currTimeView = getView().findViewById<TextView>(R.id.cover_player_controller_text_view_curr_time)

    /**
     * Null until onReceiverBind, and every use goes through ?., so before binding the hide timer
     * and seek scheduling do nothing.
     */
    private var delayHandler: DelayHandler? = null
    /**
     * Last buffered percentage from onProgressUpdate, scaled onto each seek bar's max to draw
     * secondary progress; reset to 0 when event -99001 arrives.
     */
    private var bufferPercent = 0
    /**
     * Formatted total duration used only by the seek preview text; empty means it must be
     * recomputed on the next progress update.
     */
    private var totalTimeText = ""
    private val cover1View = getView().findViewById<View>(R.id.cover_player_controller_cover_1)
    private var completeHidden = false
    private var seekPreview = false
    private val cover2View = getView().findViewById<View>(R.id.cover_player_controller_cover_2)

    /**
     * While false, onProgressUpdate returns early so stale player positions do not overwrite the
     * position the user just dragged to.
     */
    private var timerUpdateEnabled = true
    private var touchEnabled = true
    private var cover1Enabled = true
    /**
     * Position queued by startSeek; -1 means no seek has been requested, and seekRunnable then
     * sends nothing.
     */
    private var seekPosition = -1

    override fun createView(context: Context): View {
        return View.inflate(context, R.layout.layout_my_record_controller_cover, null)
    }

    override fun getBufferPercent(): Int {
        return getIntProperty(1)
    }

    override fun onReceiverBind() {
        super.onReceiverBind()
        Log.d(TAG2, "onReceiverBind")
        playStatusLayout.setPlayState(true)
        playStatusLayout.setOnClickListener { togglePlay() }
        volumeView.setOnClickListener {
            // Flips the icon's selected state and passes the new value, not the old one, to
            // onStateChanged.
            volumeView.isSelected = !volumeView.isSelected
            onStateChanged?.invoke(volumeView.isSelected)
        }
        delayHandler = DelayHandler()
        seekBar.setOnSeekBarChangeListener(SeekListener())
        seekBar.thumb.setColorFilter(Color.parseColor("#ff5000"), PorterDuff.Mode.SRC_ATOP)
        fullScreenView.setOnAntiViolenceClickListener {
            onRelease?.invoke()
        }
        onReady()
        // Subscribes to the shared keys listed in valueListener.getKeys so external updates can
        // hide controls or pause progress updates.
        sdkContext.addValueListener(valueListener)
    }

    override fun onPlayerEvent(eventCode: Int, bundle: Bundle?) {
        when (eventCode) {
            // play state update: the selected layout marks the playing state
            -99031 -> {
                // A null bundle or any int_data value other than 4 or 3 leaves the selection
                // unchanged.
                when (bundle?.getInt("int_data")) {
                    4 -> playStatusLayout.isSelected = true
                    3 -> playStatusLayout.isSelected = false
                }
            }
            -99015, -99014 -> {
                // Re-enables the progress updates that startSeek switched off.
                timerUpdateEnabled = true
            }
            -99001 -> {
                // Clears buffer and duration state so a new source starts from 0:00, then shares
                // the source under "data_source"; the safe cast yields null if the payload is not
                // a DataSource.
                bufferPercent = 0
                totalTimeText = ""
                updateProgress(0, 0)
                val source = bundle?.getSerializable("serializable_data") as? DataSource
                sdkContext?.putValue("data_source", source)
            }
        }
    }

    override fun onCoverCommand(commandCode: Int, configs: Bundle?) {
    }

    private fun setCurrTime(currTime: Int) {
        currTimeView.text = formatTime(currTime.toLong())
    }

    private fun updateBottomSeekBar(currTime: Int, duration: Int) {
        bottomSeekBar.max = duration
        bottomSeekBar.progress = currTime
        // Buffer percent becomes a bar position, e.g. 40 percent of a 90000 duration gives
        // secondary progress 36000.
        val secondProgress = bufferPercent * 1f / 100 * duration
        bottomSeekBar.secondaryProgress = secondProgress.toInt()
    }

    private fun updateSeekBar(progress: Int, max: Int) {
        seekBar.max = max
        seekBar.progress = progress
        val secondProgress = bufferPercent * 1f / 100 * max
        seekBar.secondaryProgress = secondProgress.toInt()
    }

    fun updateProgress(currTime: Int, duration: Int) {
        updateBottomSeekBar(currTime, duration)
        updateSeekBar(currTime, duration)
        setCurrTime(currTime)
        setTotalTime(duration)
    }

    private fun setTotalTime(duration: Int) {
        totalTimeView.text = formatTime(duration.toLong())
    }

    private fun formatTime(timeMs: Long): String {
        // Negative or zero input shows 0:00; 125000 ms gives 125 s, shown as 2:05, and minutes
        // never roll into hours, so 3725000 ms shows 62:05.
        val totalSeconds = (if (timeMs <= 0) 0 else timeMs / 1000).toInt()
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60
        return String.format("%d:%02d", minutes, seconds)
    }

    fun setViewVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setCover1Visible(visible: Boolean) {
        // Only when cover1Enabled is set does the first mask layer follow the controls'
        // visibility.
        if (cover1Enabled) {
            setViewVisible(cover1View, visible)
        }
    }

    private fun setCover2Visible(visible: Boolean) {
        // Only when seekPreview is set does the second mask layer appear during drags.
        if (seekPreview) {
            setViewVisible(cover2View, visible)
        }
    }

    private fun setBottomControlsVisible(visible: Boolean) {
        // The thin bottom bar is the inverse of the full controls, and the volume icon follows it
        // only while muted.
        setViewVisible(bottomSeekBar, visible)
        if (muted) {
            setViewVisible(volumeView, visible)
        }
    }

    override fun onDoubleTap(event: MotionEvent?) {
    }

    override fun onSingleTapUp(event: MotionEvent?) {
        // Taps are ignored while the completion state set through "complete_show" is showing.
        if (!touchEnabled) {
            return
        }
        toggleControls()
        onBuffering?.invoke()
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float) {
    }

    override fun onDown(event: MotionEvent?) {
    }

    override fun onProgressUpdate(currTime: Int, duration: Int, percent: Int) {
        if (!timerUpdateEnabled) {
            return
        }
        if (totalTimeText.isNotEmpty()) {
            // seekBar.max still holds the previous duration here, so the text is reformatted only
            // when the duration changed or was never set.
            if (duration != seekBar.max) {
                totalTimeText = TimeUtil.getFormat(duration.toLong())
            }
        } else {
            totalTimeText = TimeUtil.getFormat(duration.toLong())
        }
        bufferPercent = percent
        updateProgress(currTime, duration)
    }

    override fun onExtraEvent(eventCode: Int, bundle: Bundle?) {
    }

    override fun onReceiverUnbind() {
    }

    override fun onCoverDetachedToWindow() {
        super.onCoverDetachedToWindow()
        Log.d(TAG2, "onCoverDetachedToWindow")
        // Drops both a pending auto-hide and a pending seek so neither fires after detaching.
        delayHandler?.removeCallbacksAndMessages(null)
        bottomContainer?.visibility = View.VISIBLE
        playStatusLayout?.visibility = View.VISIBLE
        speedProgressContainer?.visibility = View.GONE
        fullScreenView?.visibility = View.GONE
    }

    private val valueListener = object : Subscribe.ValueListener {

        override fun getKeys(): Array<String> {
            return arrayOf("complete_show", "timer_update_enable", "data_source", "isLandscape", "controller_top_enable")
        }

        override fun onValueUpdate(key: String, value: Any) {
            Log.d(TAG2, "onValueUpdate - key: $key" + "value: $value")
            when (key) {
                "complete_show" -> {
                    (value as Boolean).also { show ->
                        if (show) {
                            hideControls()
                        }
                        touchEnabled = !show
                    }
                }

                "timer_update_enable" -> {
                    timerUpdateEnabled = value as Boolean
                }
            }
        }
    }

    private fun toggleControls() {
        if (isControlsVisible()) {
            hideControls()
        }  else {
            showControls()
        }
    }

    private fun isControlsVisible(): Boolean {
        // Visibility of the play button stands for the whole control set when toggling.
        return playStatusLayout.visibility == View.VISIBLE
    }

    private fun showControls() {
        Log.d(TAG2, "show 1级蒙城: ")
        // The auto-hide timer is armed only when proxyEnabled is set; otherwise controls stay
        // until tapped.
        if (proxyEnabled) {
            resetHideTimer()
        }
        playStatusLayout.visibility = View.VISIBLE
        bottomContainer.visibility = View.VISIBLE
        onReady()
        setCover1Visible(true)
        setBottomControlsVisible(false)
        onCompletion?.invoke()
    }

    private fun hideControls() {
        Log.d(TAG2, "hide 1级蒙城: ")
        // onPrepared fires only on a real visible-to-hidden change, so repeated hides, such as a
        // timer firing after a tap already hid them, report once.
        if (bottomContainer.visibility != View.GONE) {
            onPrepared?.invoke()
        }
        // Cancels any pending auto-hide so it cannot run again after a manual hide.
        delayHandler?.removeMessages(MSG_DELAY_HIDE)
        bottomContainer.visibility = View.GONE
        fullScreenView.visibility = View.GONE
        playStatusLayout.visibility = View.GONE
        setCover1Visible(false)
        setBottomControlsVisible(true)
    }

    private fun togglePlay() {
        val selected = playStatusLayout.isSelected
        PlayerFlags.log(tag.toString(), "play state selected...")
        // Selected means playing, so the tap pauses and restarts the three-second hide countdown;
        // otherwise it starts playback.
        if (selected) {
            pause(null)
            resetHideTimer()
        } else {
            play(null)
        }
        // onFullScreenChanged receives the state before the tap, then the icon flips to match the
        // new state.
        onFullScreenChanged?.invoke(selected)
        playStatusLayout.isSelected = !selected
    }

    private fun resetHideTimer() {
        delayHandler?.let {
            it.removeMessages(MSG_DELAY_HIDE)
            // Restarting rather than adding keeps at most one hide message queued, measured from
            // the latest interaction.
            it.sendEmptyMessageDelayed(MSG_DELAY_HIDE, 3000)
        }
    }

    private val seekRunnable = object : Runnable {

        override fun run() {
            // Guards against running before any position was queued.
            if (seekPosition < 0) {
                return
            }
            val cmd = BundlePool.obtain()
            cmd.putInt("int_data", seekPosition)
            sendCommand(cmd)
        }
    }

    private inner class SeekListener : SeekBar.OnSeekBarChangeListener {

        private var lastProgress = 0

        override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
            Log.d(TAG2, "SeekBarChangeListener: 显示是2级蒙城 fromUser: $fromUser" + "progress: $progress")
            // Programmatic updates from updateSeekBar arrive with fromUser false and are skipped,
            // which stops progress refreshes from looping back here.
            if (!fromUser) {
                return
            }
            // The drag preview with direction icon and time text is used only when completeHidden
            // is set; otherwise the drag just moves the bars and labels.
            if (completeHidden) {
                showSeekDirection(progress, bar)
                speedProgressContainer.visibility = View.VISIBLE
                setCover2Visible(true)
                playStatusLayout.visibility = View.GONE
                updateProgress(progress, bar.max)
                lastProgress = progress
            } else {
                updateProgress(progress, bar.max)
            }
        }

        private fun showSeekDirection(currProgress: Int, bar: SeekBar) {
            // Compares with the previous drag position: a larger value shows the forward icon, an
            // equal or smaller value shows the rewind icon.
            if (lastProgress < currProgress) {
                Log.d(TAG2, "seek_bar slide direction is === right")
                (R.drawable.icon_feed_video_forward).also(speedProgressIcon::setImageResource)
            } else {
                Log.d(TAG2, "seek_bar slide direction is === left")
                (R.drawable.icon_feed_video_rewind).also(speedProgressIcon::setImageResource)
            }
            val spanSb = SpannableStringBuilder()
            // The span covers only the current-position text, because spanSb.length is read after
            // that first append and before the total is added.
            spanSb.append(IoUtils.formatProgress(totalTimeText, currProgress))
                    .setSpan(ForegroundColorSpan(Color.parseColor("#ff5000")), 0, spanSb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spanSb.append("  /  ").append(IoUtils.formatProgress(totalTimeText, bar.max))
            speedProgressText.text = spanSb
        }

        override fun onStartTrackingTouch(bar: SeekBar?) {
        }

        override fun onStopTrackingTouch(bar: SeekBar?) {
            speedProgressContainer.visibility = View.GONE
            setCover2Visible(false)
            // The seek is not sent directly but queued through startSeek, so fast repeated
            // releases collapse into one command.
            startSeek(bar!!.progress)
            onError?.invoke()
        }
    }

    // Debounces seek requests so only the last position is sent
    private fun startSeek(position: Int) {
        // Example: releases at 10000 and then, 100 ms later, 20000 send a single seek to 20000
        // about 300 ms after the second release, with progress updates paused meanwhile.
        timerUpdateEnabled = false
        seekPosition = position
        delayHandler?.run {
            removeCallbacks(seekRunnable)
            postDelayed(seekRunnable, 300)
        }
    }

    /**
     * Runs on the main looper so hideControls touches views on the UI thread; handles only the
     * auto-hide message.
     */
    @SuppressLint("HandlerLeak")
    private inner class DelayHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message?) {
            if (msg?.what == MSG_DELAY_HIDE) {
                hideControls()
            }
        }
    }

    companion object {
        private const val TAG2 = "wqq_ControllerCover"
        /**
         * Message code for the auto-hide, removed and re-sent by resetHideTimer and cleared by
         * hideControls.
         */
        private const val MSG_DELAY_HIDE = 10
    }
}
