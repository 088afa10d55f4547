/*
 * Glide bitmap target for one card adapter row that builds a drawable sized to the screen width
 * minus 32dp, then sets it on the game cover view. As with the post header target, the result is
 * only applied while the holder is still at the position captured when this target was created.
 */
package com.meta.community.tab.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.feed.image.drawable.DrawableUtil
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meta.common.base.LibApp
import com.meta.common.utils.DisplayUtil
import com.meta.community.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

// Builds the drawable on an IO thread, then shows it in the game cover view on the main thread
class CardAdapterSingleCircleTarget constructor(private val adapter: CardAdapter, private val holder:BaseViewHolder) :
    SimpleTarget<Bitmap>() {

    /**
     * Read once at construction; a recycled holder reports another position, so a late drawable is
     * not shown on the wrong row.
     */
    private val boundPosition = holder.adapterPosition
    private var job: Job? = null

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        job?.cancel()
        job = GlobalScope.launch(Dispatchers.IO) {
            val drawable = DrawableUtil.createDrawable(2f, adapter.getAdapterContext(), resource, 12f, DisplayUtil.getScreenWidth(LibApp.context) -DisplayUtil.dip2px(32f))
            withContext(Dispatchers.Main){
                if (holder.adapterPosition == boundPosition) {
                    holder.getView<ImageView>(R.id.iv_game_cover).setImageDrawable(drawable)
                }
            }
        }
    }

    /**
     * Cancels any build still running and drops the job reference, so a later bitmap starts with
     * no stale job.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        job?.cancel()
        job = null
    }
}
