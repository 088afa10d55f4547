package common.util.text.format

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

object TextHelper {

    /** The text with each occurrence of keyword in the colour; the plain text without a keyword. */
    fun highlight(color: Int, text: String?, keyword: String?): CharSequence {
        val spannable = SpannableString(text ?: "")
        if (keyword.isNullOrEmpty()) return spannable
        var start = spannable.indexOf(keyword)
        while (start >= 0) {
            spannable.setSpan(ForegroundColorSpan(color), start, start + keyword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            start = spannable.indexOf(keyword, start + keyword.length)
        }
        return spannable
    }
}
