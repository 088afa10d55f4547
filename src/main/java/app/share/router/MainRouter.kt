/*
 * Opens the "/main/main" route with no transition animation, passing the URI as a string and a
 * ResIdBean carrying the category id.
 */
package app.share.router

import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter
import com.meta.common.record.ResIdBean

object MainRouter {

    fun openMain(uri: Uri, categoryId: Int) {
        ARouter.getInstance()
            .build("/main/main")
            .withString("router_uri", uri.toString())
            .withSerializable("EXTRA_RES_ID", ResIdBean.create().setCategoryID(categoryId))
            .withTransition(0, 0)
            .navigation()
    }
}
