/*
 * Supplies the app's resources object by passing the Context from its provider to the app module.
 * Every get() repeats that lookup and call, and no result is cached here.
 */
package ru.velrevik.labelprinter.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.velrevik.labelprinter.di.provider.DodoResources;

public final class AppModule_ProvideResFactory implements Factory<DodoResources> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideResFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DodoResources get() {
    // A null from the module becomes a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideRes(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DodoResources> create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideResFactory(module, contextProvider);
  }
}
