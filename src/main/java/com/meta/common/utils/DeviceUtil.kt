package com.meta.common.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager

import com.meta.common.base.LibApp
import com.meta.common.mmkv.MetaKV

import java.util.UUID

/**
 * Device and ROM facts. ROM checks read system properties; a property that cannot be read counts
 * as empty.
 */
object DeviceUtil {
    private const val KEY_ONLY_YOU = "key_device_only_you"

    /**
     * A stable id for this device: a UUID made from ANDROID_ID, or a random one when ANDROID_ID
     * is empty. It is stored on first use, so it stays the same for this install.
     */
    fun getOnlyYou(): String {
        val stored = MetaKV.getString(KEY_ONLY_YOU, "")
        if (!stored.isNullOrEmpty()) {
            return stored
        }
        val androidId = getANDROID_ID()
        val onlyYou = if (androidId.isNotEmpty()) {
            UUID.nameUUIDFromBytes(androidId.toByteArray()).toString()
        } else {
            UUID.randomUUID().toString()
        }
        MetaKV.putString(KEY_ONLY_YOU, onlyYou)
        return onlyYou
    }

    @SuppressLint("HardwareIds")
    fun getANDROID_ID(): String {
        return Settings.Secure.getString(LibApp.context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    /**
     * Empty when the app may not read it (READ_PHONE_STATE missing, or Android 10 and later).
     */
    @SuppressLint("HardwareIds", "MissingPermission")
    fun getImei(): String {
        return try {
            val tm = LibApp.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            @Suppress("DEPRECATION")
            tm.deviceId ?: ""
        } catch (e: SecurityException) {
            ""
        }
    }

    @JvmStatic
    fun getPhoneModel(): String = Build.MODEL

    fun getOsVersion(): String = Build.VERSION.RELEASE

    fun getLinuxKernelVersion(): String = System.getProperty("os.version") ?: ""

    /**
     * MIUI and EMUI report their own version name; other ROMs give the build display id.
     */
    fun getROMVersion(): String {
        val miui = getProp("ro.miui.ui.version.name")
        if (miui.isNotEmpty()) return "MIUI $miui"
        val emui = getProp("ro.build.version.emui")
        if (emui.isNotEmpty()) return emui
        return Build.DISPLAY
    }

    fun isMIUI(): Boolean = getProp("ro.miui.ui.version.name").isNotEmpty()

    fun isEMUI(): Boolean = getProp("ro.build.version.emui").isNotEmpty()

    fun isFlyme(): Boolean = Build.DISPLAY.contains("Flyme", ignoreCase = true)

    fun isOPPO(): Boolean = Build.MANUFACTURER.equals("OPPO", ignoreCase = true)

    fun isAliYunOs(): Boolean {
        return getProp("ro.yunos.version").isNotEmpty() ||
            System.getProperty("java.vm.name")?.contains("lemur", ignoreCase = true) == true
    }

    private fun getProp(name: String): String {
        // android.os.SystemProperties is not public API, so it is reached by reflection.
        return try {
            val get = Class.forName("android.os.SystemProperties").getMethod("get", String::class.java)
            get.invoke(null, name) as? String ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
