package com.meta.box.component.ad.predownload

import ad.predownload.BobtailSdkBridge
import com.meta.common.mmkv.MetaKV

/**
 * The ad SDK's (Bobtail's) games downloaded inside the app: prepare hands the SDK the app's
 * download callback, which saves the url of each game the SDK asks for.
 */
object PreDownloadUtil {

    private const val KEY_DOWNLOAD_URL = "key_pre_download_url_"

    fun prepare() {
        BobtailSdkBridge.setInternalInstall(true)
        BobtailSdkBridge.registerClickCallback()
    }

    fun saveDownloadUrl(pkg: String, url: String?) {
        MetaKV.putString(KEY_DOWNLOAD_URL + pkg, url ?: "")
    }
}
