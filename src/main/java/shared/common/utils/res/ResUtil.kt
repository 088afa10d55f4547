/*
 * Reads colours, drawables and formatted strings through LibApp's application context, so callers
 * need no Context.
 */
package shared.common.utils.res

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.meta.common.base.LibApp

object ResUtil {

    fun getColor(id: Int): Int = ContextCompat.getColor(LibApp.context, id)

    fun getDrawable(id: Int): Drawable? = ContextCompat.getDrawable(LibApp.context, id)

    fun getString(id: Int, vararg args: Any?): String = LibApp.context.getString(id, *args)
}
