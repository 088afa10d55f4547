/*
 * Registers an ARouter service at "/web/module" that opens the page routed at "/web/web". Three
 * gotoWebActivity overloads each build a postcard, add the url and the ResIdBean under
 * EXTRA_RES_ID, and navigate with the given context. The longer overloads also add title, and then
 * gamePkg. The default config lookup is passed straight to DownloadAdUtil.
 */
package app.web

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.meta.common.record.ResIdBean
import com.meta.router.interfaces.func.web.IWebModule
import com.meta.web.ad.DownloadAdUtil
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/web/module", name = "跳转到Web页")
class WebModuleImpl : IWebModule {

    /**
     * Pure delegation: the result, including null, comes straight from DownloadAdUtil.
     */
    override fun getDefaultConfigParams(): String? {
        return DownloadAdUtil.getDefaultConfigParams()
    }

    override fun gotoWebActivity(context: Context, url: String, download: ResIdBean?) {
        // The "url" and "EXTRA_RES_ID" keys must match what the "/web/web" page reads; download
        // may be null and is passed through as it is.
        ARouter.getInstance().build("/web/web")
            .withString("url", url)
            .withSerializable("EXTRA_RES_ID", download)
            .navigation(context)
    }

    override fun gotoWebActivity(
        context: Context,
        url: String,
        download: ResIdBean?,
        title: String?
    ) {
        ARouter.getInstance().build("/web/web")
            .withString("url", url)
            .withString("title", title)
            .withSerializable("EXTRA_RES_ID", download)
            .navigation(context)
    }

    override fun gotoWebActivity(
        context: Context,
        url: String,
        download: ResIdBean?,
        title: String?,
        gamePkg: String?
    ) {
        // Adds gamePkg on top of the extras from the title overload. All three overloads share the
        // same route and the same url and EXTRA_RES_ID keys.
        ARouter.getInstance().build("/web/web")
            .withString("url", url)
            .withString("title", title)
            .withString("gamePkg", gamePkg)
            .withSerializable("EXTRA_RES_ID", download)
            .navigation(context)
    }
}
