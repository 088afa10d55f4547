package app.base.module.widget.scroll

/**
 * A view that can tell whether it is being scrolled sideways, so that a vertical scroller around it
 * leaves the gesture to it meanwhile.
 */
interface HorScrollable {
    fun isHorScrolling(): Boolean
}
