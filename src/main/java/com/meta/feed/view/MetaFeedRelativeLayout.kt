/*
 * Inflates the feed image layout into this RelativeLayout and finds child views through an
 * id-to-view cache that is created lazily. Each id is searched for with findViewById once and then
 * answered from the map.
 */
package com.meta.feed.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.IdRes
import com.meta.feed.R
import java.util.HashMap

class MetaFeedRelativeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    var url: String = ""
    /**
     * Created on the first findCachedView call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.merge_feed_image_layout, this, true)
    }

    fun findCachedView(@IdRes viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        return viewCache?.let {
            var view = it[viewId]
            // A stored null is treated as a miss, so an id that is not found is searched for again
            // on every call.
            if (view == null) {
                view = findViewById<View>(viewId)
                it[viewId] = view
            }
            view
        }
    }

    val feedImageView: ImageView?
        get() = findCachedView(R.id.iv_feed_image) as ImageView?
}
