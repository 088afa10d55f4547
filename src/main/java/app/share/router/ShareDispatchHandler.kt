/*
 * Reads the "router_uri" and "EXTRA_RES_ID" extras that MainRouter sets and navigates to that URI,
 * forwarding the bean, which may be null.
 */
package app.share.router

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.meta.common.record.ResIdBean
import com.meta.p4n.trace.L

object ShareDispatchHandler {

    fun dispatch(activity: AppCompatActivity, intent: Intent?) {
        intent?.let {
            val uriStr = it.getStringExtra("router_uri")
            val bean = it.getSerializableExtra("EXTRA_RES_ID") as ResIdBean?

            L.d("DataDispatch", "ShareDispatchStartUtil=$uriStr")

            uriStr?.let { url ->
                if (url.isEmpty()) return
                ARouter.getInstance()
                    .build(Uri.parse(url))
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .withSerializable("EXTRA_RES_ID", bean)
                    .navigation(activity)
            }
        }
    }
}
