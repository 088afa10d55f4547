/*
 * Drives the onboarding questionnaire through three starts of the main screen against a local
 * backend that serves two pages. Each start resets two in-memory flags by reflection to stand for
 * a new process, while stored preferences carry the first-open and answered state from one start
 * to the next. The questionnaire helper finds the dialog by its pager view, answer taps an option
 * found by its text and then the next button, and submits reads the analytics events the backend
 * recorded. The backend belongs to the test instance and is stopped in @After, after the last main
 * screen.
 */
package com.meta.investigation

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.home.analytics.AppPrefs
import com.meta.backend.BackendServer
import com.meta.box.MainActivity
import com.meta.config.LibBuildConfig
import com.meta.home.recommend.InvestigationUtils
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The onboarding questionnaire (InvestigationUtilV2 through DialogManager's INVESTIGATION_V2) on a new user's main screen. */
@RunWith(RobolectricTestRunner::class)
class QuestionnaireTest {

    /**
     * The initializer runs once per test instance, so each test gets its own server, set as the
     * backend before anything is built.
     */
    private val backend = BackendServer.start().also { LibBuildConfig.setBackend(it.baseUrl()) }
    /**
     * Holds the latest main screen so that start and stop can tear it down; it stays null until
     * the first start.
     */
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun stop() {
        controller?.pause()?.stop()?.destroy()
        backend.stop()
    }

    /**
     * Unlike the helpers in the other tests, this one does not assert, so callers check the result
     * themselves after it returns.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Builds one page map. For id 2 with options 跑酷, 棋牌 and 射击, the title is "第2页" and optionParam
     * is ["p_跑酷", "p_棋牌", "p_射击"].
     */
    private fun page(id: Int, question: String, options: List<String>) = mapOf(
        "id" to id, "title" to "第${id}页", "desc" to "", "buttonDesc" to "下一步",
        "type" to listOf(mapOf("id" to id, "optionTitle" to question, "optionDesc" to options,
            "optionParam" to options.map { "p_$it" }, "unselectDesc" to "请选择", "unselectToast" to "请先选择")))

    /** A start in a new process: the in-process "shown once" flags are gone, the stored ones stay. */
    private fun start(): MainActivity {
        controller?.pause()?.stop()?.destroy()
        // getDeclaredField throws NoSuchFieldException if these private field names no longer
        // match the objects' fields.
        InvestigationUtils::class.java.getDeclaredField("hasShown").apply { isAccessible = true }.set(InvestigationUtils, false)
        InvestigationUtilV2::class.java.getDeclaredField("isRequested").apply { isAccessible = true }.set(InvestigationUtilV2, false)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Runs the tasks that setup posted to the main looper before the caller looks for the
        // dialog.
        shadowOf(Looper.getMainLooper()).idle()
        return controller!!.get()
    }

    /**
     * Picks the newest dialog whose view holds the pager. It returns null if there is no such
     * dialog or its view has not been created yet.
     */
    private fun questionnaire(activity: MainActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().lastOrNull { it.view?.findViewById<View>(R.id.vp) != null }

    /**
     * A depth-first search that returns the first TextView whose text equals the given string
     * exactly, or null if there is none.
     */
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    /** Picks [option] on the page on show and taps its 下一步. */
    private fun answer(dialog: DialogFragment, option: String) {
        var page: InvestigationFragment? = null
        waitFor {
            // The page is read again on every poll, because a different page fragment is resumed
            // after each tap on 下一步.
            page = dialog.childFragmentManager.fragments.filterIsInstance<InvestigationFragment>().firstOrNull { it.isResumed }
            page?.view?.withText(option) != null
        }
        // The !! fails here if waitFor timed out before the option appeared.
        page!!.requireView().withText(option)!!.performClick()
        page!!.requireView().findViewById<View>(R.id.tv_next).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The list is copied while holding the lock on analyticsEvents, because the backend's threads
     * append to it.
     */
    private fun submits() = synchronized(backend.analyticsEvents) { backend.analyticsEvents.toList() }
        .map { it.asJsonObject }.filter { it["kind"].asString == "event_investigation_v2_submit" }

    @Test
    fun aNewUserAnswersTheQuestionnaireOnce() {
        AppPrefs.setProtocolAgreed()
        backend.questionnairePages += listOf(page(1, "你的性别", listOf("男", "女")), page(2, "你爱玩", listOf("跑酷", "棋牌", "射击")))
        // Advances the main looper's clock by 5 s before the first start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // The very first start only marks the first open.
        assertNull(questionnaire(start()))

        val activity = start()
        var dialog: DialogFragment? = null
        // Waits for the dialog and also for its first page fragment to be added.
        waitFor { dialog = questionnaire(activity); dialog?.childFragmentManager?.fragments?.isNotEmpty() == true }
        answer(dialog!!, "女")
        answer(dialog!!, "棋牌")
        waitFor { submits().isNotEmpty() }
        // Both picks are the second option on their page, and the submitted investigation_aid is
        // expected as ["2","2"].
        assertEquals("[\"2\",\"2\"]", submits()[0]["investigation_aid"].asString)
        // After the submit, waits for the dialog to be removed.
        waitFor { questionnaire(activity) == null }
        assertNull(questionnaire(activity))

        // Answered: the next start shows it no more.
        val next = start()
        // Gives background work half a second to post a dialog before the check.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(questionnaire(next))
    }
}
