/*
 * Fetches share configuration from a remote service, keeps the raw JSON in MMKV, and uses it to
 * fill a ShareContentBean with a title, text, image and link before a share dialog opens. getCsV
 * stores the full config; initHashMap later parses that stored copy into funIdHashMap, keyed by
 * location id and then share app. When the stored copy is unusable, tryRequestAgain fetches a
 * single location over the network instead. preShare and preReplaceParams load the map first and
 * then call startShare or replaceParams, which uses parseExpressionLanguage to fill the ${...}
 * placeholders; both maps are mutable state held by the singleton.
 */
package com.meta.share.utils

import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.google.gson.Gson
import com.meta.analytics.Analytics
import com.meta.common.base.LibApp
import com.meta.common.mmkv.MMKVManager
import com.meta.common.utils.DeviceUtil
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.p4n.tags.Initialize
import com.meta.p4n.tags.enums.initialize.ProcessType
import com.meta.p4n.trace.L
import com.meta.pojos.TorteRioInfo
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.login.ILoginModule
import com.meta.share.R
import com.meta.share.bean.ConfigBean
import com.meta.share.bean.ShareConfigBean
import com.meta.share.bean.ShareContentBean
import com.meta.share.constant.ShareApi
import com.meta.share.ingame.inside.BrimeRenHelper
import app.base.stats.events.AnalyticsEvents
import app.base.util.ShareTextFormats.UnitUtil
import app.base.util.ShareTextFormats.RatingFormatter

/**
 * @comment 请求分享接口，后赋值给固定ConfigBean并写入ShareContentBean
 */
@Keep
object ShareParamsRequest {

    //游戏分享hash
    val hashMap = hashMapOf<Int, Int?>()

    /**
     * Placeholder tokens that may appear in configured titles, texts and images.
     * parseExpressionLanguage replaces every occurrence of each token with its value.
     */
    const val URL = "\${url}"
    const val USER_NAME = "\${userName}"
    const val GAME_NAME = "\${gameName}"
    const val GAME_ICON = "\${gameIcon}"
    const val GAME_DESC = "\${gameDesc}"
    const val GAME_EASY_DESC = "\${gameEasyDesc}"
    const val GAME_RATING = "\${gameRating}"
    const val DOWNLOAD_GAME_NUM = "\${downloadGameNum}"

    /**
     * The service is created lazily, on the first request that uses it.
     */
    private val shareApi: ShareApi by lazy {
        HttpInitialize.createService(ShareApi::class.java)
    }
    /**
     * Maps locationId to a map of shareApp to ConfigBean. saveHashMap merges entries into it
     * without clearing it, so configs from the stored CSV and from per-location requests build up
     * together.
     */
    val funIdHashMap: HashMap<Int, HashMap<Int, ConfigBean>> = hashMapOf()
    /**
     * Requests the full share config and stores the response body unparsed under "key_share_csv",
     * so it can be parsed later by initHashMap and getShareRelation. An empty or null body keeps
     * the previously stored value. Analytics records success with the whole body as the message,
     * whatever it contains.
     */
    @JvmStatic
    @Initialize(async = true, priority = 1000, process = ProcessType.H)
    fun getCsV() {
        HttpRequest.create(shareApi.getShareCsvByFuncId())
            .call(object : OnRequestCallback<String>() {
                override fun onSuccess(it: String?) {
                    if (!it.isNullOrEmpty()) {
                        MMKVManager.getShareCSVMMKV().putString("key_share_csv", it)
                    }
                    sendAnalytics(true, null, null, it, null)
                }

                override fun onFailed(error: HttpBaseException?) {
                    sendAnalytics(
                        false,
                        null,
                        error?.errorType.toString(),
                        error?.errorMsg,
                        null
                    )
                }
            })
    }

    /**
     * For each ConfigBean, it reuses or creates the inner map for its locationId and stores the
     * bean under its shareApp. A later bean with the same locationId and shareApp pair replaces an
     * earlier one.
     */
    private fun saveHashMap(shareConfigBean: ShareConfigBean) {
        shareConfigBean.data.forEach {
            funIdHashMap[it.locationId] = (funIdHashMap[it.locationId] ?: hashMapOf()).apply {
                put(it.shareApp, it)
            }
        }
    }

    /**
     * Sends one share analytics event per config request. code and msg come from the response or
     * the error; when the error is null, code holds the text "null".
     */
    private fun sendAnalytics(
        success: Boolean,
        id: String?,
        code: String?,
        msg: String?,
        configBean: List<ConfigBean>?
    ) {

        L.d("ShareParamsRequest", "sendAnalytics=$success,$id,$code,$msg,$configBean")
        Analytics.kind(AnalyticsEvents.Share.kind())
            .put("result", success)
            .put("locationId", id)
            .put("code", code)
            .put("msg", msg)
            .put("data", configBean)
            .send()
    }

    /**
     * Invokes the callback synchronously, exactly once. It passes false when the stored string
     * fails to parse or yields null, when isSucceed is false, or when data is null or empty.
     * Otherwise it merges the data into funIdHashMap and passes true. A true result does not mean
     * that any particular locationId is present.
     */
    private fun initHashMap(function: (Boolean) -> Unit) {
        val shareCsvStr =
            MMKVManager.getShareCSVMMKV().getString("key_share_csv", "")
        val shareConfigBean =
            shareCsvStr.runCatching {
                Gson().fromJson(this, ShareConfigBean::class.java)
            }.getOrNull()
        if (null == shareConfigBean) {
            L.d("ShareParamsRequest", "shareConfigBean is null")
            function(false)
            return
        }
        if (!shareConfigBean.isSucceed) {
            L.d("ShareParamsRequest", "shareConfigBean is failed")
            function(false)
            return
        }
        if (shareConfigBean.data.isNullOrEmpty()) {
            L.d("ShareParamsRequest", "shareConfigBean.data isNullOrEmpty")
            function(false)
            return
        }
        saveHashMap(shareConfigBean)
        function(true)
    }
    /**
     * Returns the expression with every placeholder replaced, or "" when the expression is null.
     * The return inside apply leaves the whole function.
     */
    private fun parseExpressionLanguage(
        expression: String?,
        configBean: ConfigBean,
        shareContentBean: ShareContentBean
    ): String {
        L.d("ShareParamsRequest", "expression=$expression,configBean=$configBean")
        expression?.apply {
            val userUuid = shareContentBean.userUuid.orEmpty()
            val gameId = shareContentBean.gameId.orEmpty()
            val userName = shareContentBean.userName.orEmpty()
            // A null game icon fills only the icon placeholder with an empty string.
            val gameIcon = shareContentBean.gameIcon.orEmpty().run {
                // Only the extension text changes: the last four characters, "webp", are replaced,
                // so "a/b.webp" becomes "a/b.png".
                if (endsWith(".webp")) {
                    replaceRange(length - 4, length, "png")
                } else {
                    this
                }
            }
            val gameName = shareContentBean.gameName.orEmpty()
            val gameDescCompute = shareContentBean.gameDesc.orEmpty()
            // 简介过短时使用默认简介
            val gameEasyDesc = if ((shareContentBean.gameEasyDesc?.length ?: 0) < 3) {
                "$gameName${LibApp.context.resources.getString(R.string.share_default_easy_desc)}"
            } else {
                shareContentBean.gameEasyDesc.orEmpty()
            }
            val rating = RatingFormatter.parse(shareContentBean.gameRating.orEmpty())
            val downloadGameNum = shareContentBean.gameDownloadCount ?: 0L
            val onlyId = shareContentBean.onlyId.orEmpty()
            val relationship = shareContentBean.relationship ?: 0
            val domain = configBean.domain?.domain.orEmpty()
            val url = configBean.domain?.url.orEmpty()
            val domainUrl = "$domain$url"
            // Builds the query string from user, game, location, relationship, device and domain
            // values. A null relationship is written as 0.
            var share =
                "u=${userUuid}&gi=${gameId}&li=${shareContentBean.locationId}&rs=$relationship&o=$onlyId&dm=$domain"
            val isBrimeRen = BrimeRenHelper.hasGameData(shareContentBean.packageName)
            // When game data exists for the package, it is URL-encoded as UTF-8 and appended, so
            // it survives as a single query value.
            if (isBrimeRen) {
                val encode = java.net.URLEncoder.encode(
                    BrimeRenHelper.getGameData(shareContentBean.packageName),
                    "utf-8"
                )
                share += "&lo=opengame&gd=$encode"
            }
            // Joins the query to the configured address with & if that address already has a
            // query, and with ? if it does not. For example, "d/p?a=1" becomes "d/p?a=1&u=…".
            val targetUrl = if (domainUrl.contains('?')) {
                "$domainUrl&$share"
            } else {
                "$domainUrl?$share"
            }
            L.e(
                "kiwi-BrimeRen",
                "ShareParamsRequest isInGaameShare:$isBrimeRen targetUrl:$targetUrl"
            )
            // Replacement runs in this order. A value inserted earlier that contains a later
            // token, such as ${userName} inside a game name, also has that token replaced.
            return replace(GAME_NAME, gameName).replace(
                DOWNLOAD_GAME_NUM,
                UnitUtil.convertPeopleUnit(downloadGameNum)
            )
                .replace(GAME_DESC, gameDescCompute)
                .replace(GAME_EASY_DESC, gameEasyDesc)
                .replace(GAME_RATING, rating)
                .replace(GAME_ICON, gameIcon)
                .replace(URL, targetUrl)
                .replace(USER_NAME, userName)
        }
        // Reached when the expression is null.
        return ""
    }

    /**
     * 请求分享入口
     */
    fun preShare(
        activity: FragmentActivity,
        locationId: Int,
        torteRioInfo: TorteRioInfo,
        position: Int
    ) {
        // The bean is built before the config check, so the callbacks below reuse the same
        // content.
        val share = assembleShareParams(locationId, torteRioInfo, position)
        // With no config loaded for this location, the stored CSV is parsed first. If that yields
        // nothing usable, the config for this one location is fetched over the network.
        if (!funIdHashMap.containsKey(locationId)) {
            initHashMap {
                if (it) {
                    startShare(activity, share)
                } else {
                    // If the per-location request returns no config with code 200, its callback
                    // never runs, so no dialog is shown.
                    tryRequestAgain(activity, locationId) {
                        startShare(activity, share)
                    }
                }
            }
        } else {
            startShare(activity, share)
        }
    }

    fun preReplaceParams(
        activity: FragmentActivity,
        shareApp: Int,
        shareContentBean: ShareContentBean
    ) {


        // This checks whether the whole map is empty, not whether this location is present. A map
        // loaded for other locations goes straight to replaceParams; if this locationId is missing
        // there, replaceParams leaves the bean unchanged.
        if (funIdHashMap.isNullOrEmpty()) {
            initHashMap {
                if (it) {
                    replaceParams(shareApp, shareContentBean)
                } else {
                    tryRequestAgain(activity, shareContentBean.locationId) {
                        replaceParams(shareApp, shareContentBean)
                    }
                }
            }
        } else {
            replaceParams(shareApp, shareContentBean)
        }


    }

    internal fun startShare(
        activity: FragmentActivity,
        shareBean: ShareContentBean
    ) {
        // Opens the dialog with the bean as assembled. Placeholder filling is done elsewhere,
        // through preReplaceParams.
        ShareDialog.show(activity, shareBean, shareBean.locationId)
        L.d("ShareParamsRequest", "share=$shareBean")
    }

    internal fun tryRequestAgain(
        activity: FragmentActivity,
        locationId: Int,
        function: () -> Unit
    ) {
        // The fetched data is merged into funIdHashMap before the caller's follow-up runs, so the
        // follow-up sees the new config.
        requestCsvById(locationId, activity) {
            //重新解析配置，填写配置
            saveHashMap(it)
            function()
        }
    }

    private fun requestCsvById(
        locationId: Int,
        activity: LifecycleOwner,
        function: (shareConfigBean: ShareConfigBean) -> Unit
    ) {

        // The request is passed the caller as a LifecycleOwner.
        HttpRequest.create(shareApi.getShareCsvByFuncId(locationId))
            .bind(activity)
            .call(object :
                OnRequestCallback<ShareConfigBean>() {
                override fun onSuccess(shareConfigBean: ShareConfigBean?) {
                    // The callback runs only for a non-null response with return_code 200.
                    // Analytics is still sent with result true for any successful call, including
                    // a non-200 code.
                    if (null != shareConfigBean && shareConfigBean.return_code == 200) {
                        function(shareConfigBean)
                    }
                    sendAnalytics(
                        true,
                        locationId.toString(),
                        shareConfigBean?.return_code.toString(),
                        shareConfigBean?.return_msg,
                        shareConfigBean?.data
                    )
                }

                override fun onFailed(error: HttpBaseException?) {
                    sendAnalytics(
                        false,
                        locationId.toString(),
                        error?.errorType.toString(),
                        error?.errorMsg,
                        null
                    )
                }
            })
    }

    fun assembleShareParams(
        locationId: Int,
        appInfo: TorteRioInfo,
        position: Int
    ): ShareContentBean {
        // Copies the game fields from the TorteRioInfo. The rating is stored as text. The gid is
        // kept both as a number and as a string in the relationship and position extras.
        return ShareContentBean().apply {
            this.locationId = locationId
            gameId = appInfo.gid.toString()
            gameIcon = appInfo.iconUrl
            gameName = appInfo.appName
            gameDesc = appInfo.description
            gameEasyDesc = appInfo.descs
            gameRating = appInfo.averageRating.toString()
            //已经下载游戏数量
            gameDownloadCount = appInfo.appDownCount
            // With no logged-in user, userUuid and userName stay null; parseExpressionLanguage
            // later turns them into empty strings.
            val user = ModulesMgr.get(ILoginModule::class.java).currentUser
            userUuid = user?.uuId
            userName = user?.userName
            onlyId = DeviceUtil.getOnlyYou()
            //设置关系链
            relationship = getShareRelation(locationId)
            relationshipExtra = appInfo.gid
            relationshipExtra2 = appInfo.gid.toString()
            pos = position
            posExtra = appInfo.gid
            posExtra2 = appInfo.gid.toString()
            packageName = appInfo.packageName
        }
    }

    fun getShareRelation(locationId: Int): Int? {
        // The relation map is filled from the stored CSV only while it is empty. If nothing
        // parsable is stored yet, it stays empty and parsing is tried again on the next call.
        if (hashMap.isNullOrEmpty()) {
            val shareCsvStr =
                MMKVManager.getShareCSVMMKV().getString("key_share_csv", "")
            val shareConfigBean =
                shareCsvStr.runCatching { Gson().fromJson(this, ShareConfigBean::class.java) }.getOrNull()
            shareConfigBean?.data?.forEach {
                hashMap[it.locationId] = it.relationChain
            }
        }
        // Returns null for a location with no entry. That null becomes rs=0 in the share link.
        return hashMap[locationId]
    }

    fun replaceParams(
        shareApp: Int,
        shareContentBean: ShareContentBean
    ) {
        
        L.d("ShareParamsRequest", "replaceParams=$shareApp")


        // Reads the configs for the bean's location. It may be null when nothing is loaded for
        // that location, and then neither branch changes the bean.
        val configBeanExists = funIdHashMap[shareContentBean.locationId]
        //此处判断使用了硬编码的 shareApp Id
        if (shareApp == 1
            || shareApp == 2
            || shareApp == 3
            || shareApp == 4
        ) {
            val bean = configBeanExists?.get(shareApp)
            if (null != bean) {
                // A null download count counts as 0. Below 50, the configured title is replaced by
                // the GAME_NAME token plus the default title, and parsing fills the token. For
                // example, 49 downloads gives the game name followed by that default text.
                val title =
                    if ((shareContentBean.gameDownloadCount ?: 0L) < 50) {
                        "$GAME_NAME${LibApp.context.resources.getString(R.string.share_default_title)}"
                    } else {
                        bean.title
                    }
                shareContentBean.shareStyle = bean.type
                shareContentBean.title = parseExpressionLanguage(title, bean, shareContentBean)
                shareContentBean.desc =
                    parseExpressionLanguage(bean.content, bean, shareContentBean)
                shareContentBean.imgUrl = parseExpressionLanguage(bean.image, bean, shareContentBean)
                // Parsing the bare URL token produces just the built link.
                shareContentBean.targetUrl = parseExpressionLanguage(URL, bean, shareContentBean)
                //解析文本内容
                shareContentBean.text = parseExpressionLanguage(bean.text, bean, shareContentBean)
            }
        } else {
            //地址若不需要区分可以先解析URL
            configBeanExists?.forEach { map ->
                shareContentBean.targetUrl = parseExpressionLanguage(
                    URL,
                    map.value, shareContentBean
                )

            }
        }
    }
}
