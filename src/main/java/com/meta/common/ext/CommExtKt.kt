/*
 * Top-level extensions, exposed to Java as CommExtKt, for view sizing and visibility, dp/sp
 * conversion, Bundle chaining, toasts, click throttling and exception catching. The functions
 * share no state. Each size or margin setter compares against the current layout params and
 * reassigns layoutParams only when a value differs.
 */
@file:JvmName("CommExtKt")

package com.meta.common.ext

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.meta.common.utils.DisplayUtil
import com.meta.common.utils.ToastUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import ui.click.ThrottledClickListener

/**
 * FILL_AND_STROKE makes the stroke width widen the filled glyphs instead of drawing only an
 * outline.
 */
fun TextView.fillStroke(with: Float) {
    paint.strokeWidth = with
    paint.style = Paint.Style.FILL_AND_STROKE
}

val Float.dp: Int
    get() = DisplayUtil.dip2px(this)

val Int.sp: Int
    get() = DisplayUtil.sp2px(this)

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun isMainThread(): Boolean {
    return TextUtils.equals(Looper.getMainLooper().thread.name, Thread.currentThread().name)
}

fun View.isNotGone(): Boolean {
    return visibility != View.GONE
}

/**
 * The task is posted through GlobalScope to the main dispatcher, so it runs later even when called
 * on the main thread. The returned Job can cancel it before it starts.
 */
fun runOnMainThread(task: () -> Unit): Job {
    return GlobalScope.launch(Dispatchers.Main) { task() }
}

fun Bundle.set(key: String?, value: Boolean): Bundle {
    putBoolean(key, value)
    return this
}

fun TextView.setBold(bold: Boolean) {
    typeface = Typeface.defaultFromStyle(if (bold) Typeface.BOLD else Typeface.NORMAL)
}

fun View.setHeight(height: Int) {
    val params = layoutParams
    // Writes back only on a real change, since assigning layoutParams requests a new layout.
    if (params.height != height) {
        params.height = height
        layoutParams = params
    }
}

/**
 * Does nothing unless the params are MarginLayoutParams. All four margins are compared, and one
 * assignment covers every change.
 */
fun View.setMargin(left: Int, top: Int, right: Int, bottom: Int) {
    val params = layoutParams
    if (params is ViewGroup.MarginLayoutParams) {
        var changed = false
        if (params.leftMargin != left) {
            params.leftMargin = left
            changed = true
        }
        if (params.topMargin != top) {
            params.topMargin = top
            changed = true
        }
        if (params.rightMargin != right) {
            params.rightMargin = right
            changed = true
        }
        if (params.bottomMargin != bottom) {
            params.bottomMargin = bottom
            changed = true
        }
        if (changed) {
            layoutParams = params
        }
    }
}

fun View.setOnAntiViolenceClickListener(click: (view: View) -> Unit) {
    setOnClickListener(ThrottledClickListener(click))
}

/**
 * Passes interval, default 600, as ThrottledClickListener's second argument. The version above
 * uses the one-argument constructor.
 */
fun View.setOnAntiViolenceClickListener2(interval: Int = 600, click: (view: View) -> Unit) {
    setOnClickListener(ThrottledClickListener(click, interval))
}

fun View.setViewHeight(height: Int) {
    // A view whose layoutParams is null is skipped.
    layoutParams?.let {
        if (it.height != height) {
            it.height = height
            layoutParams = it
        }
    }
}

fun View.setViewSize(width: Int, height: Int) {
    layoutParams?.let {
        if (it.width != width || it.height != height) {
            it.width = width
            it.height = height
            layoutParams = it
        }
    }
}

fun View.setViewWidth(width: Int) {
    layoutParams?.let {
        if (it.width != width) {
            it.width = width
            layoutParams = it
        }
    }
}

fun View.setWidth(width: Int) {
    val params = layoutParams
    if (params.width != width) {
        params.width = width
        layoutParams = params
    }
}

fun Context.toast(text: String) {
    ToastUtil.showShort(text)
}

fun Context.toastLong(text: String) {
    ToastUtil.showLong(text)
}

/**
 * Catches every Throwable, including Errors, prints it and then hands it to callBlock. Nothing is
 * rethrown.
 */
fun tryCatch(callBlock: (Throwable) -> Unit = {}, tryBlock: () -> Unit) {
    try {
        tryBlock()
    } catch (e: Throwable) {
        e.printStackTrace()
        callBlock(e)
    }
}

/**
 * false means GONE, not INVISIBLE, so the view stops taking layout space.
 */
fun View.visible(visible: Boolean = true) {
    if (visible)
        visibility = View.VISIBLE
    else visibility = View.GONE
}

val Int.dp: Int
    get() = DisplayUtil.dip2px(toFloat())

/**
 * operator lets callers write bundle[key] = value. The Boolean overload above is a plain function,
 * called as bundle.set(key, value).
 */
operator fun Bundle.set(key: String?, value: String?): Bundle {
    putString(key, value)
    return this
}

operator fun Bundle.set(key: String?, value: Int): Bundle {
    putInt(key, value)
    return this
}

/**
 * true.then(5) gives 5; false.then(5) gives null.
 */
fun <T> Boolean.then(params: T): T? = if (!this) null else params

/**
 * Returns valid on true and invalid on false. The result is typed Any?, so callers must cast it.
 */
fun Boolean.then(valid: Any?, invalid: Any?): Any? {
    return if(!this) invalid else valid
}
