/*
 * Wires the printer driver to its settings storage, with one instance of each per component.
 */
package ru.velrevik.labelprinter.di.module

import android.content.Context

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import ru.velrevik.labelprinter.printer.Driver
import ru.velrevik.labelprinter.printer.PrintDriver
import ru.velrevik.labelprinter.printer.PrintSettingsStorage

@Module
class PrinterModule  {

    /**
     * Dagger passes in the storage from the provider below, so the driver shares that single
     * settings instance.
     */
    @Provides
    @Singleton
    fun providePrinter(context: Context, storage: PrintSettingsStorage): Driver = PrintDriver(context, storage)

    @Provides
    @Singleton
    fun providePrinterSettingStorage(context: Context): PrintSettingsStorage = PrintSettingsStorage(context)

}
