package ru.velrevik.labelprinter.main

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ru.velrevik.labelprinter.AppHost
import ru.velrevik.labelprinter.R
import ru.velrevik.labelprinter.data.datasource.PrefsDataSource
import ru.velrevik.labelprinter.domain.model.Category
import ru.velrevik.labelprinter.domain.model.Employee
import ru.velrevik.labelprinter.presentation.main.view.MainActivity
import ru.velrevik.labelprinter.presentation.printingredient.service.ConnectionService
import ru.velrevik.labelprinter.presentation.printingredient.view.EMPLOYEE
import ru.velrevik.labelprinter.presentation.printingredient.view.PrintIngredientActivity
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class SheetSyncTest {

    @get:Rule
    val host = AppHost()

    private val hour = 3_600_000L

    /** The app's io work on one thread, so that the test can wait until all of it is done. */
    private val io = Executors.newSingleThreadExecutor()

    @After
    fun resetSchedulers() {
        RxJavaPlugins.reset()
        io.shutdown()
    }

    @Test
    fun syncStoresTheSheetAtMostEvery15MinutesAndKeepsItWhenTheServerIsDown() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from(io) }
        val storage = host.storage()

        // A sync ran a moment ago: the try on resume is skipped.
        PrefsDataSource(host.app).saveUpdateTime()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        io.submit { }.get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(storage.getCategories().isEmpty() && storage.getAllIngredients().isEmpty())

        // A forced sync stores the sheet: hours become milliseconds, every ingredient its own row.
        activity.presenter.forceUpdateData()
        host.idleUntil { storage.getAllIngredients().size == 5 }
        assertEquals(listOf(Category(1, "Sauces"), Category(2, "Vegetables")), storage.getCategories())
        val ingredients = storage.getAllIngredients()
        assertEquals(5, ingredients.map { it.id }.toSet().size)
        assertEquals(listOf(
            "1 Tomato sauce TS 1 0 72 24",
            "2 Cheese sauce CS 1 12 120 48",
            "3 Onion ON 2 0 24 24",
            "4 Frozen peppers FP 2 6 48 12",
            "5 Mushrooms MU 2 8 36 12"),
            ingredients.sortedBy { it.networkId }.map { with(it) {
                "$networkId $name $abbr $category ${defrostTime / hour} ${lifetime / hour} ${lifetimeOpen / hour}" } })
        assertTrue(ingredients.none { it.isLocal || it.isHint })

        // The print screen, opened for an employee as the main screen opens it, shows the categories.
        shadowOf(host.app).declareComponentUnbindable(ComponentName(host.app, ConnectionService::class.java))
        val print = Robolectric.buildActivity(PrintIngredientActivity::class.java,
            Intent(host.app, PrintIngredientActivity::class.java).putExtra(EMPLOYEE, Employee("1", "Anna", "Petrova")))
            .setup().get()
        val categories = print.findViewById<RecyclerView>(R.id.category_recycler_view)
        host.idleUntil { categories.childCount == 3 }
        assertEquals(listOf(print.getString(R.string.on_defrosting), "Sauces", "Vegetables"),
            (0 until 3).map { categories.getChildAt(it).findViewById<TextView>(R.id.name).text.toString() })

        // With the server down a sync fails: the main screen shows the error, the data stays.
        host.sheets.stop()
        activity.presenter.forceUpdateData()
        host.idleUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.failed_to_load_data) }
        assertEquals(5, storage.getAllIngredients().size)
        assertEquals(2, storage.getCategories().size)
    }
}
