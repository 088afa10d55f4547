/*
 * Opens search through an ARouter-registered module. When the search-web toggle is on, it builds a
 * web URL carrying the keyword and opens it in a web activity. Otherwise it navigates to the
 * native /search/search page. The one-argument overload passes a null keyword.
 */
package search.router

import android.content.Context
import android.net.Uri
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.meta.common.record.ResIdBean
import com.meta.config.LibBuildConfig
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.search.ISearchModule
import com.meta.router.interfaces.func.web.IWebModule
import search.toggle.SearchToggle

@Route(path = "/search/module", name = "跳转搜索页")
class SearchModule : ISearchModule {
    override fun gotoSearch(context: Context, keyword: String?) {
        if (SearchToggle.isSearchWeb()) {
            // The flag travels as the text "true" or "false" in the query string.
            val isGlobal = LibBuildConfig.IS_GLOBAL.toString()
            // Global builds use a hash-route path and others a static HTML page. A null keyword
            // becomes an empty string, and "a b" is encoded as "a%20b".
            var url = if (LibBuildConfig.IS_GLOBAL) {
                LibBuildConfig.WEB_GAME_URL + "#/game/search?isGlobal=" + isGlobal + "&keyword=" + Uri.encode(keyword.orEmpty())
            } else {
                LibBuildConfig.WEB_GAME_URL + "webserver/gameserv/search/index.html?isGlobal=" + isGlobal + "&keyword=" + Uri.encode(keyword.orEmpty())
            }
            ModulesMgr.get(IWebModule::class.java).gotoWebActivity(
                context,
                url,
                ResIdBean.newInstance().setCategoryID(3401)
            )
        } else {
            // Here the keyword is passed unencoded and may be null under the "key" extra.
            ARouter.getInstance().build("/search/search")
                .withString("key", keyword)
                .navigation(context)
        }
    }

    override fun gotoSearch(context: Context) {
        gotoSearch(context, null)
    }
}
