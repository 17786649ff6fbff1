/*
 * Supplies a DateTimeFormatter by asking the app module to build one from a language provider that
 * is fetched at the same moment. Each get() repeats both steps, and the factory holds no instance
 * between calls.
 */
package ru.velrevik.labelprinter.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.velrevik.labelprinter.data.formatter.DateTimeFormatter;
import ru.velrevik.labelprinter.di.provider.LanguageProvider;

public final class AppModule_ProvideDateTimeFormatterFactory
    implements Factory<DateTimeFormatter> {
  private final AppModule module;

  private final Provider<LanguageProvider> languageProvider;

  public AppModule_ProvideDateTimeFormatterFactory(
      AppModule module, Provider<LanguageProvider> languageProvider) {
    this.module = module;
    this.languageProvider = languageProvider;
  }

  @Override
  public DateTimeFormatter get() {
    // The language provider is resolved first and then passed to the module. A null result throws
    // a NullPointerException with the message below, so it never reaches the caller.
    return Preconditions.checkNotNull(
        module.provideDateTimeFormatter(languageProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that wraps the module and provider without calling either one yet.
   */
  public static Factory<DateTimeFormatter> create(
      AppModule module, Provider<LanguageProvider> languageProvider) {
    return new AppModule_ProvideDateTimeFormatterFactory(module, languageProvider);
  }
}
