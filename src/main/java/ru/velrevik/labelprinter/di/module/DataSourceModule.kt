/*
 * Provides the app's single Room database and its preferences source.
 */
package ru.velrevik.labelprinter.di.module

import android.arch.persistence.room.Room
import android.content.Context

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import ru.velrevik.labelprinter.data.datasource.PrefsDataSource
import ru.velrevik.labelprinter.data.datasource.StorageDataSource
import ru.velrevik.labelprinter.data.migrator.RoomMigrator

@Module
class DataSourceModule {

    /**
     * Opens the named database file with the 1-to-2 migration registered. Without it, Room would
     * refuse to open a version-1 file after the upgrade.
     */
    @Provides
    @Singleton
    fun provideDbDataSouce(context: Context): StorageDataSource =
        Room.databaseBuilder(context, StorageDataSource::class.java, "dodo-db")
            .addMigrations(RoomMigrator.MIGRATION_1_2)
            .build()

    @Provides
    @Singleton
    fun providePrefsDataSource(context: Context): PrefsDataSource = PrefsDataSource(context)

}
