/*
 * Asks PackageManager for each package's info and counts NameNotFoundException as not installed.
 */
package app.core.util.helper

import android.content.Context
import android.content.pm.PackageManager

/**
 * Whether the social apps that sign-in binds through are installed.
 */
object SocialAppChecker {

    fun isWeChatInstalled(context: Context) = isInstalled(context, "com.tencent.mm")

    fun isQqInstalled(context: Context) = isInstalled(context, "com.tencent.mobileqq")

    /**
     * Flags 0 asks for no extra info; exceptions other than NameNotFoundException are not caught.
     */
    private fun isInstalled(context: Context, packageName: String) = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
