/*
 * Supplies the repository that the repository module builds from three data sources: storage,
 * preferences and network. On each get(), the factory pulls one instance from each data-source
 * provider and hands all three to the module in that order. It keeps no repository itself, so
 * sharing one across callers depends on the providers it is given.
 */
package ru.velrevik.labelprinter.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.velrevik.labelprinter.data.DodoRepository;
import ru.velrevik.labelprinter.data.datasource.NetworkDataSource;
import ru.velrevik.labelprinter.data.datasource.PrefsDataSource;
import ru.velrevik.labelprinter.data.datasource.StorageDataSource;

public final class RepositoryModule_ProvideRepositoryFactory
    implements Factory<DodoRepository> {
  private final RepositoryModule module;

  /**
   * Gives the StorageDataSource, the first argument to the module.
   */
  private final Provider<StorageDataSource> storageDataSourceProvider;

  /**
   * Gives the PrefsDataSource, the second argument.
   */
  private final Provider<PrefsDataSource> prefsDataSourceProvider;

  /**
   * Gives the NetworkDataSource, the third argument.
   */
  private final Provider<NetworkDataSource> networkDataSourceProvider;

  public RepositoryModule_ProvideRepositoryFactory(
      RepositoryModule module,
      Provider<StorageDataSource> storageDataSourceProvider,
      Provider<PrefsDataSource> prefsDataSourceProvider,
      Provider<NetworkDataSource> networkDataSourceProvider) {
    this.module = module;
    this.storageDataSourceProvider = storageDataSourceProvider;
    this.prefsDataSourceProvider = prefsDataSourceProvider;
    this.networkDataSourceProvider = networkDataSourceProvider;
  }

  @Override
  public DodoRepository get() {
    // The three providers are asked in argument order (storage, then prefs, then network) before
    // the module runs, so a failure in an earlier provider stops the later ones from being called.
    // A null repository throws a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideRepository(
            storageDataSourceProvider.get(),
            prefsDataSourceProvider.get(),
            networkDataSourceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Wraps the module and the three providers; no data source is created until get().
   */
  public static Factory<DodoRepository> create(
      RepositoryModule module,
      Provider<StorageDataSource> storageDataSourceProvider,
      Provider<PrefsDataSource> prefsDataSourceProvider,
      Provider<NetworkDataSource> networkDataSourceProvider) {
    return new RepositoryModule_ProvideRepositoryFactory(
        module, storageDataSourceProvider, prefsDataSourceProvider, networkDataSourceProvider);
  }
}
