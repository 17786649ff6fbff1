/*
 * Builds the one repository that combines the database, preferences and network sources.
 */
package ru.velrevik.labelprinter.di.module

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import ru.velrevik.labelprinter.data.DodoRepository
import ru.velrevik.labelprinter.data.datasource.NetworkDataSource
import ru.velrevik.labelprinter.data.datasource.PrefsDataSource
import ru.velrevik.labelprinter.data.datasource.StorageDataSource

@Module
class RepositoryModule {

    /**
     * The provider is scoped as a singleton, so every consumer of the repository gets the same
     * instance and the same data sources it was built with.
     */
    @Provides
    @Singleton
    fun provideRepository(
            storageDataSource: StorageDataSource,
            prefsDataSource: PrefsDataSource,
            networkDataSource: NetworkDataSource): DodoRepository =
            DodoRepository(storageDataSource, prefsDataSource, networkDataSource)
}
