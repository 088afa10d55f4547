package com.meta.gamedetail

import android.os.Looper
import android.widget.TextView
import com.meta.backend.BackendServer
import com.meta.common.record.ResIdBean
import com.meta.config.LibBuildConfig
import com.meta.gamedetail.mv.GameDetailCompatActivity
import com.meta.pojos.TorteRioInfo
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.gamedetail.IGameDetailModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GameDetailTest {

    private val backend = BackendServer.start().also { LibBuildConfig.setBackend(it.baseUrl()) }

    @After
    fun stopBackend() = backend.stop()

    private fun game(id: Long, name: String, description: String) = mapOf(
        "gid" to id, "name" to name, "packageName" to "com.game$id", "description" to description,
        "apkSize" to 3 * 1024 * 1024, "iconUrl" to "${backend.baseUrl()}icon$id.png"
    )

    /** Taps a game the way the lists do (IGameDetailModule.gotoDetail), then opens the screen it started. */
    private fun openDetail(gid: Long): GameDetailCompatActivity {
        val app = RuntimeEnvironment.getApplication()
        val tapped = TorteRioInfo().apply { this.gid = gid; packageName = "com.game$gid" }
        ModulesMgr.get(IGameDetailModule::class.java).gotoDetail(app, tapped, ResIdBean.newInstance())
        val started = shadowOf(app).nextStartedActivity
        assertEquals(GameDetailCompatActivity::class.java.name, started.component?.className)
        return Robolectric.buildActivity(GameDetailCompatActivity::class.java, started).setup().get()
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aTappedGameShowsItsNameSizeAndDescription() {
        backend.detailGames += game(7, "Star Farm", "Grow stars on a farm.")
        backend.detailGames += game(8, "Sea Race", "Race boats at sea.")
        val screen = openDetail(8)
        val name = screen.findViewById<TextView>(R.id.tv_game_name)
        waitFor { name.text.isNotEmpty() }
        assertEquals("Sea Race", name.text.toString())
        assertEquals("Race boats at sea.", screen.findViewById<TextView>(R.id.tv_game_desc).text.toString())
        assertEquals("3.15 MB", screen.findViewById<TextView>(R.id.tv_apk_size).text.toString())
    }

    @Test
    fun anUnknownGameShowsTheNetworkErrorToast() {
        backend.detailGames += game(7, "Star Farm", "Grow stars on a farm.")
        openDetail(99)
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("网络链接故障，请检查下您的网络环境~", ShadowToast.getTextOfLatestToast())
    }
}
