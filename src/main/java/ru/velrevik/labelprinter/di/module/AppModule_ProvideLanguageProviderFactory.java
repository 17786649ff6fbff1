/*
 * Supplies a LanguageProvider that the app module builds from the current Context. Each get()
 * fetches the Context again and calls the module again, and nothing is kept between calls.
 */
package ru.velrevik.labelprinter.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.velrevik.labelprinter.di.provider.LanguageProvider;

public final class AppModule_ProvideLanguageProviderFactory
    implements Factory<LanguageProvider> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideLanguageProviderFactory(
      AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LanguageProvider get() {
    // If the module returns null, this throws a NullPointerException with the message below, so
    // callers never receive null.
    return Preconditions.checkNotNull(
        module.provideLanguageProvider(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LanguageProvider> create(
      AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideLanguageProviderFactory(module, contextProvider);
  }
}
