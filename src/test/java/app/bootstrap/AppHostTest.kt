/*
 * Checks AppHost under Robolectric. After init, the app's process resolves to ProcessType.H, and
 * BaseHandler.runOnProcess runs blocks only for H and A. reportError throws only when init was
 * given true.
 */
package app.bootstrap

import com.meta.p4n.tags.enums.initialize.ProcessType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppHostTest {

    @Test
    fun initDetectsTheHostProcessAndRunsOnlyItsTasks() {
        val context = RuntimeEnvironment.getApplication()
        AppHost.init(context, false) { null }

        assertEquals(ProcessType.H, AppHost.resolveProcessType())

        val ran = ArrayList<ProcessType>()
        val handler = BaseHandler()
        for (type in listOf(ProcessType.H, ProcessType.X, ProcessType.P, ProcessType.A)) {
            handler.runOnProcess(type) { ran.add(type) }
        }
        assertEquals(listOf(ProcessType.H, ProcessType.A), ran)
    }

    @Test
    fun handleErrorRethrowsOnlyInDebugMode() {
        val context = RuntimeEnvironment.getApplication()
        AppHost.init(context, false) { null }
        // With false passed to init, this call must return without throwing, or the test fails
        // here.
        BaseHandler().reportError("printed, not thrown")

        // Calling init again switches the mode that later BaseHandler calls see.
        AppHost.init(context, true) { null }
        val thrown = runCatching { BaseHandler().reportError("boom") }.exceptionOrNull()
        assertTrue(thrown is RuntimeException && thrown.message == "boom")
    }
}
