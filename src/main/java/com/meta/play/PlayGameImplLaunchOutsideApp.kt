/*
 * Looks up the stored record for one package and, if present, marks it played, stamps the current
 * time and the study-mode flag, then writes it back.
 */
package com.meta.play

import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.home.IStudyModule

class PlayGameImplLaunchOutsideApp(private val pkgName: String) {

    suspend fun run() {
        pkgName.let {
            // A null result means no record matches the package, which leaves run with nothing to
            // do.
            val torteRioInfo = com.meta.common.room.MetaDBHelper.getTorteRioInfoDao().getTorteRioInfoByPkg(it)
            // 游戏信息存在时，标记为已玩过并更新记录
            if (torteRioInfo != null) {
                val dao = com.meta.common.room.MetaDBHelper.getTorteRioInfoDao()
                torteRioInfo.apply {
                    myPlayed = true
                    updateTimestamp = System.currentTimeMillis()
                    studyModel = ModulesMgr.get(IStudyModule::class.java).isStudyModel
                }
                dao.updateItem(torteRioInfo)
            }
        }
    }
}
