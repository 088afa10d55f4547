/*
 * Maps string keys to configuration values for callers that look them up by key. Every value is
 * computed again on each call, except the auto-test flag, which is read once from the host archive
 * and then cached.
 */
package com.meta.box.initialize

import android.content.Intent
import app.debughelper.DebugHelper
import app.bootstrap.AppHost
import com.meta.box.MyApp
import java.util.concurrent.TimeUnit
import java.util.zip.ZipFile

/**
 * 集中的配置访问。
 *
 * 业务代码用 [getConfigValue] 按 key 取值，未知的 key 返回 null。
 */
object EnvironmentConfig {

  /**
   * Lazy uses its default synchronized mode, so the archive is opened at most once even if several
   * threads ask at the same time.
   */
  private val isAutoTestLazy: Lazy<Boolean> = lazy(IsAutoTestInitializer)
  val isAutoTest: Boolean get() = isAutoTestLazy.value

  /**
   * Durations are converted here: 8 hours gives 28800 seconds as an Int, and 1 hour gives 3600000
   * milliseconds as a Long. The Intent is a new object on every call.
   */
  fun getConfigValue(tag: String): Any? = when (tag) {
    "MY_APPLICATION" -> MyApp.instance
    "IS_SEND_LOG" -> DebugHelper.bindRequested
    "RECOMMENDED_LIFE_PERIOD" -> TimeUnit.HOURS.toSeconds(8).toInt()
    "GAME_CACHE_EXPIRED" -> TimeUnit.HOURS.toMillis(1)
    "KILL_HOST_ENABLE_WHEN_PLUGIN" -> false
    "META_APP_VERSION_NAME" -> "2.46.88.15"
    "META_APP_VERSION_CODE" -> 2468815
    "META_SERVICE_INIT_INTENT" -> Intent().apply { putExtra("appVersion", "2.46.88.15") }
    "PERMISSION_REQUEST_IN_PLUGIN_APP" -> true
    "AUTO_PLUGIN_PROCESS" -> true
    "IS_AUTO_TEST" -> isAutoTest
    else -> null
  }

  // 判断是否是自动化测试
  private object IsAutoTestInitializer : () -> Boolean {
    /**
     * True only when the archive contains that entry; use closes the ZipFile even if getEntry
     * throws.
     */
    override fun invoke() = ZipFile(AppHost.hostFile).use {
      it.getEntry("assets/auto_test.tag") != null
    }
  }
}
