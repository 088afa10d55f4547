/*
 * Builds small UI pieces. It resolves resource strings through a given context or
 * MetaX.application, colours spans in text or appends a coloured clickable suffix, makes solid
 * rounded backgrounds, and creates full-screen centred window layout parameters.
 */
package com.meta.metaxsdk.utils

import android.app.Application
import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.drawable.GradientDrawable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.meta.metaxsdk.MetaX
import kotlin.ranges.IntRange

internal object UIUtil {
    /**
     * A null context gives an empty string instead of throwing.
     */
    fun getResString(context: Context?, resId: Int, vararg formatArgs: Any): String {
        return context?.run {
            // The format overload is skipped only for an Application with no arguments. Every
            // other context goes through getString(resId, args), even when no arguments are given.
            if (this is Application && formatArgs.isEmpty()) getString(resId) else getString(resId, *formatArgs)
        } ?: ""
    }

    fun getResString(resId: Int, vararg formatArgs: Any): String {
        return getResString(MetaX.application, resId, *formatArgs)
    }

    fun getHintStringBuilder(text: String, vararg range: IntRange): SpannableStringBuilder {
        val builder = SpannableStringBuilder(text)
        // The span end is exclusive, so a range of 2..5 colours characters 2, 3 and 4. A range
        // must end one past its last character to colour it fully.
        range.forEach {
            builder.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF9500")),
                it.first,
                it.last,
                SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return builder
    }

    fun getNoticeStringBuilder(
        text: String,
        highLight: String,
        callback: ((View) -> Unit)? = null
    ): SpannableStringBuilder {
        val builder = SpannableStringBuilder(text)
        // The highlight is appended after text, so both spans cover [text.length, builder.length).
        // For example, "abc" plus "de" gives span 3..5.
        builder.append(highLight)
        builder.setSpan(
            ForegroundColorSpan(Color.parseColor("#60BBF9")),
            text.length,
            builder.length,
            SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // With a null callback, clicks do nothing. Clicks only arrive if the TextView uses a
        // movement method such as LinkMovementMethod.
        builder.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    callback?.invoke(widget)
                }

                override fun updateDrawState(ds: TextPaint) {
                    // Removes the default link underline, leaving only the colour from the
                    // ForegroundColorSpan.
                    ds.isUnderlineText = false
                }
            }, text.length, builder.length, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return builder
    }

    /**
     * The int radius is converted to float unchanged, in pixels.
     */
    fun createDrawable(radius: Int, color: Int): GradientDrawable = createDrawable(radius.toFloat(), color)

    fun createDrawable(radius: Float, color: Int): GradientDrawable {
        return GradientDrawable().apply {
            setColor(color)
            cornerRadius = radius
        }
    }

    /**
     * The window fills the screen, is centred, and uses an RGBA_8888 format so it can show
     * translucency.
     */
    fun layoutParams() = WindowManager.LayoutParams().apply {
        type = WindowManager.LayoutParams.TYPE_APPLICATION
        format = PixelFormat.RGBA_8888
        gravity = Gravity.CENTER
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
    }
}
