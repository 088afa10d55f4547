package com.meta.web.js

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.app.ActivityCompat
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.fragment.app.FragmentActivity
import app.base.common.util.AppPaths
import app.core.gamedetail.module.GameDetailParser
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.meta.analytics.Analytics
import com.meta.analytics.Event
import com.meta.common.base.LibApp
import com.meta.common.ext.runOnMainThread
import com.meta.common.mmkv.MetaKV
import com.meta.common.record.ResIdBean
import com.meta.common.utils.ChannelUtil
import com.meta.common.utils.Md5
import com.meta.config.LibBuildConfig
import com.meta.pojos.MetaUserInfo
import com.meta.pojos.TorteRioInfo
import com.meta.router.IModuleApi
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.community.ICommunityModule
import com.meta.router.interfaces.business.download.IDownloadModule
import com.meta.router.interfaces.business.gamedetail.IGameDetailModule
import com.meta.router.interfaces.business.home.IHomeModule
import com.meta.router.interfaces.business.login.ILoginModule
import com.meta.router.interfaces.business.play.IPlayModule
import com.meta.router.interfaces.business.search.ISearchModule
import com.meta.router.interfaces.business.withdrawal.IWithdrawalModule
import com.meta.router.interfaces.func.kf.IKFModule
import com.meta.router.interfaces.func.share.IShareModule
import com.meta.router.interfaces.func.web.IWebModule
import com.meta.web.frag.BaseWebFragment
import com.meta.web.webview.MetaWebView
import core.client.MetaCore
import java.io.File
import java.util.concurrent.FutureTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import share.popup.ui.host.SharePopupHostActivity

/**
 * What the page's MetaX calls (JsBridgeApi) do in the app, through the app's own modules: the app
 * and the user, games (download, install state, launch, stop), pages of the app, share, customer
 * service, permissions, the status bar and the title bar. Its coroutines run on the page's.
 * The page calls from its own thread: views and the WebView are used on the main thread.
 */
class JsBridgeHelper(val fragment: BaseWebFragment, private val webView: MetaWebView) : CoroutineScope by fragment {

    private val context: Context get() = LibApp.context

    private val activity: FragmentActivity? get() = fragment.activity

    private val gson = Gson()

    fun getWebView(): MetaWebView? = webView

    /** Runs [block] on the main thread and waits for its result. */
    private fun <T> onMain(block: () -> T): T {
        if (Looper.myLooper() == Looper.getMainLooper()) return block()
        val task = FutureTask(block)
        Handler(Looper.getMainLooper()).post(task)
        return task.get()
    }

    /** A module that may not be in the build yet (share, withdrawal, community): null then. */
    private fun <T : IModuleApi> moduleOrNull(type: Class<T>): T? = runCatching { ModulesMgr.get(type) }.getOrNull()

    private fun game(gameJson: String): TorteRioInfo? = GameDetailParser.parse(gameJson)

    private fun startActivity(intent: Intent): Boolean = try {
        val from = activity
        if (from != null) from.startActivity(intent) else context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        true
    } catch (e: Exception) {
        false
    }

    fun getAppPackage(): String = LibBuildConfig.APP_PACKAGE_NAME

    fun getAppVersionCode(): Int = LibBuildConfig.META_VERSION_CODE

    fun getAppVersionName(): String = LibBuildConfig.META_VERSION_NAME

    fun getAppChannel(): String = ChannelUtil.getChannel()

    fun getUserUUID(): String = ModulesMgr.get(ILoginModule::class.java).currentUserUUID

    fun getUserInfo(): MetaUserInfo? = ModulesMgr.get(ILoginModule::class.java).currentUser

    /** The page's own values, kept apart from the app's under a prefix. */
    fun getString(key: String): String = MetaKV.getString(KEY_WEB_PREFIX + key, "") ?: ""

    fun saveString(key: String, text: String): Boolean {
        MetaKV.putString(KEY_WEB_PREFIX + key, text)
        return true
    }

    /** The app's common params (device, user, channel, version) as a JSON object. */
    fun getBaseParams(): String = JSONObject(ModulesMgr.get(IHomeModule::class.java).getCommonMap() ?: emptyMap<String, String>()).toString()

    fun getResId(): String = gson.toJson(fragment.resIdBean)

    fun setResId(resIdJson: String): Boolean {
        fragment.resIdBean = runCatching { gson.fromJson(resIdJson, ResIdBean::class.java) }.getOrNull() ?: return false
        return true
    }

    /** MD5 of the game's installed apk; empty while it is not installed. */
    fun getGameHash(gamePackage: String): String {
        val apk = File(AppPaths.apkDirOf(gamePackage), "base.apk")
        return if (apk.isFile) Md5.fileMd5(apk.path) else ""
    }

    fun downloadGame(lastProgress: String, gameJson: String): Boolean {
        val info = game(gameJson) ?: return false
        val progress = lastProgress.toLongOrNull() ?: 0L
        fragment.downloadGame(info, progress)
        return ModulesMgr.get(IDownloadModule::class.java).start(info, 0, true, fragment.resIdBean, progress)
    }

    fun downloadStop(gameJson: String): Boolean {
        val info = game(gameJson) ?: return false
        ModulesMgr.get(IDownloadModule::class.java).stop(info, false, fragment.resIdBean)
        return true
    }

    /** The game's apk, download record and database row go. */
    fun deleteGame(gamePackage: String) {
        launch(Dispatchers.IO) { ModulesMgr.get(IDownloadModule::class.java).deleteApkMessage(gamePackage, true, true, true) }
    }

    fun uninstallGame(gamePackage: String) {
        MetaCore.get().uninstallOrDelete(gamePackage)
    }

    fun isGameAlive(gamePackage: String): Boolean = MetaCore.get().isAppActive(gamePackage)

    fun isGameInstall(gamePackage: String): Boolean = ModulesMgr.get(IPlayModule::class.java).isInstall(gamePackage, true)

    fun stopGame(gamePackage: String) = MetaCore.get().killApp(gamePackage, 0)

    fun stopAllGame() = MetaCore.get().killAllApps()

    /** A launcher shortcut under the game's package that opens the app (the main screen); its id is the package. */
    fun createShortcut(gamePackage: String) {
        val intent = Intent(context, ModulesMgr.get(IHomeModule::class.java).getHomeActivityClass()).setAction(Intent.ACTION_VIEW)
        val shortcut = ShortcutInfoCompat.Builder(context, gamePackage).setShortLabel(gamePackage).setIntent(intent)
            .setIcon(IconCompat.createWithResource(context, context.applicationInfo.icon)).build()
        ShortcutManagerCompat.requestPinShortcut(context, shortcut, null)
    }

    fun removeShortcut(gamePackage: String) {
        ShortcutManagerCompat.removeDynamicShortcuts(context, listOf(gamePackage))
    }

    fun openGameDetail(gameJson: String, resIdJson: String): Boolean {
        val info = game(gameJson) ?: return false
        val resId = runCatching { gson.fromJson(resIdJson, ResIdBean::class.java) }.getOrNull() ?: fragment.resIdBean
        ModulesMgr.get(IGameDetailModule::class.java).gotoDetail(activity ?: context, info, resId)
        return true
    }

    fun closeActivity() = runOnMainThread { fragment.finishActivity() }

    /** One colour paints the status bar; several ("#ff0000,#0000ff") a gradient in [orientation] (TOP_BOTTOM, LEFT_RIGHT, ...). */
    fun setStatusColor(orientation: String, colorStr: String): Boolean {
        val colors = try {
            colorStr.split(",").map { Color.parseColor(it.trim()) }.toIntArray()
        } catch (e: IllegalArgumentException) {
            return false
        } catch (e: IndexOutOfBoundsException) {
            return false
        }
        val drawable = if (colors.size == 1) ColorDrawable(colors[0]) else GradientDrawable(
            GradientDrawable.Orientation.values().firstOrNull { it.name.equals(orientation, true) }
                ?: GradientDrawable.Orientation.LEFT_RIGHT, colors)
        onMain { fragment.setActivityStatusDrawable(drawable) }
        return true
    }

    fun setStatusMode(isDark: Boolean) = onMain { fragment.setActivityStatusMode(isDark) }

    /** The native title bar (WebActivity's) shows. */
    fun isNativeTitleShow(): Boolean = onMain { fragment.titleBar?.visibility == View.VISIBLE }

    fun setNativeTitleShow(isShow: Boolean) = onMain { fragment.titleBar?.visibility = if (isShow) View.VISIBLE else View.GONE }

    fun openNativeWeb(url: String): Boolean = openNativeWeb(url, null)

    fun openNativeWeb(url: String, title: String?): Boolean {
        ModulesMgr.get(IWebModule::class.java).gotoWebActivity(activity ?: context, url, fragment.resIdBean, title)
        return true
    }

    /** Launches an installed game; false when it is not installed. */
    fun gotoPlayGame(gamePkg: String): Boolean {
        if (!isGameInstall(gamePkg)) return false
        ModulesMgr.get(IPlayModule::class.java).launchApp(activity ?: context, gamePkg, fragment.resIdBean, true)
        return true
    }

    fun resumeGame(gamePkg: String): Boolean = MetaCore.get().resumeOrLaunchApp(gamePkg)

    /** Launches the game when it is installed, else downloads it. */
    fun playGame(gameJson: String): Boolean {
        val info = game(gameJson) ?: return false
        if (gotoPlayGame(info.packageName)) return true
        return ModulesMgr.get(IDownloadModule::class.java).start(info, 0, true, fragment.resIdBean)
    }

    fun goKF(textJson: String, imageJson: String) {
        val from = activity ?: return
        ModulesMgr.get(IKFModule::class.java).startCustomerService(from, JSONObject(), textJson, imageJson)
    }

    /**
     * Shares the page's {"target", "url", "title", "desc", "imgUrl"} through IShareModule. Until the
     * share part is in the build, no module answers and nothing is shared.
     */
    fun share(shareJson: String) {
        val json = runCatching { JSONObject(shareJson) }.getOrNull() ?: return
        val target = if (json.has("target")) json.optInt("target") else null
        moduleOrNull(IShareModule::class.java)?.shareWeb(activity, target, json.optString("url"),
            json.optString("title"), json.optString("desc"), json.optString("imgUrl"))
    }

    /** The share popup of a page that hosts one; other pages have none. */
    fun showSharePopup() {
        val host = activity ?: return
        if (host is SharePopupHostActivity) runOnMainThread(JsBridgeHelperSharePopup(host))
    }

    fun writeClipBoard(text: String) = onMain {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("web", text))
    }

    fun readClipBoard(): String = onMain {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip
            ?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.coerceToText(context)?.toString() ?: ""
    }

    fun openNativeSearch(keywords: String): Boolean {
        ModulesMgr.get(ISearchModule::class.java).gotoSearch(activity ?: context, keywords)
        return true
    }

    /** A tab of the game detail page around this page; a page elsewhere has none to select. */
    fun selectGameDetailTab(tabId: Int): Boolean = false

    /** Withdrawal pages: false while no IWithdrawalModule is in the build. */
    fun openNativeWithdraw(currencyType: String): Boolean {
        val module = moduleOrNull(IWithdrawalModule::class.java) ?: return false
        module.withdrawal(activity ?: context, currencyType)
        return true
    }

    fun openWithdrawHistory(currencyType: String): Boolean {
        val module = moduleOrNull(IWithdrawalModule::class.java) ?: return false
        module.gotoWithdrawalHistory(activity ?: context, currencyType)
        return true
    }

    fun showKeyboard(): Boolean = onMain {
        webView.requestFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(webView, 0)
    }

    fun hideKeyboard(): Boolean = onMain {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(webView.windowToken, 0)
    }

    /** Hands an apk file on the device to the system installer. */
    fun installOuterApp(path: String): Boolean {
        val apk = File(path)
        val info = context.packageManager.getPackageArchiveInfo(path, 0) ?: return false
        ModulesMgr.get(IPlayModule::class.java).installSystemApp(apk, info.packageName, activity ?: context)
        return true
    }

    fun openOuterAppByUrl(url: String): Boolean = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    fun openOuterAppByPackage(packageName: String): Boolean {
        val intent = context.packageManager.getLaunchIntentForPackage(packageName) ?: return false
        return startActivity(intent)
    }

    fun hasAppUsagePermission(): Boolean = ModulesMgr.get(IPlayModule::class.java).hasAppUsagePermission(context)

    /** Opens the usage-access settings; the answer comes back to the page (request 3, usagePermissionResult). */
    fun requestAppUsagePermission(): Boolean {
        val from = activity ?: return false
        ModulesMgr.get(IPlayModule::class.java).requestAppUsagePermission(from, REQUEST_APP_USAGE)
        return true
    }

    fun requestPermission(permission: String): Boolean {
        val from = activity ?: return false
        ActivityCompat.requestPermissions(from, arrayOf(permission), REQUEST_PERMISSION)
        return true
    }

    fun getAppUsageDuration(packageName: String, beginTime: Long, endTime: Long): Long =
        ModulesMgr.get(IPlayModule::class.java).getAppUsageByPackage(context, packageName, beginTime, endTime)

    /**
     * A rewarded video ad at [position] (ads/proxy AdsProxy). The ads proxy is not in the build
     * yet, so there is no ad to play, as when the ad SDK answers "no ad".
     */
    fun playADVideo(position: String, isIntermodal: Boolean, notifyGame: Boolean): Boolean = false

    /** From now on the back key goes to the page (WebFragment.onExit). */
    fun interceptBack() = fragment.interceptBack()

    /** Back in the page's history; false at its first page. */
    fun goBack(): Boolean = onMain {
        if (webView.canGoBack()) webView.goBack().let { true } else false
    }

    fun getInstalledGameList(): List<String> = MetaCore.get().installedAppPackageNames

    fun openOuterBrowser(url: String): Boolean = openOuterAppByUrl(url)

    fun getOuterAppList(): List<String> = context.packageManager.getInstalledPackages(0).map { it.packageName }

    /** The `info` that the page was opened with (WebActivity's extra). */
    fun obtainInfo(): String = fragment.pageTitle ?: ""

    fun isInstallOuterApp(packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: Exception) {
        false
    }

    /** The page's own analytics event: [kind], [desc] and the params of [extraJson] (a JSON object, or empty). */
    fun nativeAnalytics(kind: String, desc: String, extraJson: String): Boolean {
        val params: Map<String, Any>? = if (extraJson.isBlank()) null else
            runCatching { gson.fromJson<Map<String, Any>>(extraJson, JsBridgeHelperTypeToken().type) }.getOrNull() ?: return false
        Analytics.kind(Event(kind, desc)).put(params).send()
        return true
    }

    fun saveCommunityExamStatus(isFinish: Boolean): Boolean =
        moduleOrNull(ICommunityModule::class.java)?.saveExamStatus(isFinish) ?: false

    fun popCommunityLoginDialog(): Boolean {
        val from = activity ?: return false
        val module = moduleOrNull(ICommunityModule::class.java) ?: return false
        runOnMainThread { module.popCommunityLoginDialog(from, true) }
        return true
    }

    fun popCommunityBindPhoneDialog(): Boolean {
        val from = activity ?: return false
        val module = moduleOrNull(ICommunityModule::class.java) ?: return false
        runOnMainThread { module.popCommunityBindPhoneDialog(from) }
        return true
    }

    /** Opens the app's page at route [target]; false when no page has that route. */
    fun openNoParamsActivity(target: String): Boolean {
        var found = true
        ARouter.getInstance().build(target).navigation(activity ?: context, object : NavCallback() {
            override fun onLost(postcard: Postcard?) {
                found = false
            }

            override fun onArrival(postcard: Postcard?) {}
        })
        return found
    }

    companion object {
        private const val KEY_WEB_PREFIX = "key_web_"
        const val REQUEST_APP_USAGE = 3
        private const val REQUEST_PERMISSION = 4
    }
}
