/*
 * Editor block embedding a game card. Every field except desc may be null, and its type string is
 * always game.
 */
package com.meta.publishpost.bean

import editor.rich.core.model.EditorBlock

data class GameVm(
        val gameId: String?,
        val appName: String?,
        val size: String?,
        val popularity: String?,
        val iconUrl: String?,
        val desc: String
): EditorBlock {
    override val type: String
        get() {
            return "game"
        }
}
