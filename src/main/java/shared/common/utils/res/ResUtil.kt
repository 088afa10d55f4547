package shared.common.utils.res

import androidx.core.content.ContextCompat
import com.meta.common.base.LibApp

object ResUtil {

    fun getColor(id: Int): Int = ContextCompat.getColor(LibApp.context, id)
}
