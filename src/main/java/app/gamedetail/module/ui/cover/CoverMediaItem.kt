/*
 * Holds a cover media URL with enabled, muted and looping flags.
 */
package app.gamedetail.module.ui.cover

class CoverMediaItem(
    val enabled: Boolean,
    val url: String,
    val muted: Boolean = false,
    val loop: Boolean = false,
)
