/*
 * A static entry point routes a game activity's lifecycle string through Imp into
 * NPSUtil.updateLastGame.
 */
package com.meta.nps.ipc

import com.meta.nps.NPSUtil

object HostNPSImpl {

  @JvmStatic
  fun onGameActivityLifeChange(newLife: String) {
    Imp.onGameActivityLifeChange(newLife)
  }

  object Imp : IHostNPS {

    override fun onGameActivityLifeChange(newLife: String) {
      NPSUtil.updateLastGame(newLife)
    }
  }
}
