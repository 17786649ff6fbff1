/*
 * Supplies the PrefsDataSource that the data-source module builds from the Context. Nothing is
 * cached: every get() fetches the Context and calls the module anew.
 */
package ru.velrevik.labelprinter.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.velrevik.labelprinter.data.datasource.PrefsDataSource;

public final class DataSourceModule_ProvidePrefsDataSourceFactory
    implements Factory<PrefsDataSource> {
  private final DataSourceModule module;

  private final Provider<Context> contextProvider;

  public DataSourceModule_ProvidePrefsDataSourceFactory(
      DataSourceModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PrefsDataSource get() {
    // Guards against a null from the module by throwing a NullPointerException with the message
    // below.
    return Preconditions.checkNotNull(
        module.providePrefsDataSource(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PrefsDataSource> create(
      DataSourceModule module, Provider<Context> contextProvider) {
    return new DataSourceModule_ProvidePrefsDataSourceFactory(module, contextProvider);
  }
}
