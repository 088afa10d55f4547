package com.meta.box.httpinit

import app.analytics.core.NewDeviceUser
import com.meta.common.utils.ChannelUtil
import com.meta.common.utils.DeviceUtil
import com.meta.config.LibBuildConfig
import com.meta.xyx.utils.MetaUserUtil

/**
 * The common params of the app's requests and analytics events.
 */
object HttpInit {

    /**
     * Read anew on each call, so a changed user shows at once.
     *
     * - onlyId: the device id (DeviceUtil.getOnlyYou)
     * - uuid: the stored user's uuid, "" when there is none (MetaUserUtil)
     * - channel: the install channel (ChannelUtil)
     * - selfPackageName, selfVersionCode, selfVersionName: this app (LibBuildConfig); "self"
     *   keeps them apart from the packageName/versionCode/versionName that game events carry
     * - phoneModel, systemVersionCode: Build.MODEL and Build.VERSION.RELEASE (DeviceUtil)
     *
     * The analytics copy adds newDevice and newUser (NewDeviceUser: -1 not yet known, 0 old,
     * 1 new).
     */
    fun getCommonParams(isAnalytics: Boolean): Map<String, String> {
        val params = HashMap<String, String>()
        params["onlyId"] = DeviceUtil.getOnlyYou()
        params["uuid"] = MetaUserUtil.getCurrentUserUUID()
        params["channel"] = ChannelUtil.getChannel()
        params["selfPackageName"] = LibBuildConfig.APP_PACKAGE_NAME
        params["selfVersionCode"] = LibBuildConfig.META_VERSION_CODE.toString()
        params["selfVersionName"] = LibBuildConfig.META_VERSION_NAME
        params["phoneModel"] = DeviceUtil.getPhoneModel()
        params["systemVersionCode"] = DeviceUtil.getOsVersion()
        if (isAnalytics) {
            params["newDevice"] = NewDeviceUser.newDevice.toString()
            params["newUser"] = NewDeviceUser.newUser.toString()
        }
        return params
    }
}
