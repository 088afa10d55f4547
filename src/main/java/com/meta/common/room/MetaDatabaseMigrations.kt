/** The schema changes of these migration steps are not known here; a fresh install never runs them. */
package com.meta.common.room

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Each object here is a Room Migration from its first constructor number to its second. Room
 * chains consecutive steps, so a database at version 5 opened at version 9 runs 5_6, 6_7, 7_8 and
 * 8_9, in that order.
 */
object MetaDatabase_Migration_1_2 : Migration(1, 2) {
    /**
     * The empty body runs no SQL. After the steps, Room checks the resulting tables against the
     * entities before it opens the database.
     */
    override fun migrate(database: SupportSQLiteDatabase) {
    }
}

object MetaDatabase_Migration_2_3 : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
    }
}

object MetaDatabase_Migration_3_4 : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
    }
}

object MetaDatabase_Migration_4_5 : Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
    }
}

object MetaDatabase_Migration_5_6 : Migration(5, 6) {
    override fun migrate(database: SupportSQLiteDatabase) {
    }
}

object MetaDatabase_Migration_6_7 : Migration(6, 7) {
    override fun migrate(database: SupportSQLiteDatabase) {
    }
}

object MetaDatabase_Migration_7_8 : Migration(7, 8) {
    override fun migrate(database: SupportSQLiteDatabase) {
    }
}

object MetaDatabase_Migration_8_9 : Migration(8, 9) {
    override fun migrate(database: SupportSQLiteDatabase) {
    }
}

object MetaDatabase_Migration_9_10 : Migration(9, 10) {
    override fun migrate(database: SupportSQLiteDatabase) {
    }
}

object MetaDatabase_Migration_11_12 : Migration(11, 12) {
    override fun migrate(database: SupportSQLiteDatabase) {
    }
}

object MetaDatabase_Migration_12_13 : Migration(12, 13) {
    override fun migrate(database: SupportSQLiteDatabase) {
    }
}

object MetaDatabase_Migration_13_14 : Migration(13, 14) {
    override fun migrate(database: SupportSQLiteDatabase) {
    }
}

/**
 * Room applies a step only when the database is at that step's start version, here 14.
 */
object MetaDatabase_Migration_14_15 : Migration(14, 15) {
    override fun migrate(database: SupportSQLiteDatabase) {
    }
}
