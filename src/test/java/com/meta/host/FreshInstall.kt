package com.meta.host

import android.content.SharedPreferences
import android.os.Environment
import com.alibaba.android.arouter.launcher.ARouter
import app.stats.callback.SdkCore
import app.storage.MmkvHelper
import com.meta.analytics.libra.ToggleControl
import com.meta.common.room.MetaDBHelper
import com.meta.record.service.ScreenRecordManger
import com.tencent.mmkv.MMKV
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.shadows.ShadowEnvironment

/**
 * Robolectric keeps the app's static stores from one test to the next: the Room database and the
 * MMKV stores are opened once, the A/B SDK is initialized once, and the toggles a test sets stay in
 * memory. Each test starts as a fresh install, so all of them are emptied before its application
 * is made. The device's external
 * storage is mounted, as on a phone (Robolectric starts it "removed").
 */
class FreshInstall : TestEnvironmentLifecyclePlugin {

    override fun onSetupApplicationState() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // The recorder takes its folders once, on first use. A start's late background task (RecordScreenFileUtil.init)
        // could first use it after a test has ended and the storage is "removed" again, so it is first used here.
        ScreenRecordManger.saveDirectory
        val db = MetaDBHelper::class.java.getDeclaredField("db\$delegate").apply { isAccessible = true }
        // Room refuses the main thread.
        if ((db.get(null) as Lazy<*>).isInitialized()) thread { MetaDBHelper.db.clearAllTables() }.join()
        val instances = MmkvHelper::class.java.getDeclaredField("instances").apply { isAccessible = true }
        val prefs = MMKV::class.java.getDeclaredField("prefs").apply { isAccessible = true }
        (instances.get(MmkvHelper) as Map<*, *>).values.forEach { (prefs.get(it) as SharedPreferences).edit().clear().commit() }
        // The A/B SDK is initialized once per process: each test's start initializes it again.
        SdkCore::class.java.getDeclaredField("core").apply { isAccessible = true }.set(null, null)
        ToggleControl.setIsLocalConfig(false)
        (ToggleControl::class.java.getDeclaredField("localConfigs").apply { isAccessible = true }.get(ToggleControl) as MutableMap<*, *>).clear()
        // ARouter runs its interceptors (app/router/interceptor) on its executor and then starts the page from the
        // main looper. Here they run on the calling thread, so a navigation has started its page when it returns
        // (ARouter takes the executor at its one init in this JVM).
        ARouter.setExecutor(object : ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, LinkedBlockingQueue()) {
            override fun execute(command: Runnable) = command.run()
        })
    }
}
