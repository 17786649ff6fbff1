/*
 * Supplies a URLProvider that the app module builds from the current Context. The Context and the
 * module call are both taken fresh on each get(), so this class stores only its two inputs.
 */
package ru.velrevik.labelprinter.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.velrevik.labelprinter.di.provider.URLProvider;

public final class AppModule_ProvideURLProviderFactory implements Factory<URLProvider> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideURLProviderFactory(
      AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public URLProvider get() {
    // Null is rejected here with a NullPointerException carrying the message below, so dependents
    // can rely on a non-null value.
    return Preconditions.checkNotNull(
        module.provideURLProvider(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<URLProvider> create(
      AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideURLProviderFactory(module, contextProvider);
  }
}
