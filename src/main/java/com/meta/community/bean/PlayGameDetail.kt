/*
 * Wraps one nullable PlayGameInfo as a single entry of a play-game list.
 */
package com.meta.community.bean

data class PlayGameDetail(
    val detail: PlayGameInfo?
) {

}
