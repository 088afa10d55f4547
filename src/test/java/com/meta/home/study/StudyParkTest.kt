/*
 * Serves two study apps from a local backend, calls the study module's goStudyModel from a started
 * main screen and checks that the call starts the study park. The companion starts the backend
 * once for the whole class and points the build config at it before any screen is built. The test
 * builds the park itself from the intent that was captured, and polls the main looper until the
 * grid shows both app names in order. It then checks that the guide fragment is attached, and
 * tears down the park before the main screen.
 */
package com.meta.home.study

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meta.backend.BackendServer
import com.meta.box.MainActivity
import com.meta.config.LibBuildConfig
import com.meta.home.R
import com.meta.home.study.guide.StudyGuidFragment
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.home.IStudyModule
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Study mode: IStudyModule.goStudyModel opens the study park, whose grid lists the backend's study
 * apps, and the first time the guide back to game mode shows over it.
 */
@RunWith(RobolectricTestRunner::class)
class StudyParkTest {

    companion object {
        private lateinit var backend: BackendServer

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = BackendServer.start()
            // Each app map differs only by n: for n = 1 it has csvId "s1", showSeq "1", gameId
            // "7101", displayName "学习应用1" and cdnUrl "cdn/study1.apk".
            backend.studyApps.addAll((1..2).map { n ->
                mapOf("csvId" to "s$n", "showSeq" to "$n", "gameId" to "${7100 + n}", "icon" to "", "des" to "",
                    "iconUrl" to "", "displayName" to "学习应用$n", "cdnUrl" to "cdn/study$n.apk")
            })
            // This must run before any screen is built, so that every request the screens make
            // reaches the local backend.
            LibBuildConfig.setBackend(backend.baseUrl())
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }

    /**
     * Polls for up to 10 s, idling the main looper and sleeping 20 ms each round so that
     * background threads can post their results. A last idle and an assert make the test fail if
     * the condition still fails after the deadline.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(condition())
    }

    @Test
    fun goStudyModelOpensTheParkWithTheStudyAppsAndTheGuide() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The start's deferred tasks (ActivityManager, which DialogManager asks for the top screen) run after the splash delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        ModulesMgr.get(IStudyModule::class.java).goStudyModel(main.get(), 0, 0, false)
        // Robolectric only records the started intent and does not launch it, so the park is built
        // from this intent below.
        val intent = shadowOf(main.get()).nextStartedActivity
        assertEquals(StudyParkActivity::class.java.name, intent.component?.className)

        val park = Robolectric.buildActivity(StudyParkActivity::class.java, intent).setup()
        val grid = park.get().findViewById<RecyclerView>(R.id.mRecyclerView)
        // Reads only the grid's attached child rows, so rows that are not laid out are not
        // counted; empty labels are dropped.
        fun names() = (0 until grid.childCount).mapNotNull { grid.getChildAt(it).findViewById<TextView>(R.id.tv)?.text?.toString() }
            .filter { it.isNotEmpty() }
        // List equality needs exactly these two names in this order, so an extra, missing or
        // reordered row keeps the loop polling until the deadline.
        idleUntil { names() == listOf("学习应用1", "学习应用2") }
        assertTrue(park.get().supportFragmentManager.fragments.any { it is StudyGuidFragment })

        park.pause().stop().destroy()
        main.pause().stop().destroy()
    }
}
