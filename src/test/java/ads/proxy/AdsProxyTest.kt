package ads.proxy

import android.os.Looper
import com.meta.backend.BackendServer
import com.meta.box.MainActivity
import com.meta.config.LibBuildConfig
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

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
}
