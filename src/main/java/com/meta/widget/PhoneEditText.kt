/*
 * Spaces the number as it is typed: after each edit the watcher strips the spaces and puts one
 * before the 4th and 8th characters, and phoneText reads the text back without them.
 */
package com.meta.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * The phone number field of the login pages: shows the digits as "138 0013 8000" while they are
 * typed; phoneText is the number without the spaces.
 */
class PhoneEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    /**
     * Null or empty text gives an empty string.
     */
    val phoneText: String
        get() = text?.toString()?.replace(" ", "") ?: ""

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val digits = s?.toString()?.replace(" ", "") ?: return
                val spaced = StringBuilder()
                // Example: 13800138000 gets a space before indices 3 and 7, giving 138 0013 8000.
                digits.forEachIndexed { i, c ->
                    if (i == 3 || i == 7) spaced.append(' ')
                    spaced.append(c)
                }
                // Writing only when the spacing differs ends the loop: replace() fires this
                // watcher again, and that second pass finds the text already spaced.
                if (spaced.toString() != s.toString()) {
                    s.replace(0, s.length, spaced)
                }
            }
        })
    }
}
