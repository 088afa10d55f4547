package app.gamedetail.module.ui.cover

/**
 * A video among a game's covers, as CoverVideoAdapter shows it: its cover picture and whether the
 * video is landscape (wide).
 */
class CoverVideoItem(private val wide: Boolean, private val coverUrl: String) {
    fun isWide(): Boolean = wide
    fun getCoverUrl(): String = coverUrl
}
