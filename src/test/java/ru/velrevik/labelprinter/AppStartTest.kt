/*
 * Checks app start-up under Robolectric. One in-process entry is written straight into the app's
 * database before anything runs. The test then asserts that the application built its DI component
 * and started TimerService. Finally it builds MainActivity and waits until the in-process list
 * shows exactly that entry by name.
 */
package ru.velrevik.labelprinter

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.velrevik.labelprinter.domain.model.Ingredient
import ru.velrevik.labelprinter.domain.model.IngredientInProcess
import ru.velrevik.labelprinter.presentation.main.view.MainActivity
import ru.velrevik.labelprinter.presentation.timerservice.TimerService

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @get:Rule
    val host = AppHost()

    @Test
    fun startBuildsComponentStartsTimerAndShowsInProcessList() {
        // 3_600_000 ms is one hour, the same unit as HOUR in the other tests.
        val cheese = Ingredient(id = 1, networkId = 1, name = "Cheese", abbr = "CH", lifetime = 3_600_000)
        host.storage().updateIngredientInProcess(
            IngredientInProcess("a", System.currentTimeMillis(), ingredient = cheese))

        assertNotNull(DodoApplication.component)
        assertEquals(TimerService::class.java.name,
            shadowOf(host.app).nextStartedService.component!!.className)

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertNotNull(activity.presenter)
        val list = activity.findViewById<RecyclerView>(R.id.ingredientsInProcessRecyclerView)
        // The list fills asynchronously, so the main looper is pumped until one row appears
        // instead of asserting at once.
        host.idleUntil { list.childCount == 1 }
        assertEquals("Cheese", list.getChildAt(0).findViewById<TextView>(R.id.ingredientName).text.toString())
    }
}
