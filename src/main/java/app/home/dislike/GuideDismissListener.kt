/*
 * Click listener that dismisses the given dialog fragment, doing nothing when it is null.
 */
package app.home.dislike

import android.view.View
import com.meta.common.dialog.BaseStyledDialogFragment

class GuideDismissListener(
    private val fragment: BaseStyledDialogFragment?
):View.OnClickListener {
    override fun onClick(v: View?) {
        fragment?.dismiss()
    }
}
