package app.common.util.input

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * The soft keyboard for an input field: a touch on the field's container focuses the field and
 * shows the keyboard for it.
 */
object SoftKeyboard {

    fun onTouch(editText: EditText) {
        editText.requestFocus()
        showSoftInput(editText)
    }

    fun showSoftInput(editText: EditText) {
        val manager = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }
}
