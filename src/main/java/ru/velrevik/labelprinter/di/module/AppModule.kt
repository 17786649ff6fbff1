/*
 * Supplies application-level objects built from the Application passed to the constructor.
 */
package ru.velrevik.labelprinter.di.module

import android.app.Application
import android.content.Context

import dagger.Module
import dagger.Provides

import ru.velrevik.labelprinter.data.formatter.DateTimeFormatter
import ru.velrevik.labelprinter.di.provider.DodoResources
import ru.velrevik.labelprinter.di.provider.DodoResourcesImpl
import ru.velrevik.labelprinter.di.provider.LanguageProvider
import ru.velrevik.labelprinter.di.provider.URLProvider

@Module
class AppModule(val application: Application) {

    @Provides
    fun provideApplication(): Application = application

    /**
     * Context is bound to the Application itself, so every provider that takes a Context, here or
     * in other modules, gets the application context.
     */
    @Provides
    fun provideContext(): Context = application

    @Provides
    fun provideLanguageProvider(context: Context): LanguageProvider = LanguageProvider(context)

    @Provides
    fun provideURLProvider(context: Context): URLProvider = URLProvider(context)

    @Provides
    fun provideRes(context: Context): DodoResources = DodoResourcesImpl(context)

    /**
     * This provider is not scoped, so each request builds a new formatter, which reads the
     * language choice at that moment.
     */
    @Provides
    fun provideDateTimeFormatter(languageProvider: LanguageProvider): DateTimeFormatter = DateTimeFormatter(languageProvider)
}
