/*
 * Upgrades schema 10 to 11 by adding the non-null integer column isStudyModel to
 * table_meta_app_info, with existing rows given 0.
 */
package com.meta.common.room

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * room数据库 10 -> 11 版本更新的表字段变化
 */
object MetaDatabase_Migration_10_11 : Migration(10, 11) {

    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE `table_meta_app_info` ADD `isStudyModel` INTEGER NOT NULL DEFAULT 0")
    }
}
