package app.state

import app.abtest.AbRepository

/**
 * The state of the main process's config request: 0 not yet, 1 the current config updated, 2 the
 * config saved only, 3 failed.
 */
object StateChecker {

    fun getState(repository: AbRepository): Int = repository.getMainProcessState()
}
