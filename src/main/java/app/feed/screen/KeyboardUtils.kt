/*
 * Shows the soft keyboard through SoftKeyboard and hides it through the system input method
 * service.
 */
package app.feed.screen

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import app.common.util.input.SoftKeyboard

/** Opens and closes the soft keyboard for an input field. */
object KeyboardUtils {

    fun showKeyboard(editText: EditText) = SoftKeyboard.onTouch(editText)

    /**
     * Any view in the window will do, because its window token names the window.
     */
    fun hideKeyboard(view: View) {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }
}
