package app.emoticon.board.core.listener

/**
 * A tap in the emoticon panel: the tapped emoticon (an EmoticonBean), or the delete key with
 * isDelBtn true and no emoticon.
 */
interface EmoticonClickListener {
    fun onEmoticonClick(emoticon: Any?, actionType: Int, isDelBtn: Boolean)
}
