/*
 * Hooks into the host app's startup through VestAppDispatch, and only startGameMainActivity does
 * any work. It waits for CoreLoader, then tries to resume the bundled game if MetaCore reports it
 * installed and active. When that gives false, it opens BigGameLoadActivity to install or launch
 * the game.
 */
package com.meta.box.big

import android.app.Application
import android.content.Context
import android.content.Intent

import com.meta.p4n.trace.L

import core.client.MetaCore

import app.core.apkload.bridge.VestAppDispatch
import com.meta.loader.CoreLoader

class VestBigGameApplication: VestAppDispatch {
    /**
     * These lifecycle hooks are empty, and no state is kept at the application level.
     */
    override fun onCreate(application: Application) {
    }

    override fun dispatchConfig(config: Map<String, String>) {
    }

    override fun attachBaseContext(base: Context) {
    }

    fun onTerminate(application: Application) {
    }

    /**
     * Reports true only when the game is installed, already active, and MetaCore resumed or
     * launched it. Not installed, not active, not resumed, or any exception all report false.
     */
    private fun startInstallGame(loadIntercept: (Boolean) -> Unit) {
        CoreLoader.whenReady {
            try {
                if (MetaCore.get().isAppInstalled("com.supermegaquest.ancestor.kybk3")){
                    val isAppActive = MetaCore.get().isAppActive("com.supermegaquest.ancestor.kybk3")
                    if (isAppActive) {
                        val isResumed =
                            MetaCore.get().resumeOrLaunchApp("com.supermegaquest.ancestor.kybk3")
                        L.d(
                            "VEST-GAME-BIG",
                            "fast-active-true",
                            isAppActive,
                            "isResumed",
                            isResumed
                        )
                        loadIntercept(isResumed == true)
                    }else {
                        L.d("VEST-GAME-BIG", "fast-active", isAppActive)
                        loadIntercept(false)
                    }
                } else {
                    loadIntercept(false)
                }
            } catch (e: Exception) {
                loadIntercept(false)
            }
        }
    }

    /**
     * The callback can run after this method returns because it waits on CoreLoader, so the
     * context is held until then for startActivity.
     */
    override fun startGameMainActivity(context: Context) {
        L.d("VEST-GAME-BIG", "launch cost trace","startGameMainActivity")
        startInstallGame {
            L.d("VEST-GAME-BIG", "launch cost trace","installed callback")
            // Only a false result opens the loader, so a resumed game skips the loading screen.
            if (!it){
                context.startActivity(Intent(context,BigGameLoadActivity::class.java))
            }
        }
    }
}
