/*
 * Drives the profile edit screen under Robolectric against a local BackendServer whose base URL is
 * written into LibBuildConfig as each test instance is built. Each test logs a user in, opens the
 * screen from the intent the login module starts, drives the views through pickAvatar and save,
 * and calls waitFor to pump the main looper until the expected text shows. The assertions read the
 * backend's recorded uploads and profileUpdates, whose indexes follow the order of the saves.
 * tearDown uses the controller that openProfile assigns, so every test has to open the screen.
 */
package com.meta.upload

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.meta.backend.BackendServer
import com.meta.box.login.R
import com.meta.box.login.information.UserInformationActivity
import com.meta.config.LibBuildConfig
import com.meta.pojos.MetaUserInfo
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.login.ILoginModule
import com.meta.xyx.utils.MetaUserUtil
import java.io.File
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** Edit profile (/login/information): a new nickname, a new avatar through the object storage, and a failed upload. */
@RunWith(RobolectricTestRunner::class)
class ProfileEditTest {

    /**
     * JUnit builds a new instance for each test, so each test gets a fresh server with empty
     * uploads and profileUpdates, and the URL is set before any screen makes a request.
     */
    private val backend = BackendServer.start().also { LibBuildConfig.setBackend(it.baseUrl()) }
    private lateinit var screen: ActivityController<UserInformationActivity>

    @Before
    fun logIn() {
        MetaUserUtil.saveCurrentUser(MetaUserInfo().apply { uuId = "profile-user"; userName = "老玩家"; userIcon = "old.png" })
    }

    @After
    fun tearDown() {
        // screen is lateinit and only openProfile assigns it, so a test that never opens the
        // screen would throw here.
        screen.pause().stop().destroy()
        MetaUserUtil.cleanCurrentUser()
        backend.stop()
    }

    /** Opens the profile screen the way the login module does (gotoUserInformation). */
    private fun openProfile(): UserInformationActivity {
        val app = RuntimeEnvironment.getApplication()
        ModulesMgr.get(ILoginModule::class.java).gotoUserInformation(app)
        // The login module's call only queues the intent on the application's shadow, so the
        // activity is built from that exact intent; setup then takes it through create, start and
        // resume.
        screen = Robolectric.buildActivity(UserInformationActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        return screen.get()
    }

    /** Taps the avatar and picks [image] in the image picker it opens. */
    private fun pickAvatar(activity: UserInformationActivity, image: File) {
        activity.findViewById<android.view.View>(R.id.iv_user_information_avatar).performClick()
        // The avatar click has to start an activity for result, and receiveResult needs that
        // intent to route the picked file back to the screen.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
    }

    private fun save(activity: UserInformationActivity, nickname: String) {
        activity.findViewById<EditText>(R.id.et_user_information_nickname).setText(nickname)
        activity.findViewById<TextView>(R.id.tv_user_information_save).performClick()
    }

    private fun waitFor(condition: () -> Boolean) {
        // Polls for up to 10 seconds because background work may still be running: each round runs
        // the queued main-looper tasks and sleeps 20 ms. The final assert fails if the condition
        // is still false.
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    @Test
    fun aNewNicknameAndAvatarReachTheBackendAndTheNewNameShows() {
        val activity = openProfile()
        val name = activity.findViewById<TextView>(R.id.tv_user_information_name)
        assertEquals("老玩家", name.text.toString())

        // The nickname alone keeps the icon.
        save(activity, "新名字")
        waitFor { name.text.toString() == "新名字" }
        // profileUpdates[0] is the first save, and keeping the icon means that request still
        // carries old.png.
        assertEquals(listOf("新名字", "old.png"), backend.profileUpdates[0].let { listOf(it["nickName"], it["userIcon"]) })

        // A picked avatar goes to the object storage first; the profile then names its URL.
        val image = File(activity.cacheDir, "me.png").apply { writeBytes(byteArrayOf(1, 2, 3, 4, 5)) }
        pickAvatar(activity, image)
        save(activity, "换头像")
        waitFor { name.text.toString() == "换头像" }
        // single() also proves that only one file was stored over both saves, so the nickname-only
        // save uploaded nothing.
        val (key, file) = backend.uploads.entries.single()
        assertTrue(key, key.startsWith("upload/image/profile-user/") && key.endsWith(".png"))
        assertArrayEquals(image.readBytes(), file)
        // The icon sent is USER_UPLOAD_FILE_URL followed by the stored key, the same key checked
        // above.
        assertEquals(listOf("换头像", LibBuildConfig.USER_UPLOAD_FILE_URL + key), backend.profileUpdates[1].let { listOf(it["nickName"], it["userIcon"]) })
        // The locally saved current user changes as well, not only the label on screen.
        assertEquals("换头像", MetaUserUtil.getCurrentUser()!!.userName)
    }

    @Test
    fun aFailedUploadShowsTheErrorAndKeepsTheProfile() {
        // Set before the screen opens, so the first upload attempt already fails.
        backend.ossDown = true
        val activity = openProfile()
        pickAvatar(activity, File(activity.cacheDir, "me.png").apply { writeBytes(byteArrayOf(9, 9)) })
        save(activity, "新名字")
        waitFor { ShadowToast.getTextOfLatestToast() == "头像上传失败，请重试" }
        assertEquals("老玩家", activity.findViewById<TextView>(R.id.tv_user_information_name).text.toString())
        // Neither an upload nor a profile update reached the backend, so the save stopped at the
        // failed upload.
        assertTrue(backend.uploads.isEmpty() && backend.profileUpdates.isEmpty())
    }
}
