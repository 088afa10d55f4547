package share.popup.ui.host

/**
 * A page that holds a share popup, which a web page on it can open (MetaX showSharePopup).
 */
interface SharePopupHostActivity {

    fun showPopup(show: Boolean)
}
