package lib.community.common.router

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Fills a routed page's @Autowired fields from its intent (ARouter's inject).
 */
object RouterInjector {
    fun register(activity: Activity) {
        ARouter.getInstance().inject(activity)
    }
}
