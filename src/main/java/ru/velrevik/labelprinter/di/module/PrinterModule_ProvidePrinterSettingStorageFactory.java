/*
 * Supplies the PrintSettingsStorage that the printer module builds from the Context. It is the
 * kind of value the Driver factory receives as its storage input, and each get() creates or
 * obtains it through the module again.
 */
package ru.velrevik.labelprinter.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.velrevik.labelprinter.printer.PrintSettingsStorage;

public final class PrinterModule_ProvidePrinterSettingStorageFactory
    implements Factory<PrintSettingsStorage> {
  private final PrinterModule module;

  private final Provider<Context> contextProvider;

  public PrinterModule_ProvidePrinterSettingStorageFactory(
      PrinterModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PrintSettingsStorage get() {
    // A null from the module is turned into a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.providePrinterSettingStorage(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PrintSettingsStorage> create(
      PrinterModule module, Provider<Context> contextProvider) {
    return new PrinterModule_ProvidePrinterSettingStorageFactory(module, contextProvider);
  }
}
