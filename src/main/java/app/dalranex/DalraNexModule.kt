/*
 * Opens a web page for a liveness flow and relays web load errors to one registered listener.
 * goLiveness builds the full address from the configured web base and routes to the web screen;
 * observeLoadWebError stores the listener that notifyLoadWebError later calls.
 */
package app.dalranex

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.meta.config.LibBuildConfig
import com.meta.p4n.trace.L
import com.meta.router.interfaces.business.dalranex.IDalraNexModule
import com.alibaba.android.arouter.launcher.ARouter

import java.lang.ref.WeakReference

@Route(path = "/dalranex/module", name = "游戏媒介模块")
class DalraNexModule : IDalraNexModule {
    override fun goLiveness(context: Context, isGameJump: Int, gamePkg: String?, url: String) {
        // The parameter url is a path appended to the web base; the query carries isGameJump and
        // gamePkg, and a null gamePkg is written as the text null.
        val url =
            "${LibBuildConfig.WEB_BASE_URL}${url}?isGameJump=$isGameJump&gamePkg=$gamePkg"
        L.d("userActive", "$url")
        ARouter
            .getInstance()
            .build("/web/web")
            .withString("url", url)
            .withString("gamePkg", gamePkg)
            .navigation(context)
    }

    override fun isFromGameBriage(url: String): Boolean {
        return url.contains("v1/game/activeval")
    }

    /**
     * Only the latest observer is kept; it is also held strongly so that an inline lambda stays
     * reachable until it is replaced.
     */
    private var loadErrorObserver: WeakReference<(() -> Unit)>? = null
    private var loadErrorObserverStrong: (() -> Unit)? = null
    override fun notifyLoadWebError() {
        loadErrorObserver?.get()?.invoke()
    }

    override fun observeLoadWebError(observer: () -> Unit) {
        loadErrorObserverStrong = observer
        loadErrorObserver = WeakReference(observer)
    }
}
