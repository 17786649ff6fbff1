/*
 * Supplies a printer Driver that the printer module builds from a Context and a
 * PrintSettingsStorage. Each get() pulls both inputs from their providers and passes them to the
 * module, so the settings storage in use is whatever that provider yields at call time.
 */
package ru.velrevik.labelprinter.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.velrevik.labelprinter.printer.Driver;
import ru.velrevik.labelprinter.printer.PrintSettingsStorage;

public final class PrinterModule_ProvidePrinterFactory implements Factory<Driver> {
  private final PrinterModule module;

  private final Provider<Context> contextProvider;

  private final Provider<PrintSettingsStorage> storageProvider;

  public PrinterModule_ProvidePrinterFactory(
      PrinterModule module,
      Provider<Context> contextProvider,
      Provider<PrintSettingsStorage> storageProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public Driver get() {
    // Java evaluates the arguments left to right, so the Context is fetched before the settings
    // storage. A null Driver from the module throws a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.providePrinter(contextProvider.get(), storageProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only stores the three arguments; no provider or module method runs until get().
   */
  public static Factory<Driver> create(
      PrinterModule module,
      Provider<Context> contextProvider,
      Provider<PrintSettingsStorage> storageProvider) {
    return new PrinterModule_ProvidePrinterFactory(module, contextProvider, storageProvider);
  }
}
