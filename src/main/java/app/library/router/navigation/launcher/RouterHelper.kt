package app.library.router.navigation.launcher

import com.alibaba.android.arouter.launcher.ARouter

/**
 * Entry to the app's router (ARouter).
 */
object RouterHelper {

    fun getInstance(): ARouter = ARouter.getInstance()
}
