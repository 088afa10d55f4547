/*
 * A RecyclerView that can be built from code or from XML attributes through the generated
 * constructor overloads, with touch events handled by RecyclerView's own logic.
 */
package com.meta.feed.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import app.feed.callback.DimensionCallback

internal class OverScrollAwareRecyclerView @JvmOverloads constructor(
    ctx: Context,
    attr: AttributeSet? = null
) : RecyclerView(ctx, attr) {

    fun setOverScrollListener(listener: DimensionCallback) {
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        return super.onTouchEvent(e)
    }

    companion object
}
