package torterio.core.community.widget.pull.listener

/**
 * Told by FlexibleLayout when a pull went far enough to refresh.
 */
interface OnRefreshListener {
    fun onRefreshing()
}
