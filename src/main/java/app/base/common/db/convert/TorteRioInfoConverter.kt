package app.base.common.db.convert

import com.meta.common.room.bean.TorteRioInfoEntity
import com.meta.pojos.TorteRioInfo

/**
 * Turns a game from the server into the row kept in table_meta_app_info. The flags (installed,
 * myPlayed, existApk) and downloadTime start false and 0; callers set them.
 */
object TorteRioInfoConverter {

    fun convert(info: TorteRioInfo): TorteRioInfoEntity {
        val name = info.name?.toString()
        return TorteRioInfoEntity(
            gid = info.gid,
            packageName = info.packageName,
            appName = name,
            displayName = name,
            iconUrl = info.iconUrl,
            description = info.description,
            ratingDouble = info.averageRating,
            appDownCount = info.appDownCount,
            cdnUrl = info.cdnUrl,
            totalPlayTime = info.playTime,
            updateTimestamp = info.updateTime
        )
    }
}
