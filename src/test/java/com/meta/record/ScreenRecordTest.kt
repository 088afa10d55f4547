package com.meta.record

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import com.meta.backend.BackendServer
import com.meta.config.LibBuildConfig
import com.meta.record.service.PermissionActivity
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.record.IRecordModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** IRecordModule.startRecord: PermissionActivity asks for storage and audio, then for the capture consent. */
@RunWith(RobolectricTestRunner::class)
class ScreenRecordTest {

    private val backend = BackendServer.start().also { LibBuildConfig.setBackend(it.baseUrl()) }
    private var controller: ActivityController<PermissionActivity>? = null

    @After
    fun stop() {
        controller?.pause()?.stop()?.destroy()
        backend.stop()
    }

    @Test
    fun aDeclinedCaptureConsentSaysSo() {
        val app = RuntimeEnvironment.getApplication()
        ModulesMgr.get(IRecordModule::class.java).startRecord(app, "game", app.packageName)
        controller = Robolectric.buildActivity(PermissionActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val activity = controller!!.get()
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(
            listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO),
            asked.requestedPermissions.toList()
        )
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(3) { PackageManager.PERMISSION_GRANTED })
        // With the permissions, the system's capture consent comes; the user declines it.
        val consent = shadowOf(activity).nextStartedActivityForResult
        assertEquals(101, consent.requestCode)
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("没有录屏或录音权限，无法录屏", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }
}
