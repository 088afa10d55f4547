/*
 * Resolves a few static methods of an SDK class by reflection and exposes each as a plain call, so
 * the app still runs when that SDK is absent. Each public method first calls
 * loadReflectiveMembers, which fills the cached Class and Method fields, then invokes its cached
 * method with a null receiver, as a static call. A lookup that fails leaves its field null, so the
 * ?. call skips the invoke and the lookup is retried on the next call; errors are printed, not
 * thrown.
 */
package ad.predownload

import android.app.Activity
import java.lang.reflect.Method
import java.lang.reflect.Proxy

/**
 * 通过反射调用 BobtailSdk。
 */
object BobtailSdkBridge {

    /**
     * Null until Class.forName succeeds; the method lookups guarded by sdkClass != null wait for
     * it.
     */
    private var sdkClass: Class<*>? = null
    private var registerClickCallbackMethod: Method? = null
    private var transferInstalledAppMethod: Method? = null
    private var setInternalInstallMethod: Method? = null
    private var clickCallbackClass: Class<*>? = null
    private var showInstallDialogMethod: Method? = null

    /**
     * 将已安装应用集合传给 BobtailSdk.transferInternalInstalledApp(Set)。
     */
    fun transferInstalledApps(internalInstalled: Set<String>) {
        loadReflectiveMembers()
        try {
            transferInstalledAppMethod?.invoke(null, internalInstalled)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /** 调用 BobtailSdk.setInternalInstall(boolean) */
    fun setInternalInstall(value: Boolean) {
        loadReflectiveMembers()
        try {
            setInternalInstallMethod?.invoke(null, value)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /** 以动态代理实现 InternalClickCallback，并通过 BobtailSdk.registerInternalClickListener 注册 */
    fun registerClickCallback() {
        loadReflectiveMembers()
        // Without the callback interface there is nothing to proxy, so nothing is registered.
        val clazz = clickCallbackClass ?: return
        // The proxy implements only the callback interface and routes every call on it to
        // DownloadCallbackProxy's handler.
        val proxy = Proxy.newProxyInstance(
            BobtailSdkBridge::class.java.classLoader,
            arrayOf(clazz),
            DownloadCallbackProxy.asInvocationHandler
        )
        try {
            registerClickCallbackMethod?.invoke(null, proxy)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /** 调用 BobtailSdk.showInstallDialog(Activity)。 */
    fun showInstallDialog(activity: Activity) {
        // If the SDK or the method cannot be resolved, the ?. call skips the invoke.
        loadReflectiveMembers()
        try {
            showInstallDialogMethod?.invoke(null, activity)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Each member is looked up only while its field is null, so a success is cached and a failure
     * is retried on the next call.
     */
    private fun loadReflectiveMembers() {
        if (sdkClass == null) {
            try {
                sdkClass = Class.forName("com.meta.android.bobtail.BobtailSdk")
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
        if (sdkClass != null && setInternalInstallMethod == null) {
            try {
                // javaPrimitiveType gives boolean rather than java.lang.Boolean; getDeclaredMethod
                // matches parameter types exactly.
                setInternalInstallMethod = sdkClass!!.getDeclaredMethod("setInternalInstall", Boolean::class.javaPrimitiveType!!)
                setInternalInstallMethod?.isAccessible = true
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
        if (sdkClass != null && transferInstalledAppMethod == null) {
            try {
                transferInstalledAppMethod = sdkClass!!.getDeclaredMethod("transferInternalInstalledApp", Set::class.java)
                transferInstalledAppMethod?.isAccessible = true
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
        if (clickCallbackClass == null) {
            try {
                clickCallbackClass = Class.forName("com.meta.android.bobtail.api.InternalClickCallback")
                // The registration method takes the callback interface as its parameter type, so
                // it can only be looked up once that class has loaded.
                if (sdkClass != null && registerClickCallbackMethod == null) {
                    registerClickCallbackMethod = sdkClass!!.getDeclaredMethod("registerInternalClickListener", clickCallbackClass!!)
                    registerClickCallbackMethod?.isAccessible = true
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
        if (showInstallDialogMethod == null) {
            try {
                showInstallDialogMethod = sdkClass!!.getDeclaredMethod("showInstallDialog", Activity::class.java)
                showInstallDialogMethod?.isAccessible = true
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }
}
