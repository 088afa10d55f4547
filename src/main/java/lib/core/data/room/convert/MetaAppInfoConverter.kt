package lib.core.data.room.convert

import com.meta.common.room.bean.TorteRioInfoEntity
import com.meta.pojos.TorteRioInfo

/**
 * The inverse of TorteRioInfoConverter: a row of table_meta_app_info back as a TorteRioInfo.
 */
object MetaAppInfoConverter {

    fun convert(entity: TorteRioInfoEntity): TorteRioInfo = TorteRioInfo().also {
        it.gid = entity.gid
        it.packageName = entity.packageName
        it.name = entity.displayName ?: entity.appName
        it.iconUrl = entity.iconUrl
        it.description = entity.description
        it.averageRating = entity.ratingDouble
        it.appDownCount = entity.appDownCount
        it.cdnUrl = entity.cdnUrl
        it.playTime = entity.totalPlayTime
        it.updateTime = entity.updateTimestamp
    }

    /** Each row in turn; null rows are skipped. */
    fun convert(entities: List<TorteRioInfoEntity?>): ArrayList<TorteRioInfo> = entities.filterNotNull().mapTo(ArrayList()) { convert(it) }
}
