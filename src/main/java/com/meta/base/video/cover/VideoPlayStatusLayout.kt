/*
 * A FrameLayout that shows either a play or a pause icon over an optional circular background. The
 * three-argument constructor does all the setup in a fixed order: it inflates the child views,
 * reads the XML attributes into the three fields, picks the icon drawables, and then starts the
 * background load. The icons are only looked up through findViewById, so every later call depends
 * on that inflation having run. setPlayState and setSelected each leave exactly one of the two
 * icons visible, but they map their flag to opposite icons.
 */
package com.meta.base.video.cover

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.meta.base.video.R
import com.meta.common.base.LibApp
import app.video.IoUtils

@SuppressLint("ResourceType")
class VideoPlayStatusLayout : FrameLayout {

    /**
     * Zero means no playStatusDrawable attribute was found, and the constructor then falls back to
     * icon_play; the same holds for pauseStatusDrawableId with icon_feed_video_pause.
     */
    private var playStatusDrawableId: Int = 0
    private var pauseStatusDrawableId: Int = 0
    private var hideBackground: Boolean =false

    /**
     * Both shorter constructors chain to the full one, passing null attrs and a defStyleAttr of 0.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // attachToRoot is true, so image_controller_play, image_controller_pause and
        // layout_video_play become children of this view and can be found with findViewById.
        LayoutInflater.from(context).inflate(R.layout.layout_video_play_status, this, true)
        // When attrs is null, as with the one-argument constructor, the fields keep their
        // defaults: both drawable ids stay 0 and the background is shown.
        attrs?.apply {
            initAttributes(this, defStyleAttr)
        }
        if (playStatusDrawableId == 0) {
            // Drawables are resolved through LibApp.context rather than the view's own context.
            findViewById<ImageView>(R.id.image_controller_play).setImageDrawable(LibApp.context.getDrawable(R.drawable.icon_play))
        } else {
            findViewById<ImageView>(R.id.image_controller_play).setImageDrawable(LibApp.context.getDrawable(playStatusDrawableId))
        }
        if (pauseStatusDrawableId == 0) {
            findViewById<ImageView>(R.id.image_controller_pause).setImageDrawable(LibApp.context.getDrawable(R.drawable.icon_feed_video_pause))
        } else {
            findViewById<ImageView>(R.id.image_controller_pause).setImageDrawable(LibApp.context.getDrawable(pauseStatusDrawableId))
        }
        // The background load runs only when hideBackground was not set to true in XML.
        if (!hideBackground) {
            // Glide circle-crops a solid ColorDrawable, which produces a round background without
            // a separate shape resource.
            Glide.with(context).load(ColorDrawable(Color.parseColor("#80000000"))).apply(RequestOptions().circleCrop())
                .into(object : SimpleTarget<Drawable>(IoUtils.dp(context, 60f), IoUtils.dp(context, 60f)) {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        // This runs asynchronously when Glide delivers the drawable, so the
                        // background can appear after the view is already on screen.
                        findViewById<FrameLayout>(R.id.layout_video_play).background = resource
                    }
                })
        }
    }

    /**
     * Passing true shows the pause icon and passing false shows the play icon; GONE keeps the
     * hidden icon from taking up space.
     */
    fun setPlayState(isPlaying: Boolean) {
        if (isPlaying) {
            findViewById<ImageView>(R.id.image_controller_pause).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.image_controller_play).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.image_controller_pause).visibility = View.GONE
            findViewById<ImageView>(R.id.image_controller_play).visibility = View.VISIBLE
        }
    }

    /**
     * super runs first so the selected state still propagates. Selected shows the play icon, which
     * is the reverse of setPlayState(true).
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (selected) {
            findViewById<ImageView>(R.id.image_controller_pause).visibility = View.GONE
            findViewById<ImageView>(R.id.image_controller_play).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.image_controller_pause).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.image_controller_play).visibility = View.GONE
        }
    }

    /**
     * The loop visits only the attributes actually present (indexCount), so an attribute that is
     * absent leaves its field untouched.
     */
    private fun initAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        context.theme.obtainStyledAttributes(attrs, R.styleable.VideoPlayStatusLayout, defStyleAttr, 0).run {
            val indexCount = this.indexCount
            for (i in 0 until indexCount) {
                when (val attr = getIndex(i)) {
                    R.styleable.VideoPlayStatusLayout_hideBackground -> {
                        hideBackground = getBoolean(attr, false)
                    }
                    R.styleable.VideoPlayStatusLayout_playStatusDrawable -> {
                        playStatusDrawableId = getResourceId(attr, R.drawable.icon_play)
                    }
                    R.styleable.VideoPlayStatusLayout_pauseStatusDrawable -> {
                        pauseStatusDrawableId = getResourceId(attr, R.drawable.icon_feed_video_pause)
                    }
                }
            }
            // The TypedArray is released after the loop and must not be read once this has run.
            recycle()
        }
    }
}
