/*
 * Pairs a record video entity with a mutable selection flag for lists.
 */
package app.myrecord

import com.meta.common.room.bean.RecordVideoEntity

data class SelectableRecord(val recordEntity: RecordVideoEntity, var isSelect: Boolean) {
    override fun toString(): String {
        return "MyRecordData(recordEntity=$recordEntity, isSelect=$isSelect)"
    }
}
