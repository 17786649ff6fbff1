/*
 * Exercises the employee list on AdminActivity's users tab against the app's real database. Two
 * employees are seeded through AppHost.storage before the tab opens. Rows are read as the text of
 * each bound holder. Create and edit dialogs are found by tag on the list fragment's child
 * manager, together with their positive button, whose enabled state follows the form. A removal,
 * through a row popup or a swipe, leaves the list at once, but storage is checked only after the
 * five-second snackbar wait.
 */
package ru.velrevik.labelprinter.admin

import android.os.Looper
import android.os.SystemClock
import android.support.design.widget.BottomNavigationView
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.PopupMenu
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import ru.velrevik.labelprinter.AppHost
import ru.velrevik.labelprinter.R
import ru.velrevik.labelprinter.domain.model.Employee
import ru.velrevik.labelprinter.presentation.admin.view.AdminActivity
import ru.velrevik.labelprinter.presentation.admin.view.EmployeeEditDialog
import ru.velrevik.labelprinter.presentation.admin.view.EmployeesManagementFragment
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class EmployeesAdminTest {

    @get:Rule
    val host = AppHost()

    private lateinit var fragment: EmployeesManagementFragment
    /**
     * A getter rather than a stored value, because fragment is assigned only inside
     * openEmployeesTab.
     */
    private val recycler get() = fragment.recycler

    private fun openEmployeesTab() {
        host.storage().apply {
            updateEmployee(Employee("1", "Ivan", "Petrov"))
            updateEmployee(Employee("2", "Oleg", "Abramov"))
        }
        val admin = Robolectric.buildActivity(AdminActivity::class.java).setup().get()
        // Setting selectedItemId goes through the navigation listener just as a tap would.
        admin.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_users
        fragment = admin.supportFragmentManager.findFragmentById(R.id.employee_management) as EmployeesManagementFragment
    }

    private fun rows(): List<String> {
        // A virtual second lets adapter updates and layout settle; a position without a bound
        // holder would make the lookup below fail.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        return (0 until recycler.adapter.itemCount).map {
            recycler.findViewHolderForAdapterPosition(it).itemView.findViewById<TextView>(R.id.text).text.toString()
        }
    }

    /**
     * Reads through a fresh connection and sorts, so the check ignores the database's row order
     * and matches rows() in the same "last first" form.
     */
    private fun stored() = host.storage().getEmployees().map { "${it.lastName} ${it.firstName}" }.sorted()

    private fun rowMenu(position: Int, item: Int) {
        recycler.findViewHolderForAdapterPosition(position).itemView.findViewById<View>(R.id.menu).performClick()
        val menu: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        // Invokes the popup's listener directly instead of clicking a menu item view.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(item))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun dialog(tag: String): Pair<EmployeeEditDialog, View> {
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = fragment.childFragmentManager.findFragmentByTag(tag) as EmployeeEditDialog
        return dialog to (dialog.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)
    }

    /**
     * Five virtual seconds outlast the snackbar; only after that do the tests expect a removal in
     * storage.
     */
    private fun snackbarTimesOut() = shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS)

    @Test
    fun addEditAndRemoveEmployeesSortedByLastNameAndStored() {
        openEmployeesTab()
        host.idleUntil { recycler.adapter.itemCount == 2 }
        assertEquals(listOf("Abramov Oleg", "Petrov Ivan"), rows())

        fragment.view!!.findViewById<View>(R.id.fab).performClick()
        val (create, save) = dialog("create_employee")
        // Save starts disabled while the fields are empty.
        assertFalse(save.isEnabled)
        create.firstNameEditText.setText("Anna")
        create.lastNameEditText.setText("Kuznetsova")
        host.idleUntil { save.isEnabled }
        create.firstNameEditText.setText("")
        host.idleUntil { !save.isEnabled }
        // Surrounding spaces still count as a filled name, and the row saved next shows the name
        // without them.
        create.firstNameEditText.setText(" Anna ")
        host.idleUntil { save.isEnabled }
        save.performClick()
        // The new row lands between the seeded ones, so the list stays sorted by last name.
        assertEquals(listOf("Abramov Oleg", "Kuznetsova Anna", "Petrov Ivan"), rows())
        host.idleUntil { stored() == listOf("Abramov Oleg", "Kuznetsova Anna", "Petrov Ivan") }

        // Position 2 is the last row of the three-row sorted list.
        rowMenu(2, R.id.menu_edit)
        val (edit, editSave) = dialog("edit_employee")
        assertEquals("Petrov", edit.lastNameEditText.text.toString())
        edit.lastNameEditText.setText("Belov")
        editSave.performClick()
        // The changed last name moves the row from last place to the middle.
        assertEquals(listOf("Abramov Oleg", "Belov Ivan", "Kuznetsova Anna"), rows())
        host.idleUntil { stored() == listOf("Abramov Oleg", "Belov Ivan", "Kuznetsova Anna") }

        // Row 0 leaves the list at once, yet storage changes only after the snackbar times out.
        rowMenu(0, R.id.menu_remove)
        assertEquals(listOf("Belov Ivan", "Kuznetsova Anna"), rows())
        snackbarTimesOut()
        host.idleUntil { stored() == listOf("Belov Ivan", "Kuznetsova Anna") }
    }

    @Test
    fun swipeRemovesEmployeeUnlessUndone() {
        openEmployeesTab()
        host.idleUntil { recycler.adapter.itemCount == 2 }

        swipe(0)
        assertEquals(listOf("Petrov Ivan"), rows())
        // The snackbar action undoes the swipe and puts the row back in its sorted place.
        fragment.view!!.findViewById<View>(android.support.design.R.id.snackbar_action).performClick()
        assertEquals(listOf("Abramov Oleg", "Petrov Ivan"), rows())
        snackbarTimesOut()
        // After the timeout both employees are still stored, so undo also cancelled the pending
        // delete.
        assertEquals(listOf("Abramov Oleg", "Petrov Ivan"), stored())

        swipe(1)
        assertEquals(listOf("Abramov Oleg"), rows())
        snackbarTimesOut()
        host.idleUntil { stored() == listOf("Abramov Oleg") }
    }

    /** A finger drags the row at [position] to the right across the list. */
    private fun swipe(position: Int) {
        val row = recycler.findViewHolderForAdapterPosition(position).itemView
        // The vertical centre of the row makes every event hit that row.
        val y = row.top + row.height / 2f
        val start = SystemClock.uptimeMillis()
        // The gesture is a down, a short move to start dragging, then a move and a release at 90%
        // of the list width, so the drag travels far enough to dismiss the row.
        listOf(MotionEvent.ACTION_DOWN to 5f, MotionEvent.ACTION_MOVE to 40f,
            MotionEvent.ACTION_MOVE to recycler.width * 0.9f, MotionEvent.ACTION_UP to recycler.width * 0.9f)
            .forEachIndexed { i, (action, x) ->
                recycler.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 100L, action, x, y, 0))
            }
        // One virtual second lets the swipe animation finish and the removal reach the adapter.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
    }
}
