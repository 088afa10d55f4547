package app.activity.lifecycle.state

/**
 * Process-wide running flag that GameSeviceManager clears on activity resume and pause and sets
 * again when it fires its callbacks.
 */
class ActivityState private constructor() {
    @Volatile
    private var running = false

    fun setRunning(running: Boolean) {
        this.running = running
    }

    fun isRunning(): Boolean = running

    companion object {
        val state = ActivityState()
    }
}
