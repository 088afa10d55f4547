/*
 * Opens a game circle detail screen by looking up the community module through ModulesMgr and
 * forwarding every argument unchanged. The optional tracking fields default to null and fromPost
 * defaults to false.
 */
package app.feed.report.params

import android.content.Context
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.community.ICommunityModule

object GameCircleNavigator {
    fun openGameCircleDetail(
        context: Context,
        id: String,
        source: String? = null,
        showAction: String? = null,
        clickID: String? = null,
        path: String? = null,
        fromPost: Boolean = false,
    ) {
        ModulesMgr.get(ICommunityModule::class.java)
            .gotoGameCircleDetail(context, id, source, showAction, clickID, path, fromPost)
    }
}
