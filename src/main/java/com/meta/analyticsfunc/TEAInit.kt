/*
 * Configures TEA analytics parameters and the toggle source in each process that runs it. init is
 * reached from four entry points: the application delegate before Application creation, and
 * @Initialize in the H, O and X processes. It initializes TeaParamsManager with the app id and
 * channel, pushes common headers and loads optional local toggles from a file. It then sets the
 * logged-in user's uuid and starts Pandora when allowed.
 */
package com.meta.analyticsfunc

import android.app.Application
import android.text.TextUtils
import androidx.annotation.Keep
import app.core.analytics.PandoraHelper
import app.analytics.TeaParamsManager
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.meta.analytics.libra.ToggleBean
import com.meta.analytics.libra.ToggleControl
import com.meta.common.base.LibApp
import com.meta.common.utils.ChannelUtil
import com.meta.common.utils.FileHelper
import com.meta.config.LibBuildConfig
import com.meta.p4n.tags.ApplicationDelegate
import com.meta.p4n.tags.Initialize
import com.meta.p4n.tags.enums.delegate.ApplicationTiming
import com.meta.p4n.tags.enums.initialize.ProcessType
import com.meta.p4n.trace.L
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.login.ILoginModule
import com.meta.router.interfaces.business.workspace.IDeleteModule
import core.client.MetaCore
import com.meta.loader.CoreLoader
import java.io.File
import app.lock.config.AppConfig

/**
 *初始化tea相关参数配置
 */
@Keep
object TEAInit {

    @ApplicationDelegate(timing = ApplicationTiming.BEFORE_CREATED)
    @JvmStatic
    fun applicationOnCreate(app: Application) {
        init()
    }

    @Initialize(priority = 55000, process = ProcessType.H)
    @JvmStatic
    fun init() {
        L.d("请求到开关:", " init TEA ", LibBuildConfig.TEA_APP_ID)
        val channel = ChannelUtil.getChannel()
        TeaParamsManager.init(LibApp.context, LibBuildConfig.TEA_APP_ID,
                channel,
                LibBuildConfig.DEBUG,
                LibBuildConfig.IS_GLOBAL
        )
        L.d("请求到开关:", " init AppLog TEA setHeader")
        setHeader()
        initToggleConfig()
        // setUuid is called only when a user is logged in and that user's uuid is non-empty.
        ModulesMgr.get(ILoginModule::class.java).currentUser?.uuId?.takeIf { !TextUtils.isEmpty(it) }?.let {
            TeaParamsManager.setUuid(it)
        }

        L.d("PandoraUtils", "canUse:" + PandoraHelper.canUse())
        if (PandoraHelper.canUse()) {
            // A null channel throws at the !! assertion, but only on the path where Pandora can be
            // used.
            PandoraHelper.init(LibApp.context, channel!!)
        }
    }

    /**
     * If <root>/Box/toggles.txt exists, ToggleControl switches to local config, even when the file
     * is empty or not valid JSON and no values get set. A missing file turns local config off.
     */
    private fun initToggleConfig() {
        val filePath = AppConfig.getRootPath() + "/Box" + File.separator + "toggles.txt"
        val file = File(filePath)
        if (!file.exists()) {
            ToggleControl.setIsLocalConfig(false)
            return
        }
        ToggleControl.setIsLocalConfig(true)
        val json = FileHelper.readFile2String(file)
        if (TextUtils.isEmpty(json)) {
            return
        }
        val list: List<ToggleBean>?
        try {
            val type = object : TypeToken<List<ToggleBean?>?>() {}.type
            list = Gson().fromJson(json, type)
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            return
        }
        if (list == null) {
            return
        }
        // Each entry's type is matched case-insensitively, so "Boolean" and "BOOLEAN" both take
        // the boolean branch. Entries with any other type are skipped.
        for (bean in list) {
            val type = bean.type
            if ("boolean".equals(type, ignoreCase = true)) {
                ToggleControl.setLocalConfig(bean.key, bean.value.toBoolean())
            } else if ("int".equals(type, ignoreCase = true)) {
                ToggleControl.setLocalConfig(bean.key, bean.value.toInt())
            } else if ("string".equals(type, ignoreCase = true)) {
                ToggleControl.setLocalConfig(bean.key, bean.value.toString())
            }
        }
    }

    @Initialize(priority = 55000, process = ProcessType.O)
    @JvmStatic
    fun oInit() {
        init()
    }

    @Initialize(priority = 55000, process = ProcessType.X)
    @JvmStatic
    fun xInit() {
        init()
    }

    /**
     * Headers are collected into one map that setHeaderInfoAction captures. A second run pushes
     * the whole map again, this time with kernel_version added.
     */
    private fun setHeader() {
        val map = HashMap<String, Any>()
        map["server"] = LibBuildConfig.SERVER
        map["app_version_code"] = LibBuildConfig.META_VERSION_CODE
        val channel = ChannelUtil.getChannel()
        map["sChannel"] = channel
        map["spaceSize"] = ModulesMgr.get(IDeleteModule::class.java).getSpaceGrade()
        if (ChannelUtil.isByteDanceChannel()) {
            map["shunting"] = "bytedance_ad"
        }
        // Any Throwable from MetaCore is caught, so the headers are still added without
        // kernel_version when the core cannot report it.
        val setHeaderInfoAction = {
            try {
                map["kernel_version"] = MetaCore.get().version()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            TeaParamsManager.addHeaders(map)
        }
        setHeaderInfoAction()
        // A missing or empty kernel_version makes CoreLoader.whenReady run the same action again,
        // retrying the version lookup once the core is ready.
        if (map["kernel_version"] == null || TextUtils.isEmpty(map["kernel_version"]!!.toString())) {
            //core还没初始化，只能在初始化完成后再塞一次
            CoreLoader.whenReady(setHeaderInfoAction)
        }
    }
}
