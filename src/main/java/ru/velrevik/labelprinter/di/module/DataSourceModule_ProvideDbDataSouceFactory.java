/*
 * Supplies the StorageDataSource that the data-source module builds from the Context. Each get()
 * asks the Context provider and the module again, and no instance is held between calls.
 */
package ru.velrevik.labelprinter.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.velrevik.labelprinter.data.datasource.StorageDataSource;

public final class DataSourceModule_ProvideDbDataSouceFactory
    implements Factory<StorageDataSource> {
  private final DataSourceModule module;

  private final Provider<Context> contextProvider;

  public DataSourceModule_ProvideDbDataSouceFactory(
      DataSourceModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public StorageDataSource get() {
    // The module's result is null-checked, and a NullPointerException with the message below is
    // thrown instead of handing out null.
    return Preconditions.checkNotNull(
        module.provideDbDataSouce(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StorageDataSource> create(
      DataSourceModule module, Provider<Context> contextProvider) {
    return new DataSourceModule_ProvideDbDataSouceFactory(module, contextProvider);
  }
}
