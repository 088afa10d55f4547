package com.meta.box.initialize

import android.os.Looper
import com.meta.arouter.ARouterInit
import com.meta.box.MainActivity
import com.meta.common.utils.ActivityManager
import com.meta.p4n.delegate.ValueGet
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The start through the generated registry: @Environment, @ValueDelegate and @Initialize members. */
@RunWith(RobolectricTestRunner::class)
class StartRegistryTest {

    @Test
    fun environmentAndValueDelegatesReachTheirMembers() {
        // MY_APPLICATION comes from EnvironmentConfig into ARouterInit's field.
        assertSame(RuntimeEnvironment.getApplication(), ARouterInit.application)
        // ARouterInit read isVersionChanged (true on a first start) and then recorded this version.
        assertEquals(false, ValueGet.invoke<Boolean>("isVersionChanged"))
    }

    @Test
    fun lowPriorityTasksWaitForTheSplashDelay() {
        // ActivityManager.initHost (priority 1000, host process) registers the activity callbacks.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertNull(ActivityManager.getMainActivity())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertSame(activity, ActivityManager.getMainActivity())
    }
}
