package ru.velrevik.labelprinter

import android.arch.persistence.room.Room
import android.content.ComponentName
import android.os.Looper
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.velrevik.labelprinter.data.datasource.StorageDataSource
import ru.velrevik.labelprinter.di.provider.URLProvider
import ru.velrevik.labelprinter.domain.dto.URLDto
import ru.velrevik.labelprinter.presentation.timerservice.TimerService
import ru.velrevik.labelprinter.stubs.SheetServer
import java.io.File

/**
 * The host's part in the tests, what a phone and its user do around the app: the brand's sheets
 * are served by the stand-in on this machine, whose brand is selected directly through
 * URLProvider, and the TimerService that the app started runs, so that MainActivity can bind it.
 */
class AppHost : ExternalResource() {

    val app: DodoApplication
        get() = RuntimeEnvironment.getApplication() as DodoApplication

    lateinit var sheets: SheetServer
    lateinit var timerService: TimerService

    override fun before() {
        sheets = SheetServer(0, File("stubs/sheets")).also { it.start() }
        URLProvider(app).selectURL(localBrand("local", sheets.port))
        timerService = Robolectric.buildService(TimerService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, TimerService::class.java), timerService.onBind(null))
    }

    override fun after() {
        sheets.stop()
    }

    /** A brand whose links point at the sheet stand-in on [port]. */
    fun localBrand(id: String, port: Int) = URLDto(id, id,
        "http://127.0.0.1:$port/ingredients", "http://127.0.0.1:$port/ingredients",
        "http://127.0.0.1:$port/categories", "http://127.0.0.1:$port/categories")

    /** The app's database file, opened beside the app's own connection. */
    fun storage(): StorageDataSource =
        Room.databaseBuilder(app, StorageDataSource::class.java, "dodo-db")
            .allowMainThreadQueries()
            .build()

    /** Runs the main looper until [condition] holds; the app's background work goes on meanwhile. */
    fun idleUntil(timeoutMillis: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMillis ms")
            Thread.sleep(10)
        }
    }
}
