package ru.velrevik.labelprinter.main

import android.os.Looper
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
import ru.velrevik.labelprinter.domain.model.Category
import ru.velrevik.labelprinter.presentation.main.view.MainActivity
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
    fun firstResumeStoresTheSheetThenSyncsAtMostEvery15MinutesAndKeepsItWhenTheServerIsDown() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from(io) }
        val storage = host.storage()

        // The main screen's first resume stores the selected brand's sheet: hours become
        // milliseconds, every ingredient its own row.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = main.get()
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

        // A resume within 15 minutes tries no sync: with the server down it shows no error.
        host.sheets.stop()
        main.pause().resume()
        io.submit { }.get()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowToast.getTextOfLatestToast())

        // A forced sync fails: the main screen shows the error, the data stays.
        activity.presenter.forceUpdateData()
        host.idleUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.failed_to_load_data) }
        assertEquals(5, storage.getAllIngredients().size)
        assertEquals(2, storage.getCategories().size)
    }
}
