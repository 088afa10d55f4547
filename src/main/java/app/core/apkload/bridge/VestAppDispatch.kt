package app.core.apkload.bridge

import android.app.Application
import android.content.Context

/**
 * A game application that VestDispatchManager creates by class name and forwards the host
 * application's start to.
 */
interface VestAppDispatch {

    fun attachBaseContext(base: Context)

    fun onCreate(application: Application)

    /** Settings of the game, such as "GAME_ORIENTATION". */
    fun dispatchConfig(config: Map<String, String>)

    fun startGameMainActivity(context: Context)
}
