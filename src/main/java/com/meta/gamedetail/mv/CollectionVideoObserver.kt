/*
 * Sends one analytics event recording whether the game has a video and a favorite, with the player
 * helper's current game id.
 */
package com.meta.gamedetail.mv

import androidx.lifecycle.Observer
import com.meta.analytics.Analytics
import com.meta.gamedetail.bean.GameCollectionAndVideo
import com.meta.gamedetail.helper.GameDetailPlayerHelper
import app.gamedetail.GameDetailEvents

object CollectionVideoObserver : Observer<GameCollectionAndVideo> {
	override fun onChanged(video: GameCollectionAndVideo) {
		// Only a count of exactly 2 gets through, so updates with any other count send nothing.
		if (video.count != 2) return
		Analytics.kind(GameDetailEvents.instance.enterAppDetailWithVideoFavorite)
			.put("video", video.hasVideo)
			.put("favorite", video.hasCollection)
			.put("gameId", GameDetailPlayerHelper.gameId)
			.send()
	}
}
