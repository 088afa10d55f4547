/*
 * Shows a loading screen with the host app's label and icon while it installs and starts a bundled
 * game inside MetaCore. onCreate starts two coroutines. A background one runs startBigModule,
 * which finds a .vest asset path through resolveAssetPath, waits for CoreLoader, installs the game
 * from assets if needed and then calls launchGame. A main-thread one fills the icon and name views
 * from getAppInfo. launchGame sets launched when the start call returns 0, and onStop then
 * finishes this loader.
 */
package com.meta.box.big

import android.content.Context
import android.content.pm.PackageInfo
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import bridge.base.BridgeCallback

import com.meta.common.mmkv.MMKVManager
import com.meta.p4n.trace.L
import com.meta.vest.big.game.R

import core.client.MActivityManager
import core.client.MetaCore

import java.io.File
import java.util.Arrays

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import com.meta.loader.CoreLoader

class BigGameLoadActivity : AppCompatActivity() {
    // Set once the game activity was started; the loader then finishes when stopped
    var launched = false

    /**
     * Reads the label and icon of the context's own package. On any exception it prints the stack
     * trace and returns the AppInfo with whatever fields were already set, otherwise an empty name
     * and a null icon.
     */
    @Synchronized
    fun getAppInfo(context: Context): AppInfo {
        val appInfo = AppInfo()
        try {
            val packageManager = context.packageManager
            val packageInfo: PackageInfo = packageManager.getPackageInfo(context.packageName, 0)
            val labelRes: Int = packageInfo.applicationInfo.labelRes
            val appName = context.resources.getString(labelRes)
            appInfo.appName = appName
            val icon: Int = packageInfo.applicationInfo.icon
            val resources = context.resources
            appInfo.icon = resources.getDrawable(icon)
            return appInfo
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
        return appInfo
    }

    data class AppInfo(
            var appName: String = "",
            var icon: Drawable? = null
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_big_game_load)

        L.d("VEST-GAME-BIG", "大包模式只需要在这里处理游戏安装和启动就行")
        /**
         * With no dispatcher given this runs on Dispatchers.Default, which keeps the asset lookup
         * and core calls off the main thread.
         */
        GlobalScope.launch {
                L.d("VEST-GAME-BIG", "startBigModule-call")
                startBigModule("com.supermegaquest.ancestor.kybk3",this@BigGameLoadActivity)
        }
        /**
         * View lookups need the main thread, and this coroutine does not wait for the install
         * coroutine.
         */
        GlobalScope.launch (Dispatchers.Main){
            L.d("VEST-GAME-BIG", "startBigModule-setView")
            val appInfo = getAppInfo(this@BigGameLoadActivity)
            val drawable = appInfo.icon
            // If the icon could not be loaded, the image set in the layout stays.
            if (drawable != null) {
                val iconView = findViewById<ImageView>(R.id.iv_big_game_icon)
                iconView.setImageDrawable(drawable)
            }
            val nameView = findViewById<TextView>(R.id.tv_big_game_name)
            nameView.text = appInfo.appName
        }
    }

    override fun onStop() {
        super.onStop()
        // The loader finishes only after a start returned 0, so it stays on screen if the launch
        // failed or has not happened yet.
        if (launched) {
            finish()
        }
    }

    fun startBigModule(pkgName: String,context: Context) {
        L.d("VEST-GAME-BIG","startBigModule")
        resolveAssetPath(context){assetPath->
            if (assetPath.isNullOrBlank()){
                // A null or blank path means no .vest asset was found, so nothing is installed or
                // launched.
                return@resolveAssetPath
            }
            CoreLoader.whenReady {
                L.d("VEST-GAME-BIG", "开始调用内核代码安装")
                try {
                    // An installed game is launched at once. Otherwise it is first prepared from
                    // the asset, and it is launched only when the onComplete event carries true as
                    // its first argument.
                    if (MetaCore.get().isAppInstalled(pkgName)) {
                        L.d("VEST-GAME-BIG","游戏已经安装")
                        launchGame(pkgName){ok->
                            L.d("VEST-GAME-BIG","启动游戏",ok)
                        }
                    } else {
                        MetaCore.get()
                            .prepareAppFromAssets(pkgName, assetPath,false, object : BridgeCallback {
                                override fun on(event: String?, args: Array<out Any>?): Any {
                                    L.d("VEST-GAME-BIG", "安装结果", event, Arrays.toString(args))
                                    when (event) {
                                        "onComplete" -> {
                                            if (args != null) {
                                                val ok: Boolean = args[0] as Boolean
                                                if (ok) {
                                                    launchGame(pkgName){ok->
                                                        L.d("VEST-GAME-BIG","启动游戏",ok)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // The BridgeCallback signature needs an Any result, so Unit is
                                    // returned.
                                    return Unit
                                }

                            })
                    }
                }catch (e:Exception) {
                    L.d("VEST-GAME-BIG","游戏Error",e)
                }
            }
        }
    }

    /**
     * Does nothing unless the package is installed, and exceptions are only logged. An active game
     * goes through resumeOrLaunchApp, and that branch neither calls func nor changes launched. An
     * inactive game's launch intent is started through MActivityManager; a result code of 0 sets
     * launched and is passed to func.
     */
    fun launchGame(pkgName:String, func: ((Boolean) -> Unit)?){
        try {
            if (MetaCore.get().isAppInstalled(pkgName)){
                val active = MetaCore.get().isAppActive(pkgName)
                if (active) {
                    MetaCore.get().resumeOrLaunchApp(pkgName)
                    L.d("VEST-GAME-BIG", "active-true", active)
                } else {
                    L.d("VEST-GAME-BIG", "active", active)
                    val intent = MetaCore.get().getLaunchIntent(pkgName, 0)
                    val code: Int = MActivityManager.get().startActivity(intent, 0)
                    launched = code == 0
                    if (func != null) func(launched)
                }
            }
        }catch (ex:Exception) {
            L.d("VEST-GAME-BIG","ERROR",ex)
        }
    }

    // Uses the cached asset path, else the first ".vest" file under assets/vest, and caches the result
    fun resolveAssetPath(
    context:Context,
    func : (String?) -> Unit
    ){
        MMKVManager.getDefaultMMKV().run {
            val assetFilePath = this.getString("VEST_GAME_BIG_ASSETS_PATH","") ?: ""
            // A non-empty cached value skips the asset scan.
            if (assetFilePath.isNotEmpty()){
                func(assetFilePath)
                return
            }
            var fileName:String? = null
            context.assets.list("vest")?.let {list ->
                fileName = list.firstOrNull { it.endsWith(".vest") }
            }
            // For example, a listing with a.txt and game.vest gives vest/game.vest.
            val filePath = fileName?.let {"vest${File.separator}$fileName"}
            L.d("VEST-GAME-BIG","FILEPATH",filePath)
            // A missing file is stored as an empty string, which the check above treats as
            // uncached, so the next call scans again.
            MMKVManager.getDefaultMMKV().putString("VEST_GAME_BIG_ASSETS_PATH",filePath ?: "")
            func(filePath)
        }
    }
}
