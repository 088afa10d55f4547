/*
 * Exposes a JavaScript bridge for a WebView. Page script calls exec with a JSON string that names
 * a method, its arguments and an optional async callback. exec dispatches by reflection to a
 * public method of this same class whose name and parameter types match. Without a callback the
 * call runs on the calling thread and its return string goes straight back to script; with one, a
 * task is queued on a thread pool and script gets code 302 at once. Most bridge methods check
 * their string arguments, delegate to the given JsBridgeHelper, and wrap the outcome in a JSON
 * envelope of code, msg and data.
 */
package com.meta.web.js

import android.webkit.JavascriptInterface
import com.google.gson.Gson
import com.meta.analytics.libra.ToggleControl
import com.meta.common.base.LibApp
import com.meta.common.mmkv.MetaKV
import com.meta.common.utils.DisplayUtil
import com.meta.config.LibBuildConfig
import com.meta.p4n.trace.L
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.community.ICommunityModule
import com.meta.router.interfaces.business.login.ILoginModule
import com.meta.webhotfix.WebHotfixCore
import lib.common.util.text.LongParser
import java.lang.reflect.Method
import java.util.Arrays
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * Any public method of this class whose parameters are zero to five Strings or primitive booleans
 * can be reached from page script through exec, so adding, renaming or retyping such a method
 * changes what script can call.
 */
class JsBridgeApi constructor(val jsBridgeHelper: JsBridgeHelper) {

    /**
     * Runs async bridge calls; a cached pool reuses idle threads and creates a new one when none
     * is idle, so concurrent async calls do not queue behind each other.
     */
    val cachedThreadPool: ExecutorService = Executors.newCachedThreadPool()

    /**
     * Input shape is {"method": name, "param": [...], "asyncCallback": name}. Example:
     * {"method":"getString","param":["k"]} runs getString("k") now and returns its envelope, while
     * adding "asyncCallback":"cb" queues the work instead and returns {"code":302,"msg":"async"}.
     */
    @JavascriptInterface
    fun exec(json: String?): String {
        L.d("WebActivity.exec.json=$json")
        // Null or blank input is answered with code 501 before any JSON parsing.
        if (json.isNullOrBlank()) {
            return createErrorResult(501, "current parameter is empty")
        }
        val jo = JSONObject(json)
        // optString gives an empty string when the key is absent, so a missing method name reaches
        // the lookup as "" and ends as a 404.
        val method = jo.optString("method")
        val callback = jo.optString("asyncCallback")
        // optJSONArray yields null when the key is missing or not an array; the empty fallback
        // routes the call to the no-argument lookup.
        val params = jo.optJSONArray("param") ?: JSONArray()
        if (callback.isBlank()) {
            val result = obtainResult(method, params)
            L.d("WebActivity.exec.result=$result")
            return result
        }
        // The reply below only acknowledges that the task was queued; nothing here waits for it.
        cachedThreadPool.execute(JsBridgeApiExecTask(this, method, params, callback))
        return createSuccessResult(302, "async")
    }

    //通过反射调用本类中与 method 同名、参数类型匹配的方法
    internal fun obtainResult(method: String, params: JSONArray): String {
        // Starting from an empty result makes every unhandled path end in the 500 reply below:
        // more than five params match neither branch, and any exception from argument building or
        // invoke, including one thrown inside the target method, is caught and leaves result
        // blank.
        var result = ""
        try {
            if (params.length() <= 0) {
                val targetMethod = getMethod(JsBridgeApi::class.java, method)
                    ?: return createErrorResult(404, "method '$method' not found")
                // The return value is stringified as is, so targets returning Boolean or Int, such
                // as localUpdate or getTabHeight, reach script as plain text like "true" rather
                // than a JSON envelope.
                result = targetMethod.invoke(this).toString()
            } else if (params.length() in (1..5)) {
                val arguments = getTypesAndParameters(params)
                val types = arguments.types
                val parameters = arguments.parameters
                // Overloads are chosen by argument count and by which positions are JSON booleans.
                // Example: ["p","true"] gives (String, String) and selects playADVideo(position,
                // isIntermodal); [true] gives (boolean) and matches setNativeTitleShow.
                val targetMethod = getMethod(JsBridgeApi::class.java, method, *types)
                    ?: return createErrorResult(404, "method '$method' not found")
                result = targetMethod.invoke(this, *parameters).toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Blank covers both failure and a target that returned an empty string, as getToken or
        // getLabelToolsPhone do when nothing is stored; script receives 500 "unknow error" for
        // both.
        return if (result.isBlank()) {
            createErrorResult(500, "unknow error")
        } else result
    }

    private fun getTypesAndParameters(params: JSONArray): MethodArguments {
        // Both arrays have one slot per JSON param in the same order, so types[i] always describes
        // parameters[i].
        val types: Array<Class<*>> = Array(params.length()) { String::class.java }
        val parameters: Array<Any?> = arrayOfNulls<Any>(params.length())
        for (index in 0 until params.length()) {
            // A JSON boolean maps to primitive boolean; every other value, numbers and nested
            // objects included, is passed as its string form. Example: [12, true] yields types
            // (String, boolean) and values ("12", true).
            when (val param = params.opt(index)) {
                is String -> {
                    types[index] = String::class.java
                    parameters[index] = params.optString(index)
                }
                is Boolean -> {
                    // javaPrimitiveType is needed because Kotlin Boolean parameters compile to
                    // primitive boolean; a lookup with the boxed class would find no method.
                    types[index] = Boolean::class.javaPrimitiveType!!
                    parameters[index] = params.optBoolean(index)
                }
                else -> {
                    types[index] = String::class.java
                    parameters[index] = params.optString(index)
                }
            }
        }

        return MethodArguments(types, parameters)
    }

    /**
     * Class.getMethod sees only public methods, inherited ones included, with exactly these
     * parameter classes; a wrong name or signature throws NoSuchMethodException, which is logged
     * and turned into null so obtainResult can answer 404.
     */
    private fun getMethod(clsTarget: Class<*>, nameMethod: String, vararg params: Class<*>): Method? {
        return try {
            clsTarget.getMethod(nameMethod, *params)
        } catch (e: Exception) {
            L.d("method '$nameMethod' not found")
            e.printStackTrace()
            null
        }
    }

    fun getAppPackage(): String {
        // Plain getters like this pass the helper's value through unchanged as the envelope's data
        // field.
        return createSuccessResult(data = jsBridgeHelper.getAppPackage())
    }

    fun getAppVersionCode(): String {
        return createSuccessResult(data = jsBridgeHelper.getAppVersionCode().toString())
    }

    fun getAppVersionName(): String {
        return createSuccessResult(data = jsBridgeHelper.getAppVersionName())
    }

    fun getAppChannel(): String {
        return createSuccessResult(data = jsBridgeHelper.getAppChannel())
    }

    fun getUserUUID(): String {
        val uuid = jsBridgeHelper.getUserUUID()
        // A blank UUID is reported as an error with the default code 502 rather than as success
        // with empty data.
        if (uuid.isBlank()) {
            return createErrorResult(msg = "user uuid isBlank")
        }
        return createSuccessResult(data = uuid)
    }

    fun getUserInfo(): String {
        val userInfo = jsBridgeHelper.getUserInfo()
        if (userInfo != null) {
            // The user object is serialized with Gson, so data holds a JSON string nested in the
            // envelope and script must parse it a second time.
            return createSuccessResult(data = Gson().toJson(userInfo))
        }
        return createErrorResult(msg = "userInfo not exist")
    }

    fun getToken(): String {
        // Returns the login module's token as bare text with no envelope; an empty token becomes
        // the 500 reply in obtainResult.
        return ModulesMgr[ILoginModule::class.java].getToken()
    }

    fun getString(key: String): String {
        if (key.isBlank()) {
            return createErrorResult(msg = "function getString() params key isBlank")
        }
        return createSuccessResult(data = jsBridgeHelper.getString(key))
    }

    fun saveString(key: String, text: String): String {
        // Both key and value must be non-blank, so an empty string cannot be stored through the
        // bridge.
        if (key.isBlank() || text.isBlank()) {
            return createErrorResult(msg = "function saveString() params key or text isBlank")
        }
        // A false return from the helper is reported with a message distinct from the argument
        // check.
        if (!jsBridgeHelper.saveString(key, text)) {
            return createErrorResult(msg = "save failed")
        }
        return createSuccessResult()
    }

    fun getBaseParams(): String {
        return createSuccessResult(data = jsBridgeHelper.getBaseParams())
    }

    fun getResId(): String {
        return createSuccessResult(data = jsBridgeHelper.getResId())
    }

    fun setResId(resIdJson: String): String {
        if (resIdJson.isBlank()) {
            return createErrorResult(msg = "function setResId() params resIdJson isBlank")
        }
        // The resource id JSON is handed to the helper unparsed; only its blankness is checked
        // here.
        if (!jsBridgeHelper.setResId(resIdJson)) {
            return createErrorResult(msg = "set resId failed")
        }
        return createSuccessResult()
    }

    fun getGameHash(gamePackage: String): String {
        if (gamePackage.isBlank()) {
            return createErrorResult(msg = "function getGameHash() params gamePackage isBlank")
        }
        return createSuccessResult(data = jsBridgeHelper.getGameHash(gamePackage))
    }

    fun getGameVersion(gamePackage: String): String {
        if (gamePackage.isBlank()) {
            return createErrorResult(msg = "function getGameVersion() params gamePackage isBlank")
        }
        // jsBridgeHelper serves as the coroutine scope; the lookup runs in a launched coroutine,
        // so the success reply only means it was started and carries no version.
        jsBridgeHelper.launch { jsBridgeHelper.getGameVersion(gamePackage) }
        return createSuccessResult()
    }

    fun downloadGame(lastProgress: String, gameJson: String): String {
        if (gameJson.isBlank()) {
            return createErrorResult(msg = "function downloadStart() params gamePackage isBlank")
        }
        // lastProgress is passed through unchecked; only gameJson is validated.
        if (!jsBridgeHelper.downloadGame(lastProgress, gameJson)) {
            return createErrorResult(msg = "download game failed")
        }
        return createSuccessResult()
    }

    fun downloadStop(gameJson: String): String {
        if (gameJson.isBlank()) {
            return createErrorResult(msg = "function downloadStop() params gamePackage isBlank")
        }
        if (!jsBridgeHelper.downloadStop(gameJson)) {
            return createErrorResult(msg = "stop download game failed")
        }
        return createSuccessResult()
    }

    fun deleteGame(gamePackage: String): String {
        if (gamePackage.isBlank()) {
            return createErrorResult(msg = "function deleteGame() params gamePackage isBlank")
        }
        jsBridgeHelper.deleteGame(gamePackage)
        return createSuccessResult()
    }

    fun overrideInstall(gamePackage: String, gameJson: String): String {
        if (gamePackage.isBlank() || gameJson.isBlank()) {
            return createErrorResult(msg = "function overrideInstall() params gamePackage or gameJson isBlank")
        }
        // The uninstall result is not checked; only the download that follows decides the reply,
        // and it always starts from progress "0".
        jsBridgeHelper.uninstallGame(gamePackage)
        if (!jsBridgeHelper.downloadGame("0", gameJson)) {
            return createErrorResult(msg = "download game failed")
        }
        return createSuccessResult()
    }

    fun isGameAlive(gamePackage: String): String {
        if (gamePackage.isBlank()) {
            return createErrorResult(msg = "function isGameAlive() params gamePackage isBlank")
        }
        // The Boolean is sent as the string "true" or "false" inside data.
        return createSuccessResult(data = jsBridgeHelper.isGameAlive(gamePackage).toString())
    }

    fun isGameInstall(gamePackage: String): String {
        if (gamePackage.isBlank()) {
            return createErrorResult(msg = "function isGameInstall() params gamePackage isBlank")
        }
        return createSuccessResult(data = jsBridgeHelper.isGameInstall(gamePackage).toString())
    }

    fun uninstallGame(gamePackage: String): String {
        if (gamePackage.isBlank()) {
            return createErrorResult(msg = "function uninstallGame() params gamePackage isBlank")
        }
        jsBridgeHelper.uninstallGame(gamePackage)
        return createSuccessResult()
    }

    fun stopGame(gamePackage: String): String {
        if (gamePackage.isBlank()) {
            return createErrorResult(msg = "function stopGame() params gamePackage isBlank")
        }
        jsBridgeHelper.stopGame(gamePackage)
        return createSuccessResult()
    }

    fun stopAllGame(): String {
        jsBridgeHelper.stopAllGame()
        return createSuccessResult()
    }

    fun createShortcut(gamePackage: String): String {
        if (gamePackage.isBlank()) {
            return createErrorResult(msg = "function createShortcut() params gamePackage isBlank")
        }
        jsBridgeHelper.createShortcut(gamePackage)
        return createSuccessResult()
    }

    fun removeShortcut(gamePackage: String): String {
        if (gamePackage.isBlank()) {
            return createErrorResult(msg = "function removeShortcut() params gamePackage isBlank")
        }
        jsBridgeHelper.removeShortcut(gamePackage)
        return createSuccessResult()
    }

    fun getPlayDuration(gamePackage: String): String {
        if (gamePackage.isBlank()) {
            return createErrorResult(msg = "function getPlayDuration() params gamePackage isBlank")
        }
        // As in getGameVersion, the work runs in a launched coroutine and the reply carries no
        // duration.
        jsBridgeHelper.launch { jsBridgeHelper.getPlayDuration(gamePackage) }
        return createSuccessResult()
    }

    fun openGameDetail(gameJson: String, resIdJson: String): String {
        if (gameJson.isBlank()) {
            return createErrorResult(msg = "function openGameDetail() params gameJson is invalid")
        }
        if (!jsBridgeHelper.openGameDetail(gameJson, resIdJson)) {
            return createErrorResult(msg = "open game detail failed")
        }
        return createSuccessResult()
    }

    //退出activity
    fun closeActivity(): String {
        jsBridgeHelper.closeActivity()
        return createSuccessResult()
    }

    fun setStatusColor(orientation: String, colorStr: String): String {
        if (colorStr.isBlank()) {
            return createErrorResult(msg = "function setStatusColor() params colorStr isBlank")
        }
        // orientation is forwarded unvalidated; only colorStr must be non-blank.
        if (!jsBridgeHelper.setStatusColor(orientation, colorStr)) {
            return createErrorResult(msg = "set status color failed")
        }
        return createSuccessResult()
    }

    //设置最终状态是否暗色表现，状态栏图标为黑色图标
    fun setStatusMode(isDarkStr: String): String {
        // toBoolean is true only for "true" in any letter case; any other text, "1" included,
        // passes false.
        jsBridgeHelper.setStatusMode(isDarkStr.toBoolean())
        return createSuccessResult()
    }

    fun isNativeTitleShow(): String {
        return createSuccessResult(data = jsBridgeHelper.isNativeTitleShow())
    }

    fun setNativeTitleShow(isShow: Boolean): String {
        // Reachable from script only with a JSON boolean argument, since the string "true" is
        // looked up as a String parameter and matches nothing here.
        jsBridgeHelper.setNativeTitleShow(isShow)
        return createSuccessResult()
    }

    fun openNativeWeb(url: String): String {
        if (url.isBlank()) {
            return createErrorResult(msg = "function openNativeWeb() params url is invalid")
        }
        if (!jsBridgeHelper.openNativeWeb(url)) {
            return createErrorResult(msg = "open native web failed")
        }
        return createSuccessResult()
    }

    fun gotoPlayGame(gamePkg: String): String {
        if (gamePkg.isBlank()) {
            return createErrorResult(msg = "function gotoPlayGame() params gamePkg is invalid")
        }
        val isSuccess = jsBridgeHelper.gotoPlayGame(gamePkg)
        // A false launch result is reported with code 500 instead of the default 502.
        return if (isSuccess) {
            createSuccessResult()
        } else {
            createErrorResult(msg = "gotoPlayGame launch failed", code = 500)
        }
    }

    fun resumeGame(gamePkg: String): String {
        if (gamePkg.isBlank()) {
            return createErrorResult(msg = "function resumeGame() params gamePkg is invalid")
        }
        val isSuccess = jsBridgeHelper.resumeGame(gamePkg)
        return if (isSuccess) {
            createSuccessResult()
        } else {
            createErrorResult(msg = "resumeGame launch failed", code = 500)
        }
    }

    fun playGame(gameJson: String): String {
        if (gameJson.isBlank()) {
            return createErrorResult(msg = "function playGame() params gameJson isBlank")
        }
        if (!jsBridgeHelper.playGame(gameJson)) {
            return createErrorResult(msg = "play game failed")
        }
        return createSuccessResult()
    }

    //客服中心参数
    fun goKF(textJson: String, imageJson: String): String {
        // Neither argument is checked, so blank or empty JSON text is forwarded to the helper as
        // is.
        jsBridgeHelper.goKF(textJson, imageJson)
        return createSuccessResult()
    }

    fun share(shareJson: String): String {
        if (shareJson.isBlank()) {
            return createErrorResult(msg = "function share() params shareJson isBlank")
        }
        jsBridgeHelper.share(shareJson)
        return createSuccessResult()
    }

    fun showSharePopup(): String {
        jsBridgeHelper.showSharePopup()
        return createSuccessResult()
    }

    //写入剪切板
    fun writeClipBoard(text: String): String {
        if (text.isBlank()) {
            return createErrorResult(msg = "function writeClipBoard() params text isBlank")
        }
        jsBridgeHelper.writeClipBoard(text)
        return createSuccessResult()
    }

    fun readClipBoard(): String {
        return createSuccessResult(data = jsBridgeHelper.readClipBoard())
    }

    fun openNativeSearch(keywords: String): String {
        if (keywords.isBlank()) {
            return createErrorResult(msg = "function openNativeSearch() params keywords is invalid")
        }
        if (!jsBridgeHelper.openNativeSearch(keywords)) {
            return createErrorResult(msg = "open activity failed")
        }
        return createSuccessResult()
    }

    fun selectGameDetailTab(tabId: String): String {
        // toInt throws NumberFormatException for text such as "2a"; obtainResult catches it and
        // replies 500 rather than this method's own error.
        if (!jsBridgeHelper.selectGameDetailTab(tabId.toInt())) {
            return createErrorResult(msg = "select game detail tab failed")
        }
        return createSuccessResult()
    }

    fun openNativeWithdraw(currencyType: String): String {
        if (!jsBridgeHelper.openNativeWithdraw(currencyType)) {
            return createErrorResult(msg = "open activity failed")
        }
        return createSuccessResult()
    }

    fun openWithdrawHistory(currencyType: String): String {
        if (!jsBridgeHelper.openWithdrawHistory(currencyType)) {
            return createErrorResult(msg = "open activity failed")
        }
        return createSuccessResult()
    }

    fun showKeyboard(): String {
        if (!jsBridgeHelper.showKeyboard()) {
            return createErrorResult(msg = "show keyboard failed")
        }
        return createSuccessResult()
    }

    fun hideKeyboard(): String {
        if (!jsBridgeHelper.hideKeyboard()) {
            return createErrorResult(msg = "hide keyboard failed")
        }
        return createSuccessResult()
    }

    fun getTabHeight(): Int {
        // Returns a raw pixel Int converted from dp by DisplayUtil, without an envelope; through
        // exec script receives only its digits.
        return DisplayUtil.dip2px(110.5f)
    }

    fun getWidth(): String {
        // Width and height are read from the application context and sent as numbers in data.
        return createSuccessResult(data = DisplayUtil.getScreenWidth(LibApp.context))
    }

    fun getHeight(): String {
        return createSuccessResult(data = DisplayUtil.getScreenHeight(LibApp.context))
    }

    fun installOuterApp(path: String): String {
        if (path.isBlank()) {
            return createErrorResult(msg = "function installOuterApp() params path isBlank")
        }
        if (!jsBridgeHelper.installOuterApp(path)) {
            return createErrorResult(msg = "install apk failed")
        }
        return createSuccessResult()
    }

    fun openOuterAppByUrl(url: String): String {
        if (url.isBlank()) {
            return createErrorResult(msg = "function openOuterApp() params url isBlank")
        }
        if (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://")) {
            return createErrorResult(msg = "url is startsWith 'http://' or 'https://'")
        }
        if (!jsBridgeHelper.openOuterAppByUrl(url)) {
            return createErrorResult(msg = "open app by url failed")
        }
        return createSuccessResult()
    }

    fun openOuterAppByPackage(packageName: String): String {
        if (packageName.isBlank()) {
            return createErrorResult(msg = "function openOuterAppByPackage() params packageName isBlank")
        }
        if (!jsBridgeHelper.openOuterAppByPackage(packageName)) {
            return createErrorResult(msg = "open app by package failed")
        }
        return createSuccessResult()
    }

    fun hasAppUsagePermission(): String {
        return createSuccessResult(data = jsBridgeHelper.hasAppUsagePermission())
    }

    fun requestAppUsagePermission(): String {
        if (!jsBridgeHelper.requestAppUsagePermission()) {
            return createErrorResult(msg = "prepare request app usage permission failed")
        }
        return createSuccessResult()
    }

    fun requestPermission(permission: String): String {
        if (permission.isBlank()) {
            return createErrorResult(msg = "function requestPermission() params permission isBlank")
        }
        if (!jsBridgeHelper.requestPermission(permission)) {
            return createErrorResult(msg = "request permission failed")
        }
        return createSuccessResult()
    }

    fun getAppUsageDuration(
        packageName: String,
        beginTimeStr: String,
        endTimeStr: String
    ): String {
        if (packageName.isBlank()) {
            return createErrorResult(msg = "function getAppUsageDuration() params packageName isBlank")
        }
        // Either bound parsing to zero or below is rejected before the helper runs; the order of
        // begin and end is not checked.
        val beginTime = LongParser.parse(beginTimeStr)
        val endTime = LongParser.parse(endTimeStr)
        if (beginTime <= 0 || endTime <= 0) {
            return createErrorResult(msg = "function getAppUsageDuration() params beginTimeStr or endTimeStr is unqualified")
        }
        return createSuccessResult(data = jsBridgeHelper.getAppUsageDuration(packageName, beginTime, endTime))
    }

    fun playADVideo(position: String): String {
        // One argument fills isIntermodal with "false"; the two-argument overload then fills
        // notifyGame with "true".
        return playADVideo(position, "false")
    }

    fun playADVideo(position: String, isIntermodal: String): String {
        return playADVideo(position, isIntermodal, "true")
    }

    fun playADVideo(position: String, isIntermodal: String, notifyGame: String): String {
        if (position.isBlank()) {
            return createErrorResult(msg = "function playADVideo() params position isBlank")
        }
        try {
            // toBoolean never throws, so any exception caught below comes from the helper call; it
            // is logged and answered with code 502.
            val isPlaySucc = jsBridgeHelper.playADVideo(position, isIntermodal.toBoolean(), notifyGame.toBoolean())
            if (!isPlaySucc) {
                return createErrorResult(msg = "play ad video failed")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return createErrorResult(msg = "function playADVideo() params isIntermodal or notifyGame type error")
        }
        return createSuccessResult()
    }

    fun interceptBack(): String {
        jsBridgeHelper.interceptBack()
        return createSuccessResult()
    }

    fun goBack(): String {
        val result = jsBridgeHelper.goBack()
        if (!result) {
            return createErrorResult(msg = "can not goBack")
        }
        // data is always true here, since a false result returned early.
        return createSuccessResult(data = result)
    }

    fun getLabelToolsSubTaskId(): String {
        // Returns the stored value as bare text, "" when absent, which obtainResult turns into its
        // 500 reply.
        return MetaKV.getString("key_task_id", "") ?: ""
    }

    fun getLabelToolsPhone(): String {
        return MetaKV.getString("key_task_phone", "") ?: ""
    }

    fun getInstalledGameList(): String {
        // The list is wrapped in JSONArray and stringified, so data is JSON text of the array
        // rather than a nested array.
        return createSuccessResult(data = JSONArray(jsBridgeHelper.getInstalledGameList()).toString())
    }

    private fun createSuccessResult(code: Int = 200, msg: String = "success", data: Any? = null): String {
        // org.json's put removes a key whose value is null, so with the default data the reply is
        // {"code":200,"msg":"success"} with no data field.
        val json = JSONObject()
        json.put("code", code)
        json.put("msg", msg)
        json.put("data", data)
        val result = json.toString()
        L.d("JsBridgeApi.success.result=" + result)
        return result
    }

    private fun createErrorResult(code: Int = 502, msg: String = "error", data: Any? = null): String {
        // Same shape as the success envelope; 502 is the code most argument checks above use,
        // while exec and obtainResult pass 501, 404 and 500 explicitly.
        val json = JSONObject()
        json.put("code", code)
        json.put("msg", msg)
        json.put("data", data)
        val result = json.toString()
        L.d("JsBridgeApi.error.result=" + result)
        return result
    }

    fun openOuterBrowser(url: String): String {
        if (url.isBlank()) {
            return createErrorResult(msg = "function openOuterBrowser() params url isBlank")
        }
        // Only http and https URLs, compared case-insensitively, reach the helper, the mirror of
        // openOuterAppByUrl.
        if (!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")) {
            return createErrorResult(msg = "url is not startsWith 'http://' or 'https://'")
        }
        if (!jsBridgeHelper.openOuterBrowser(url)) {
            return createErrorResult(msg = "open browser failed")
        }
        return createSuccessResult()
    }

    fun getOuterAppList(): String {
        return createSuccessResult(data = JSONArray(jsBridgeHelper.getOuterAppList()).toString())
    }

    fun obtainInfo(): String {
        return createSuccessResult(data = jsBridgeHelper.obtainInfo())
    }

    fun isInstallOuterApp(packageName: String): String {
        if (packageName.isBlank()) {
            return createErrorResult(msg = "function isInstallOuterApp() params packageName isBlank")
        }
        return createSuccessResult(data = jsBridgeHelper.isInstallOuterApp(packageName).toString())
    }

    fun nativeAnalytics(kind: String, desc: String, extraJson: String?): String {
        if (kind.isBlank() || desc.isBlank()) {
            return createErrorResult(msg = "function nativeAnalytics() params kind or desc isBlank")
        }
        // A null extraJson is passed to the helper as an empty string.
        if (!jsBridgeHelper.nativeAnalytics(kind, desc, extraJson ?: "")) {
            return createErrorResult(msg = "native analytics failed")
        }
        return createSuccessResult()
    }

    fun log(content: String): String {
        // Content is only logged; the reply is always a plain success envelope.
        L.d("JsBridgeApi.log", content)
        return createSuccessResult()
    }

    fun localUpdate(): Boolean {
        // Returns the hotfix result as a bare Boolean, so script receives "true" or "false" as
        // plain text.
        return WebHotfixCore.hotfix.localUpdate()
    }

    fun saveCommunityExamStatus(isFinish: Boolean): String {
        // A Kotlin Boolean parameter, so script must send a JSON boolean for exec to find this
        // method.
        if (!jsBridgeHelper.saveCommunityExamStatus(isFinish)) {
            return createErrorResult(msg = "save community exam status failed, uuid is null")
        }
        return createSuccessResult()
    }

    fun popCommunityLoginDialog(): String {
        return if (jsBridgeHelper.popCommunityLoginDialog()) {
            createSuccessResult()
        } else {
            createErrorResult(msg = "popCommunityLoginDialog failed, maybe activity is null")
        }
    }

    /**
     * 执行绑定手机弹窗
     */
    fun popCommunityBindPhoneDialog(): String {
        return if (jsBridgeHelper.popCommunityBindPhoneDialog()) {
            createSuccessResult()
        } else {
            createErrorResult(msg = "popCommunityBindPhoneDialog failed, maybe activity is null")
        }
    }

    /**
     * 获取社区绑定手机弹窗是否能弹的标记
     * @return true可以弹，false不可以弹
     */
    fun isCanPopCommunityBindPhoneDialog(): Boolean {
        // Returns the community module's flag as a bare Boolean with no envelope.
        return ModulesMgr[ICommunityModule::class.java].isCanPopCommunityBindPhoneDialog()
    }

    /**
     * 获取本地AB开关
     */
    fun getNativeAbValue(key: String, desc: String, defValue: String, defType: String): String {
        if (LibBuildConfig.DEBUG) {
            L.d("WebActivity", "getNativeAbValue", "key:$key", "defValue:$defValue", "defType:$defType", "desc:$desc")
        }
        // key and defType must be non-blank; desc and defValue may be empty, though an empty
        // defValue fails to parse for numeric types.
        if (key.isBlank() || defType.isBlank()) {
            return createErrorResult(msg = "function getNativeAbValue() params key or defType is invalid")
        }
        var value: Any? = null
        try {
            // defType is matched ignoring case, and the default is parsed before the toggle is
            // registered, so a default that does not parse is never registered. Example: defType
            // "Long" with defValue "30" registers and returns ToggleControl's Long value; "int"
            // with "3.5" throws and skips to the catch.
            value = if (defType.equals("int", ignoreCase = true)) {
                val def = defValue.toInt()
                ToggleControl.checkRegister(key, desc, defValue, defType)
                ToggleControl.getValue(key, def)
            } else if (defType.equals("long", ignoreCase = true)) {
                val def = defValue.toLong()
                ToggleControl.checkRegister(key, desc, defValue, defType)
                ToggleControl.getValue(key, def)
            } else if (defType.equals("boolean", ignoreCase = true)) {
                // toBoolean cannot throw, so a boolean default never reaches the catch; any text
                // other than "true" becomes false.
                val def = defValue.toBoolean()
                ToggleControl.checkRegister(key, desc, defValue, defType)
                ToggleControl.getValue(key, def)
            } else if (defType.equals("float", ignoreCase = true)) {
                val def = defValue.toFloat()
                ToggleControl.checkRegister(key, desc, defValue, defType)
                ToggleControl.getValue(key, def)
            } else if (defType.equals("double", ignoreCase = true)) {
                val def = defValue.toDouble()
                ToggleControl.checkRegister(key, desc, defValue, defType)
                ToggleControl.getValue(key, def)
            } else if (defType.equals("byte", ignoreCase = true)) {
                val def = defValue.toByte()
                ToggleControl.checkRegister(key, desc, defValue, defType)
                ToggleControl.getValue(key, def)
            } else if (defType.equals("short", ignoreCase = true)) {
                val def = defValue.toShort()
                ToggleControl.checkRegister(key, desc, defValue, defType)
                ToggleControl.getValue(key, def)
            } else if (defType.equals("string", ignoreCase = true)) {
                ToggleControl.checkRegister(key, desc, defValue, defType)
                ToggleControl.getValue(key, defValue)
            } else {
                // Types outside the list are handled exactly like "string", with defValue passed
                // through unparsed.
                ToggleControl.checkRegister(key, desc, defValue, defType)
                ToggleControl.getValue(key, defValue)
            }
        } catch (e: NumberFormatException) {
            val msg = "getNativeAbValue key:$key, defType:$defType, defValue:$defValue"
            L.d("WebActivity", "getNativeAbValue", "value:$defValue", "format error", msg)
            // Debug builds raise IllegalStateException, which obtainResult catches and answers
            // with 500; release builds reply 502 with the raw default as data.
            if (LibBuildConfig.DEBUG) {
                throw IllegalStateException(msg, e)
            } else {
                return createErrorResult(msg = msg, data = defValue)
            }
        }
        L.d("WebActivity", "getNativeAbValue", "value:$value")
        // value keeps its runtime type, so data is a JSON number, boolean or string depending on
        // defType.
        return createSuccessResult(data = value)
    }

    fun openNativeWeb(url: String, title: String): String {
        // Two-String overload of openNativeWeb; exec selects it when script sends two string
        // params, and title is forwarded unchecked.
        if (url.isBlank()) {
            return createErrorResult(msg = "function openNativeWeb() params url is invalid")
        }
        if (!jsBridgeHelper.openNativeWeb(url, title)) {
            return createErrorResult(msg = "open native web failed")
        }
        return createSuccessResult()
    }

    /**
     * 调用Native打开指定Target
     */
    fun openNoParamsActivity(target:String):String{
        if (target.isBlank()) {
            return createErrorResult(msg = "function openNoParamsActivity() params target is invalid")
        }
        // A false return from the helper is reported as a missing activity.
        if (!jsBridgeHelper.openNoParamsActivity(target)) {
            return createErrorResult(msg = "activity is not exist")
        }
        return createSuccessResult()
    }

    fun getNewLoginToggle():Boolean{
       // Returns the login module's toggle as a bare Boolean with no envelope.
       return ModulesMgr[ILoginModule::class.java].isToggleNewLogin()
    }

    /**
     * Pairs the reflective lookup signature with the argument values built by
     * getTypesAndParameters.
     */
    class MethodArguments(val types: Array<Class<*>>, val parameters: Array<Any?>) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MethodArguments) return false
            return types == other.types && parameters == other.parameters
        }

        override fun hashCode(): Int {
            // The hash is built from the arrays' contents, the types hash multiplied by 31 plus
            // the parameters hash.
            return Arrays.hashCode(types) * 31 + Arrays.hashCode(parameters)
        }

        override fun toString(): String {
            return "CacheBean(types=" + Arrays.toString(types) + ", parameters=" + Arrays.toString(parameters) + ")"
        }
    }
}
