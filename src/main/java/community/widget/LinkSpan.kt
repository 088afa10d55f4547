/*
 * Clickable text span whose click behaviour depends on linkType. "downloadLink" opens the link in
 * an external app through a chooser. "link" opens it in the in-app web module. Any other value,
 * including null, does nothing on click.
 */
package community.widget

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.style.ClickableSpan
import android.view.View
import com.meta.common.base.LibApp
import com.meta.common.utils.ToastUtil
import com.meta.community.R
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.func.web.IWebModule
import common.support.resource.text.ResourceHelper

class LinkSpan(var context: Context, var link: String, var linkType: String?) : ClickableSpan() {

    override fun onClick(widget: View) {
        when (linkType) {
            "downloadLink" -> openDownloadLink()
            "link" -> openWebPage()
        }
    }

    fun openDownloadLink() {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        val uri = Uri.parse(link)
        intent.data = uri
        // Checks that some app can handle ACTION_VIEW for this URI before starting the chooser;
        // without it, no handler would mean a failed start instead of the toast.
        val resolve = intent.resolveActivity(context.packageManager)
        if (resolve != null) { // 查看浏览器
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"))
        } else {
            ToastUtil.showShort(ResourceHelper.getString(R.string.article_download_error))
        }
    }

    fun openWebPage() {
        // This local val shadows the constructor's context, so the web page always opens from the
        // application context.
        val context = LibApp.context
        val webModule = ModulesMgr.get(IWebModule::class.java)
        webModule.gotoWebActivity(
            context, link, null
        )
    }
}
