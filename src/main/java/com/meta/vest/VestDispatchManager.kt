/*
 * Builds VestAppDispatch objects by reflection from class names and fans host-application events
 * out to them in registration order. initialize must complete before launchGame proceeds, because
 * launchGame keeps checking the initialized flag every 100 ms until it is set.
 * requestAgreementThen uses a LockChecker result to choose between the caller's original flow and
 * that initialize-and-launch path.
 */
package com.meta.vest

import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.TextUtils
import app.core.apkload.bridge.VestAppDispatch
import app.sdk.GameSdkManager
import app.vest.callback.CallbackRegistry
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.feature.vest.LockCallback
import app.feature.vest.LockChecker
import app.feature.vest.provider.ActivityProvider

object VestDispatchManager {
    val instance get() = this

    private val dispatches = LinkedHashSet<VestAppDispatch>()

    /**
     * This flag is raised only as the last step of initialize, after every dispatch's onCreate has
     * returned.
     */
    private val initialized = AtomicBoolean(false)

    private val adapterClasses: Array<String> = arrayOf("com.meta.easygamesdk.GameSDKAdapter")

    private val gsonLazy = lazy { Gson() }

    val isInitialized get() = initialized.get()

    private val gson: Gson get() = gsonLazy.value


    /**
     * Runs once, on first access to the object; a name whose class is absent fails inside
     * createDispatch and is skipped.
     */
    init {
        registerDispatch("com.unity3d.player.CherryApplication")
        registerDispatch("com.meta.h5game.H5GameApplication")
        registerDispatch("com.meta.box.big.VestBigGameApplication")
    }

    fun registerDispatch(className: String) {
        val dispatch = createDispatch(className)
        if (null != dispatch) {
            addDispatch(dispatch)
        }
    }

    /**
     * Returns null for an empty name, an unloadable class, a failed no-argument construction, or
     * an instance that is not a VestAppDispatch. Only thrown failures reach CallbackRegistry; a
     * wrong type is dropped silently.
     */
    private fun createDispatch(className: String): VestAppDispatch? {
        return try {
            if (TextUtils.isEmpty(className)) {
                return null
            }
            val artisanClass = Class.forName(className)
            val artisanObject = artisanClass.newInstance()
            artisanObject as? VestAppDispatch

        } catch (e: Exception) {
            CallbackRegistry.notifyError("VestAppDispatch", e)
            null
        }
    }

    fun initSdk(application: Application) {
        GameSdkManager.init(application, false, adapterClasses)
    }

    fun startGameMainActivity(context: Context) {
        dispatches.forEach {
            it.startGameMainActivity(context)
        }
    }

    fun addDispatch(dispatch: VestAppDispatch) {
        dispatches.add(dispatch)
    }

    fun dispatchAttachBaseContext(base: Context) {
        dispatches.forEach {
            it.attachBaseContext(base)
        }
    }

    /**
     * Each dispatch receives its config and the SDK is set up before any onCreate runs; the flag
     * is set last, so launchGame does not start the game mid-setup.
     */
    fun initialize(application: Application) {
        loadDispatchConfig()
        GameSdkManager.init(application, false, adapterClasses)
        dispatches.forEach {
            it.onCreate(application)
        }

        initialized.set(true)
    }


    /**
     * Parses a fixed literal into the one-entry map GAME_ORIENTATION → "1"; a null parse result
     * gives each dispatch an empty map instead.
     */
    private fun loadDispatchConfig() {
        val dispatchConfig: Map<String, String>? = gson.fromJson(
            "{\"GAME_ORIENTATION\":\"1\"}",
            object : TypeToken<Map<String, String>>() {}.type
        )
        dispatches.forEach {
            it.dispatchConfig(dispatchConfig ?: mutableMapOf())
        }
    }

    /**
     * Every attempt reports to CallbackRegistry first; a finishing or destroyed activity ends the
     * chain. Until initialized becomes true, each retry waits 100 ms and launches a fresh
     * coroutine.
     */
    fun launchGame(activity: Activity) {
        GlobalScope.launch(Dispatchers.Main) {
            CallbackRegistry.notifyError(
                "dev-vest",
                "VestDispatchManager#launchGame activity is destroyed"
            )
            if (activity.isFinishing || activity.isDestroyed) {
                return@launch
            }
            if (initialized.get()) {
                CallbackRegistry.notifyError(
                    "dev-vest",
                    "SplashActivity onCreate launchGame success"
                )
                startGameMainActivity(activity)
                activity.finish()
            } else {
                // Not initialized yet: retry after a short delay
                delay(100)
                CallbackRegistry.notifyError(
                    "dev-vest",
                    "SplashActivity onCreate launchGame failed"
                )
                launchGame(activity)
            }
        }
    }

    /**
     * This only installs a callback; nothing runs until the detector reports a result. When
     * unlocked, originalCall runs and its result is discarded; when locked, the game initializes
     * and launches instead.
     */
    fun requestAgreementThen(
        activity: Activity,
        protocol: ActivityProvider,
        detector: LockChecker,
        originalCall: () -> Any?
    ) {
        detector.setCallback(object : LockCallback{
            override fun onResult(locked: Boolean) {
                if (!locked) {
                    originalCall()
                } else {
                    initialize(activity.application)
                    launchGame(activity)
                }
            }
        })
    }

}
