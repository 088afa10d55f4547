/*
 * Drives the record module's start flow under Robolectric and checks what each answer to it leads
 * to. The startRecord helper calls IRecordModule.startRecord, builds the PermissionActivity it
 * launched, grants the three runtime permissions it asked for, and feeds the capture-consent
 * answer back for request 101. The three tests build on that helper: a declined consent toasts and
 * finishes the screen, a device with no 720p camcorder profile is not left recording, and a device
 * with one records, pauses, resumes, stops and saves whole or trimmed. The backend, the activity
 * controller and the module are released in stop after each test.
 */
package com.meta.record

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import android.hardware.display.DisplayManager
import android.media.CamcorderProfile
import android.media.MediaMetadataRetriever
import android.os.Looper
import com.meta.analytics.libra.ToggleControl
import com.meta.backend.BackendServer
import com.meta.common.utils.VideoCompressFileUtil
import com.meta.config.LibBuildConfig
import com.meta.record.life.ScreenRecordDelegate
import com.meta.record.service.PermissionActivity
import com.meta.record.service.ScreenRecordHelper
import com.meta.record.service.ScreenRecordManger
import com.meta.record.util.RecordScreenFileUtil
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.record.IRecordModule
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowCamcorderProfile
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast

/** IRecordModule.startRecord: PermissionActivity asks for storage and audio, then for the capture consent. */
@RunWith(RobolectricTestRunner::class)
class ScreenRecordTest {

    /**
     * The backend starts and its URL goes into the build config while the test instance is built,
     * ahead of the fields below and any test body.
     */
    private val backend = BackendServer.start().also { LibBuildConfig.setBackend(it.baseUrl()) }
    private val app = RuntimeEnvironment.getApplication()
    private val module = ModulesMgr.get(IRecordModule::class.java)
    /**
     * Stays null until startRecord builds the screen, which the safe calls in stop allow for.
     */
    private var controller: ActivityController<PermissionActivity>? = null

    @After
    fun stop() {
        // The screen is walked back down its lifecycle in order: paused, then stopped, then
        // destroyed.
        controller?.pause()?.stop()?.destroy()
        // Called after every test, whether or not a recording is still running.
        module.finishRecord()
        backend.stop()
    }

    /** A game starts recording; the user grants the permissions and answers the capture consent. */
    private fun startRecord(consent: Int): PermissionActivity {
        // Robolectric records the started intent instead of launching it; nextStartedActivity
        // hands that intent to buildActivity, so the screen gets the same extras the module put
        // in.
        module.startRecord(app, "game", app.packageName)
        controller = Robolectric.buildActivity(PermissionActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val activity = controller!!.get()
        // The assertion pins both the three permissions and their order, and the grant array below
        // matches them index by index.
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(
            listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO),
            asked.requestedPermissions.toList()
        )
        // The same request code with an all-granted array of length 3 acts as the user accepting
        // every dialog.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(3) { PackageManager.PERMISSION_GRANTED })
        // After the grants the activity must have started the consent screen for a result;
        // receiveResult answers it with the given code and an empty Intent.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(101, request.requestCode)
        shadowOf(activity).receiveResult(request.intent, consent, Intent())
        // A second of main-looper time lets the work posted after the result run before the test
        // reads toasts or the running state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return activity
    }

    @Test
    fun aDeclinedCaptureConsentSaysSo() {
        val activity = startRecord(Activity.RESULT_CANCELED)
        assertEquals("没有录屏或录音权限，无法录屏", ShadowToast.getTextOfLatestToast())
        // Finishing shows the screen closes itself after the refusal.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aPhoneWithNo720pCamcorderProfileDoesNotRecord() {
        // The start registers the receiver of a game's consent when the recording float ball is on.
        ToggleControl.setIsLocalConfig(true)
        ToggleControl.setLocalConfig("control_use_record_float_ball", "true")
        // Runs after the toggle is set, since the comment above ties the receiver registration to
        // the float ball being on at start.
        ScreenRecordDelegate.onApplicationCreated(app)
        module.initMetric(app)
        startRecord(Activity.RESULT_OK)
        // This test adds no camera info or camcorder profile, so even with the consent granted the
        // module must not report a running recording.
        assertFalse(module.isRecordRunning(app))
    }

    /** The file the device's recorder writes (Robolectric's writes none). */
    private fun recorded(text: String): File {
        // get(null) reads screenRecordManger as a static field, with access forced open first.
        val manager = ScreenRecordHelper::class.java.getDeclaredField("screenRecordManger").apply { isAccessible = true }
        // Writes the text at the manager's current videoPath, so each call gives the file of the
        // latest start.
        return File((manager.get(null) as ScreenRecordManger).videoPath).apply { writeText(text) }
    }

    @Test
    fun aRecordingRunsThroughPauseAndStopAndIsKeptWholeOrTrimmed() {
        // The next start with the recording float ball on deletes recordings over 12 h old and listens for consents.
        val dir = File(ScreenRecordManger.saveDirectory!!).apply { mkdirs() }
        val now = System.currentTimeMillis()
        // Names are epoch milliseconds: 13 × 3,600,000 ms lies past the 12 h limit and 1 h does
        // not, so only old should go.
        val old = File(dir, "${now - 13 * 3_600_000}.mp4").apply { writeText("old") }
        val recent = File(dir, "${now - 3_600_000}.mp4").apply { writeText("recent") }
        ToggleControl.setIsLocalConfig(true)
        ToggleControl.setLocalConfig("control_use_record_float_ball", "true")
        RecordScreenFileUtil.init()
        ScreenRecordDelegate.onApplicationCreated(app)
        assertFalse(old.exists())
        assertTrue(recent.exists())

        // The phone's back camera has a 720p profile, which the recorder takes its rates from.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        // Camera 0 is registered as back-facing and given the 1280×720 profile under the same id.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_720P,
            ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_720P, 2, 2, 12_000_000, 30, 1280, 720, 3, 128_000, 48_000, 2))
        module.initMetric(app)
        startRecord(Activity.RESULT_OK)
        assertTrue(module.isRecordRunning(app))
        // A display named MainScreen in the display manager shows the capture was set up.
        assertTrue(app.getSystemService(DisplayManager::class.java).displays.any { it.name == "MainScreen" })
        module.pauseRecorder()
        module.resumeRecorder()
        // Pause and resume are only checked for not throwing; the running state is checked after
        // stop.
        module.stopRecord()
        assertFalse(module.isRecordRunning(app))
        // Robolectric's recorder writes nothing, so the video is created here before it is saved.
        val whole = recorded("whole")
        var kept: File? = null
        // true keeps the whole recording; the callback has run by the next line, so kept is read
        // without waiting.
        module.saveScreenRecord(true, app) { kept = it }
        // The saved file lands in saveRecordDirectory under the recorded name, with its content
        // intact.
        assertEquals(File(ScreenRecordManger.saveRecordDirectory, whole.name), kept)
        assertEquals("whole", kept!!.readText())

        // A second recording with the same consent, 45 s long, is trimmed to its last 30 s by the editor plugin.
        module.startRecord(app, "game", app.packageName)
        assertTrue(module.isRecordRunning(app))
        module.stopRecord()
        val long = recorded("long")
        // The duration registered for this path is 45,000 ms.
        ShadowMediaMetadataRetriever.addMetadata(long.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "45000")
        // A file at the edit plugin's decode path lets the trim step find the plugin.
        File(VideoCompressFileUtil.getVideoEditDecodePath()).writeText("plugin")
        var trimmed: File? = null
        // false asks for a trim, whose callback comes later, hence the poll below of 20 ms sleeps
        // for up to 10 s.
        module.saveScreenRecord(false, app) { trimmed = it }
        val deadline = System.currentTimeMillis() + 10_000
        while (trimmed == null && System.currentTimeMillis() < deadline) Thread.sleep(20)
        // 45,000 ms minus the 30,000 ms kept gives a start of 15,000, so the name gets
        // _15000_45000 before .mp4.
        assertEquals(File(ScreenRecordManger.saveRecordDirectory, long.name.replace(".mp4", "_15000_45000.mp4")), trimmed)
        // The untrimmed source is gone once the trim is saved.
        assertFalse(long.exists())
    }
}
