package analytics.page.lifecycle.callback.hooks

import androidx.fragment.app.Fragment

/**
 * Page hooks that BaseKtFragment runs on every resume and pause. Add to the returned lists to
 * be told: on resume with the page name, on pause with the page parameters.
 */
object PageHooks {
    private val resumeCallbacks = ArrayList<(Fragment, String) -> Unit>()
    private val pauseCallbacks = ArrayList<(Fragment, Map<String, String>?) -> Unit>()

    fun resumeCallbacks(): MutableList<(Fragment, String) -> Unit> = resumeCallbacks

    fun pauseCallbacks(): MutableList<(Fragment, Map<String, String>?) -> Unit> = pauseCallbacks
}
