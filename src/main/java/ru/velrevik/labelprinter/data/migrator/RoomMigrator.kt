/*
 * Holds the Room schema migration from version 1 to 2, which adds an open-lifetime column to two
 * tables.
 */
package ru.velrevik.labelprinter.data.migrator

import android.arch.persistence.db.SupportSQLiteDatabase
import android.arch.persistence.room.migration.Migration

object RoomMigrator {

    val MIGRATION_1_2 = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // SQLite needs a default when a NOT NULL column is added, so existing rows get 0.
            database.execSQL("ALTER TABLE ingredientEntity ADD COLUMN lifetimeOpen INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE ingredientInProcessEntity ADD COLUMN i_lifetimeOpen INTEGER NOT NULL DEFAULT 0")
        }
    }
}
