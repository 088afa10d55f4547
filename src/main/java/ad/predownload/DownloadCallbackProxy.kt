/*
 * Serves as a single InvocationHandler that captures download-listener objects and later calls
 * back into them by reflection. Its init looks up a listener class and six of its methods by name.
 * invoke records the first argument of any proxied call, keyed by the package that listener
 * reports, and saves that listener's URL through PreDownloadUtil. The notify and query methods
 * look up the listener for a package and invoke the matching method, so they do nothing until
 * invoke has stored one for that package. Reflection errors are printed and swallowed.
 */
package ad.predownload

import ad.event.AdLogHolder
import com.meta.box.component.ad.predownload.PreDownloadUtil
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

class DownloadCallbackProxy : InvocationHandler {

    companion object Provider  {
        /**
         * Always returns the one proxy created in InstanceHolder, so every caller shares the same
         * callbacks map.
         */
        fun getInstance() = InstanceHolder.proxy

        val asInvocationHandler: InvocationHandler get() = getInstance()
    }

    object InstanceHolder{
        val proxy = DownloadCallbackProxy()
    }

    /**
     * Overwritten by each invoke call; outside invoke it is only logged, since dispatch goes
     * through callbacks.
     */
    var currentTarget: Any? = null

    /**
     * Maps a package name to the latest listener seen for it; a newer listener for the same
     * package replaces the older one, and no code here removes entries.
     */
    val callbacks = HashMap<String, Any?>()

    var onProgressMethod: Method? = null
    var onFinishMethod: Method? = null
    var onLaunchMethod: Method? = null
    var getPkgMethod: Method? = null
    var getUrlMethod: Method? = null
    var isLaterStartMethod: Method? = null

    /**
     * If the class or any method is missing, the lookup stops at that point: methods found before
     * it stay set, the rest stay null, and the ?.invoke calls below skip them.
     */
    init {
        try {
            val cls = Class.forName("com.meta.android.bobtail.api.InternalDownloadListener")
            onProgressMethod = cls.getDeclaredMethod("onDownloadProgress", String::class.java, Int::class.java)
            onFinishMethod = cls.getDeclaredMethod("onDownloadFinish", String::class.java, Boolean::class.java)
            onLaunchMethod = cls.getDeclaredMethod("onLaunch", String::class.java)
            getPkgMethod = cls.getDeclaredMethod("getDownloadPkg")
            getUrlMethod = cls.getDeclaredMethod("getDownloadUrl")
            isLaterStartMethod = cls.getDeclaredMethod("isLaterStart")
        } catch (e: Throwable){
            e.printStackTrace()
        }
    }

    /**
     * Returns null for every proxied method; when args is null, currentTarget is cleared and
     * nothing is stored.
     */
    override fun invoke(proxy: Any?, method: Method?, args: Array<out Any?>?): Any? {
        AdLogHolder.logger.log("InternalClickCallbackProxy", "invoke", method?.name, args?.get(0))
        currentTarget = args?.get(0)

        currentTarget?.let {
            try {
                // The package name reported by the listener itself becomes the map key.
                val currentPkg = getPkgMethod?.invoke(it).toString()
                if(currentTarget != callbacks[currentPkg]){
                    callbacks[currentPkg] = currentTarget
                }
                // Runs after the map update so that getDownloadUrl finds this listener.
                PreDownloadUtil.saveDownloadUrl(currentPkg, getDownloadUrl(currentPkg))
            } catch (e: Throwable){
                e.printStackTrace()
            }
        }
        return null
    }

    fun notifyLaunch(pkg: String){
        AdLogHolder.logger.log("InternalClickCallbackProxy", "onLaunch", currentTarget, onLaunchMethod)
        if(callbacks[pkg] != null){
            try {
                onLaunchMethod?.invoke(callbacks[pkg], pkg)
            } catch (e: Throwable){
                e.printStackTrace()
            }
        }
    }

    /**
     * Defaults to false: with no listener for pkg, or on any reflection failure, including a null
     * result failing the Boolean cast, res stays false.
     */
    fun isLaterStart(pkg: String): Boolean {
        var res = false
        if(callbacks[pkg] != null){
            try {
                res = isLaterStartMethod?.invoke(callbacks[pkg]) as Boolean
            } catch (e: Throwable){
                e.printStackTrace()
            }
        }
        AdLogHolder.logger.log("InternalClickCallbackProxy", "isLaterStart", res)
        return res
    }

    /**
     * progress is passed through unchanged; PreDownloadListener supplies it already scaled by 100.
     */
    fun notifyDownloadProgress(pkg: String, progress: Int){
        AdLogHolder.logger.log("InternalClickCallbackProxy", "onDownloadProgress", currentTarget, onProgressMethod)
        if(callbacks[pkg] != null){
            try {
                onProgressMethod?.invoke(callbacks[pkg], pkg, progress)
            } catch (e: Throwable){
                e.printStackTrace()
            }
        }
    }

    fun notifyDownloadFinish(pkg: String, res: Boolean){
        AdLogHolder.logger.log("InternalClickCallbackProxy", "onDownloadFinish", currentTarget, onFinishMethod)
        if(callbacks[pkg] != null){
            try {
                onFinishMethod?.invoke(callbacks[pkg], pkg, res)
            } catch (e: Throwable){
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns the listener's URL as a string, or null when no listener is stored for pkg, the
     * method lookup failed or the call throws.
     */
    fun getDownloadUrl(pkg: String): String? {
        AdLogHolder.logger.log("InternalClickCallbackProxy", "getDownloadUrl", currentTarget, getUrlMethod)
        if(callbacks[pkg] != null){
            try {
                return getUrlMethod?.invoke(callbacks[pkg])?.toString()
            } catch (e: Throwable){
                e.printStackTrace()
            }
        }
        return null
    }

}
