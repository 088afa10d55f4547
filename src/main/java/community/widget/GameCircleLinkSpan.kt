package community.widget

import android.text.style.ClickableSpan
import android.view.View
import com.meta.common.base.LibApp
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.community.ICommunityModule

/**
 * Clickable text span that opens a game circle's detail page through the community module,
 * identified by circleId.
 */
class GameCircleLinkSpan(resId: String) : ClickableSpan() {

    /**
     * Mutable, so the target circle can be changed after the span is attached to text.
     */
    var circleId = resId

    override fun onClick(widget: View) {
        openGameCircle()
    }

    fun openGameCircle() {
        val context = LibApp.context
        val communityModule = ModulesMgr.get(ICommunityModule::class.java)
        // Uses the application context rather than the clicked widget's, and passes null or false
        // for every optional argument.
        communityModule.gotoGameCircleDetail(
            context,
            circleId,
            null,
            null,
            null,
            null,
            false
        )
    }
}
