/*
 * Sets up app-wide state when the process starts. It builds the dependency graph into a static
 * field, enables Stetho debugging, starts the timer service and registers Crashlytics through
 * Fabric.
 */
package ru.velrevik.labelprinter

import android.app.Application

import com.crashlytics.android.Crashlytics
import com.facebook.stetho.Stetho

import io.fabric.sdk.android.Fabric

import ru.velrevik.labelprinter.di.AppComponent
import ru.velrevik.labelprinter.di.DaggerAppComponent
import ru.velrevik.labelprinter.di.module.AppModule
import ru.velrevik.labelprinter.presentation.timerservice.TimerService

class DodoApplication : Application() {

    companion object {
        @JvmStatic
        lateinit var component: AppComponent
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before the other steps, because reading the lateinit field earlier throws
        // UninitializedPropertyAccessException.
        component = buildComponent()

        Stetho.initializeWithDefaults(this)
        startService()

        Fabric.with(this, Crashlytics())
    }

    private fun buildComponent(): AppComponent = DaggerAppComponent
        .builder()
        .appModule(AppModule(this@DodoApplication))
        .build()


    private fun startService() {
        startService(TimerService.createIntent(this))
    }
}
