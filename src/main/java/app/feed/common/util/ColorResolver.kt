package app.feed.common.util

import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.meta.common.base.LibApp

/**
 * Colours and views from resources, through the application context.
 */
object ColorResolver {

    @JvmStatic
    fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(LibApp.context, id)

    /** The layout inflated without a parent, e.g. for a list header. */
    fun inflate(@LayoutRes id: Int): View = LayoutInflater.from(LibApp.context).inflate(id, null)
}
