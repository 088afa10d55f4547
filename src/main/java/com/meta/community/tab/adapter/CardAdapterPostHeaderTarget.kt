package com.meta.community.tab.adapter

import android.graphics.Bitmap
import android.widget.ImageView
import app.feed.image.drawable.DrawableUtil
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meta.common.base.LibApp
import com.meta.common.utils.DisplayUtil
import com.meta.community.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import u9ea2.u9ef8.u9a8a.u9f7c.u53b5.u9e73_2
import u9ea2.u9ef8.u9a8a.u9f7c.u9eb7.u9483

// Builds the drawable on an IO thread, then shows it in the post picture view on the main thread
class CardAdapterPostHeaderTarget constructor(private val adapter: CardAdapter, private val holder: BaseViewHolder) :
    u9e73_2<Bitmap>() {

    override fun 骊(resource: Bitmap, transition: u9483<in Bitmap>?) {
        GlobalScope.launch(Dispatchers.IO) {
            // Target width is screen width minus 32 dp, e.g. 1080 px at density 3 gives 1080 - 96
            // = 984 px. The drawable is built off the main thread.
            val drawable = DrawableUtil.createDrawable(2f, adapter.getAdapterContext(), resource, 12f, DisplayUtil.getScreenWidth(LibApp.context) -DisplayUtil.dip2px(32f))
            // Views may only be touched on the main thread, so the lookup and setImageDrawable are
            // switched back here.
            withContext(Dispatchers.Main) {
                holder.getView<ImageView>(R.id.iv_post_card_pic).setImageDrawable(drawable)
            }
        }
    }
}
