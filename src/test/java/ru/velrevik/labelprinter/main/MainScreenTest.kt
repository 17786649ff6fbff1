/*
 * Drives MainActivity under Robolectric through three flows: the printer button's employee dialog
 * leading to the print screen, the in-process list's filtering, ordering, alarm switch and
 * swipe-to-remove with undo, and the standards menu item. Each test seeds storage through the
 * AppHost rule before building the activity. It then polls with host.idleUntil or idleForUntil,
 * because the app finishes its work asynchronously. Helpers read row texts, find shown views by
 * their text, and reach the ItemTouchHelper's callback directly to swipe a row.
 */
package ru.velrevik.labelprinter.main

import android.content.Intent
import android.os.Looper
import android.support.v4.app.DialogFragment
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.velrevik.labelprinter.AppHost
import ru.velrevik.labelprinter.R
import ru.velrevik.labelprinter.domain.model.Employee
import ru.velrevik.labelprinter.domain.model.Ingredient
import ru.velrevik.labelprinter.domain.model.IngredientInProcess
import ru.velrevik.labelprinter.presentation.main.dialog.EMPLOYEES
import ru.velrevik.labelprinter.presentation.main.view.MainActivity
import ru.velrevik.labelprinter.presentation.printingredient.view.EMPLOYEE
import ru.velrevik.labelprinter.presentation.printingredient.view.PrintIngredientActivity
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    @get:Rule
    val host = AppHost()

    /**
     * One hour in milliseconds; the item lifetimes and start times below are built from it.
     */
    private val hour = 3_600_000L

    @Test
    fun printerButtonListsStoredEmployeesAndOpensPrintScreenForTheChosenOne() {
        val anna = Employee("1", "Anna", "Petrova")
        host.storage().run { updateEmployee(anna); updateEmployee(Employee("2", "Ivan", "Sidorov")) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        activity.findViewById<View>(R.id.printer).performClick()
        var dialog: DialogFragment? = null
        var rows: RecyclerView? = null
        // Polls because the dialog fragment is added and its list bound asynchronously; dialog and
        // rows are read again on every pass, since either may still be null or empty.
        host.idleUntil {
            dialog = activity.supportFragmentManager.findFragmentByTag(EMPLOYEES) as DialogFragment?
            rows = dialog?.dialog?.findViewById(R.id.employees_recycler_view)
            rows?.childCount == 2
        }
        // The dialog's row order isn't asserted, so names are compared as a set and Anna's row is
        // found by index afterwards.
        val names = (0 until 2).map { rows!!.getChildAt(it).text(R.id.employeeFirstName) + " " +
                rows!!.getChildAt(it).text(R.id.employeeLastName) }
        assertEquals(setOf("Anna Petrova", "Ivan Sidorov"), names.toSet())

        rows!!.getChildAt(names.indexOf("Anna Petrova")).performClick()
        // Waiting for the dialog to close ensures the click has been handled before the started
        // intent is read.
        host.idleUntil { activity.supportFragmentManager.findFragmentByTag(EMPLOYEES) == null }
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PrintIngredientActivity::class.java.name, started.component!!.className)
        assertEquals(anna, started.getParcelableExtra<Employee>(EMPLOYEE))
    }

    @Test
    fun inProcessListFiltersSortsSavesAlarmAndRemovesBySwipeUnlessUndone() {
        val now = System.currentTimeMillis()
        // Every item has a 2-hour lifetime, so the time left is start + 2 h - now; e.g. Onion,
        // started an hour ago, has 1 h left.
        fun item(id: String, name: String, start: Long, alarm: Boolean = false) = IngredientInProcess(
            id, start, alarm, ingredient = Ingredient(id = 0, networkId = 1, name = name, lifetime = 2 * hour))
        val storage = host.storage()
        listOf(item("a", "Basil", now),                              // 2 h left
               item("b", "Onion", now - hour),                        // 1 h left
               item("c", "Far", now + 20 * hour),                     // beyond 12 h: hidden
               item("d", "Dough", now - 3 * hour, alarm = true),      // spoiled, alarm on: shown
               item("e", "Gone", now - 3 * hour)                      // spoiled, no alarm: hidden
        ).forEach { storage.updateIngredientInProcess(it) }

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.ingredientsInProcessRecyclerView)
        // Expected order: the spoiled Dough first, then by least time left (Onion 1 h, Basil 2 h);
        // Far (22 h left) and Gone (spoiled, no alarm) are filtered out.
        host.idleUntil { names(list) == listOf("Dough", "Onion", "Basil") }

        // The alarm switch saves its flag, and the list's 15-second redraw keeps showing it;
        // switching off a spoiled item removes it.
        list.getChildAt(1).findViewById<Switch>(R.id.alarmSwitcher).performClick()
        // Row 1 is Onion, id "b"; the stored flag is checked before the redraw.
        host.idleUntil { storage.getIngredientsInProcess().single { it.id == "b" }.isNotifyEnable }
        // Each pass forces a rebind and advances the clock 100 ms, so rebound rows must show the
        // saved flag and not just the switch's own clicked state.
        host.idleUntil {
            list.adapter.notifyDataSetChanged()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            list.getChildAt(1).findViewById<Switch>(R.id.alarmSwitcher).isChecked
        }
        // Row 0 is Dough, which is spoiled; switching its alarm off removes it from both the list
        // and storage.
        list.getChildAt(0).findViewById<Switch>(R.id.alarmSwitcher).performClick()
        host.idleUntil { names(list) == listOf("Onion", "Basil") &&
                storage.getIngredientsInProcess().none { it.id == "d" } }

        // A swipe removes the row; undo brings it back and keeps the stored item.
        swipe(list, 0)
        host.idleUntil { names(list) == listOf("Basil") }
        // The undo action sits in a snackbar outside the list, so it is found by its shown text
        // anywhere in the window.
        host.idleUntil { findText(activity.window.decorView, activity.getString(R.string.undo)) != null }
        findText(activity.window.decorView, activity.getString(R.string.undo))!!.performClick()
        // Uses idleForUntil rather than idleUntil, because the snackbar needs the clock to advance
        // for its animations.
        idleForUntil { names(list) == listOf("Onion", "Basil") }
        assertTrue(storage.getIngredientsInProcess().any { it.id == "b" })

        // Without undo, the snackbar's timeout removes the stored item.
        swipe(list, 1)
        // Row 1 is now Basil (id "a"); Onion stays.
        host.idleUntil { names(list) == listOf("Onion") }
        // Advancing the clock in 500 ms steps lets the snackbar time out, which is when the stored
        // item is deleted.
        idleForUntil { storage.getIngredientsInProcess().none { it.id == "a" } }
        assertTrue(storage.getIngredientsInProcess().any { it.id == "b" })
    }

    @Test
    fun standardsMenuItemOpensItsLinkInTheBrowser() {
        // clickMenuItem returns whether the activity handled the item.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        assertTrue(shadowOf(activity).clickMenuItem(R.id.go_to_dodo_info))

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("http://info.example/standards/", started.dataString)
    }

    /** Swipes a row the way the app's ItemTouchHelper reports it to its callback. */
    private fun swipe(list: RecyclerView, position: Int) {
        // ItemTouchHelper attaches itself as an item decoration, so it is looked up among them;
        // single() fails if there is none or more than one.
        val helper = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }
            .filterIsInstance<ItemTouchHelper>().single()
        // The callback is read by reflection from the helper's field named mCallback.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback")
            .apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        // Calling onSwiped directly skips the gesture and its animation; START is the direction
        // reported.
        callback.onSwiped(list.findViewHolderForAdapterPosition(position), ItemTouchHelper.START)
    }

    /** Like idleUntil, but lets Robolectric's clock run on, for the snackbar's animations and timeout. */
    private fun idleForUntil(condition: () -> Boolean) {
        // At most 50 passes of 500 ms (25 s of Robolectric time) before failing; the short real
        // sleep gives background threads time to run.
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            if (condition()) return
            Thread.sleep(10)
        }
        fail("condition not met")
    }

    private fun names(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it).text(R.id.ingredientName) }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Depth-first search returning the first shown TextView whose text matches exactly, or null;
     * views that aren't shown are skipped.
     */
    private fun findText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findText(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }
}
