package ads.proxy

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import com.meta.backend.BackendServer
import com.meta.box.MainActivity
import com.meta.box.component.ad.wrapper.AdWrapper
import com.meta.box.component.ad.wrapper.MpgCmWrapper
import com.meta.common.mmkv.MetaKV
import com.meta.lock.controller.LockController
import com.meta.config.LibBuildConfig
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * A rewarded video ad asked for at start (MetaAdInit has set up AdsProxy): the ad SDK stand-in has
 * no ad, so the listener gets the error, the show is reported and the position loads again.
 */
@RunWith(RobolectricTestRunner::class)
class AdsProxyTest {

    private val backend = BackendServer.start().also { LibBuildConfig.setBackend(it.baseUrl()) }

    @After
    fun stopBackend() = backend.stop()

    private fun events(pos: String) = backend.analyticsEvents.map { it.asJsonObject }
        .filter { it["pos"]?.asString == pos }.map { it["kind"].asString }

    @Test
    fun aVideoAdWithNoAdEndsInTheErrorAndLoadsThePositionAgain() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        var error: String? = null
        AdsProxy.showVideoAd(2101, main.get(), object : AdsProxy.VideoAdListener {
            override fun onShow() {}
            override fun onShowError(message: String?) { error = message ?: "" }
            override fun onShowClick() {}
            override fun onShowReward() {}
            override fun onShowSkip() {}
            override fun onShowClose() {}
        })
        val deadline = System.currentTimeMillis() + 10_000
        while (error == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
        println("video ad error: $error")
        assertTrue(error != null)
        // The fail report and the new load come from the SDK's thread, in either order.
        assertEquals(listOf("event_new_ad_load_call", "event_new_ad_show_call", "event_new_ad_show_fail"), events("2101").sorted())
        main.pause().stop().destroy()
    }

    private val callbacks = mutableListOf<String>()

    /**
     * Two games with their ad configs; the engine brings game one to the front (its config is
     * fetched) and the test hears the callbacks the host sends to it.
     */
    private fun startWithGameOneInFront(): ActivityController<MainActivity> {
        for ((pkg, key) in listOf("com.ads.game.one" to "key-one", "com.ads.game.two" to "key-two")) {
            backend.adConfigs[pkg] = mapOf("appPkg" to pkg, "appKey" to key, "appGid" to 7101,
                "items" to listOf(mapOf("unitId" to "unit-$key", "type" to 1, "provider" to "toutiao")))
        }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val app = main.get().application
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) {
                callbacks += "${intent.getIntExtra("callback_event", 0)} ${intent.getStringExtra("callback_extra")}"
            }
        }, IntentFilter("com.ads.game.one.mpg.cm.callback"))
        app.sendBroadcast(Intent("META_AD_SWITCH_PROCESS").putExtra("currentProcess", "com.ads.game.one"))
        val ready = System.currentTimeMillis() + 10_000
        while (!AdsProxy.isGameAdReady("com.ads.game.one") && System.currentTimeMillis() < ready) Thread.sleep(50)
        return main
    }

    /** Game one's request for MpgCmWrapper with its package and a key, as the game SDK sends it. */
    private fun request(key: String) = Intent().putExtra(Intent.EXTRA_INTENT,
        Intent().putExtra(MpgCmWrapper.EXTRA_PKG, "com.ads.game.one").putExtra(MpgCmWrapper.EXTRA_KEY, key))

    /** Game one starts MpgCmWrapper with [key] and waits for the callback. */
    private fun askForAd(key: String): ActivityController<MpgCmWrapper> {
        val wrapper = Robolectric.buildActivity(MpgCmWrapper::class.java, request(key)).setup()
        awaitCallback()
        return wrapper
    }

    private fun awaitCallback() {
        val before = callbacks.size
        val deadline = System.currentTimeMillis() + 10_000
        while (callbacks.size == before && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
    }

    @Test
    fun aGameAsksTheWrapperForItsAdAndHearsThatThereIsNone() {
        val main = startWithGameOneInFront()
        assertTrue(askForAd("key-two").get().isFinishing)
        val wrapper = askForAd("key-one").get()
        println("game ad callbacks: $callbacks")
        assertEquals(listOf("3 params invalid", "3 ad not ready"), callbacks)
        assertTrue(wrapper.isFinishing)
        assertEquals(listOf("event_new_ad_intermodal_go_video", "event_new_ad_show_call", "event_new_ad_show_fail"),
            events("1001").filter { it.startsWith("event_new_ad_show") || it.endsWith("go_video") }.sorted())
        main.pause().stop().destroy()
    }

    /** A wrapper that is still there hears the game's next request (past its 1 s repeat guard) from the new intent. */
    @Test
    fun aWrapperThatIsStillThereReadsTheNextRequest() {
        val main = startWithGameOneInFront()
        val wrapper = askForAd("key-two")
        Thread.sleep(1000)
        wrapper.newIntent(request("key-one"))
        awaitCallback()
        assertEquals(listOf("3 params invalid", "3 ad not ready"), callbacks)
        main.pause().stop().destroy()
    }

    /** A game's next request reaches the AdWrapper that is still there: the ad is shown for the new request's game. */
    @Test
    fun adWrapperThatIsStillThereShowsTheAdForTheNextRequestsGame() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val ask = { pkg: String -> Intent().putExtra(AdWrapper.GAME_PKG, pkg).putExtra(AdWrapper.GAME_POS, 902) }
        val wrapper = Robolectric.buildActivity(AdWrapper::class.java, ask("com.ads.game.one")).setup()
        // The stand-in has no ad: the show fails and the wrapper goes back to the game.
        assertTrue(wrapper.get().isFinishing)
        wrapper.newIntent(ask("com.ads.game.two"))
        val shows = { backend.analyticsEvents.map { it.asJsonObject }.filter { it["kind"].asString == "event_new_ad_show_call" }.map { it["gamePkg"].asString } }
        val deadline = System.currentTimeMillis() + 10_000
        while (shows().size < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
        assertEquals(listOf("com.ads.game.one", "com.ads.game.two"), shows())
        main.pause().stop().destroy()
    }

    /**
     * With the active-value lock hit, the wrapper first asks for the user's active value; the
     * backend stand-in has no such endpoint, so the call fails: the game hears "network error" and
     * the failed call is reported (URL recording on).
     */
    @Test
    fun aFailedActiveValueCallIsReportedAndTheGameHearsTheError() {
        MetaKV.putBoolean("is_url_record", true)
        backend.locks["key_lock_user_active"] = BackendServer.Lock().apply { isHit = 1 }
        val main = startWithGameOneInFront()
        val hit = System.currentTimeMillis() + 10_000
        while (runBlocking(Dispatchers.IO) { LockController.getLockInfoByKey("key_lock_user_active") }?.isHit != 1 &&
            System.currentTimeMillis() < hit) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        askForAd("key-one")
        assertEquals(listOf("3 network error"), callbacks)
        val reported = System.currentTimeMillis() + 10_000
        val fails = { backend.analyticsEvents.map { it.asJsonObject }.filter { it["kind"].asString == "event_api_fail" } }
        val isCheck = { it: com.google.gson.JsonObject -> it["requestUrl"].asString.endsWith("/apiserv/active/value/check") }
        while (fails().none(isCheck) && System.currentTimeMillis() < reported) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }
        val fail = fails().first(isCheck)
        println("api fail report: $fail")
        assertEquals(404, fail["responseCode"].asInt)
        main.pause().stop().destroy()
    }
}
