/*
 * Tests the ingredients tab of AdminActivity. The list holds a title row with a load button, the
 * five served sheet rows, another title, and any local ingredients, so its size is seven plus the
 * local count. Each row is read as all its TextView texts joined by "|", after scrolling it into
 * view. Row popups offer hide or show on every row, and edit and remove only on local ones.
 * Results are read back from storage through a separate Room connection.
 */
package ru.velrevik.labelprinter.admin

import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.ViewGroup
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import ru.velrevik.labelprinter.AppHost
import ru.velrevik.labelprinter.R
import ru.velrevik.labelprinter.domain.model.Category
import ru.velrevik.labelprinter.domain.model.Ingredient
import ru.velrevik.labelprinter.presentation.admin.view.AdminActivity
import ru.velrevik.labelprinter.presentation.admin.view.IngredientEditDialog
import ru.velrevik.labelprinter.presentation.admin.view.IngredientsManagementFragment
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class IngredientsAdminTest {

    @get:Rule
    val host = AppHost()

    private lateinit var admin: ActivityController<AdminActivity>
    private lateinit var fragment: IngredientsManagementFragment
    private val recycler get() = fragment.recycler

    /**
     * One string per row, as rows() joins them: title rows, then name, abbreviation and the
     * app-formatted times column.
     */
    private val federalRows = listOf("Sheet ingredients|Load", "Tomato sauce|TS|72(з) 24(о)",
        "Cheese sauce|CS|12 / 120(з) 48(о)", "Onion|ON|24", "Frozen peppers|FP|6 / 48(з) 12(о)",
        "Mushrooms|MU|8 / 36(з) 12(о)", "Local ingredients")

    /** The admin screen after the sync that its resume starts; the main screen's earlier sync stored the categories. */
    private fun openIngredientsTab(vararg local: Ingredient) {
        host.storage().apply {
            // The edit dialog's spinner lists these, so spinner position 1 maps to category 2.
            updateCategories(listOf(Category(1, "Sauces"), Category(2, "Vegetables")))
            local.forEach { updateIngredient(it) }
        }
        openAdmin(local.size)
    }

    private fun openAdmin(localCount: Int) {
        admin = Robolectric.buildActivity(AdminActivity::class.java).setup()
        fragment = admin.get().supportFragmentManager.findFragmentById(R.id.ingredient_management) as IngredientsManagementFragment
        // Seven fixed rows are the two section titles and five sheet ingredients; each local
        // ingredient adds one more.
        host.idleUntil { recycler.adapter.itemCount == 7 + localCount }
    }

    private fun row(position: Int): View {
        // Scrolling first ensures a holder exists even for rows outside the visible area.
        recycler.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        return recycler.findViewHolderForAdapterPosition(position).itemView
    }

    /**
     * Texts are collected depth-first, so the joined order follows the row layout's view order.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun rows() = (0 until recycler.adapter.itemCount).map { texts(row(it)).joinToString("|") }

    private fun rowMenu(position: Int): PopupMenu {
        row(position).findViewById<View>(R.id.menu).performClick()
        return ShadowPopupMenu.getLatestPopupMenu()
    }

    /**
     * Hidden items stay in the menu, so only visible ones are kept for comparison.
     */
    private fun PopupMenu.visibleItems() =
        (0 until menu.size()).map { menu.getItem(it) }.filter { it.isVisible }.map { it.itemId }

    private fun PopupMenu.click(item: Int) {
        shadowOf(this).onMenuItemClickListener.onMenuItemClick(menu.findItem(item))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun editDialog(): Pair<IngredientEditDialog, View> {
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = fragment.childFragmentManager.findFragmentByTag("edit_ingredient") as IngredientEditDialog
        return dialog to (dialog.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)
    }

    /**
     * A fresh Room connection on the same file sees what the app wrote.
     */
    private fun stored(local: Boolean) = host.storage().run { if (local) getLocalIngredients() else getFederalIngredients() }

    @Test
    fun addLocalIngredientUnderItsTitleStoresItAndSendsAnalyticsEvent() {
        openIngredientsTab()
        assertEquals(federalRows, rows())

        fragment.view!!.findViewById<View>(R.id.fab).performClick()
        val (dialog, save) = editDialog()
        assertFalse(save.isEnabled)
        dialog.nameEditText.setText("Basil")
        dialog.abbrEditText.setText("BA")
        // Selection 1 is the second category, which the stored ingredient records as category 2.
        dialog.categorySpinner.setSelection(1)
        dialog.defrostTimeEditText.setText("2")
        dialog.lifetimeTimeEditText.setText("24")
        // The hours 2, 24 and 12 are stored as 2 * HOUR, 24 * HOUR and 12 * HOUR, and the row
        // shows them as "2 / 24(з) 12(о)".
        dialog.lifetimeTimeOpenEditText.setText("12")
        host.idleUntil { save.isEnabled }
        save.performClick()

        host.idleUntil { recycler.adapter.itemCount == 8 }
        assertEquals(federalRows + "Basil|BA|2 / 24(з) 12(о)", rows())
        // single() also asserts that exactly one local ingredient was stored.
        val basil = stored(true).single()
        assertEquals(Ingredient(basil.id, 0, "Basil", "BA", 2, 2 * HOUR, 24 * HOUR, 12 * HOUR, isLocal = true), basil)
        // The analytics event is read back from the log tag it is written under.
        assertEquals(listOf("event: Add localIngredient {Ingredient=Basil, BA : 2 / 24(з) 12(о)}"),
            ShadowLog.getLogsForTag("Answers").map { it.msg })
    }

    @Test
    fun rowMenuHidesAndShowsAnyIngredientAndEditsOrRemovesLocalOnes() {
        // With zero defrost time and equal lifetimes, a local row shows only the lifetime in
        // hours, for example "Basil|BA|24".
        openIngredientsTab(Ingredient(0, 0, "Basil", "BA", 2, 0, 24 * HOUR, 24 * HOUR, isLocal = true),
            Ingredient(0, 0, "Dill", "DI", 2, 0, 12 * HOUR, 12 * HOUR, isLocal = true),
            Ingredient(0, 0, "Mint", "MI", 2, 0, 6 * HOUR, 6 * HOUR, isLocal = true))
        // Back, then the admin screen again: the stored sheet rows and the local ones, each section
        // under its title.
        admin.get().finish()
        // The controller is driven through pause, stop and destroy so the first screen is torn
        // down before a second one is built.
        admin.pause().stop().destroy()
        openAdmin(3)
        val localRows = listOf("Basil|BA|24", "Dill|DI|12", "Mint|MI|6")
        assertEquals(federalRows + localRows, rows())

        // Position 3 is Onion, a sheet row, whose menu offers only hiding.
        val federalMenu = rowMenu(3)
        assertEquals(listOf(R.id.menu_hint), federalMenu.visibleItems())
        federalMenu.click(R.id.menu_hint)
        // The hint flag is written asynchronously, so storage is polled for it.
        host.idleUntil { stored(false).single { it.name == "Onion" }.isHint }
        // A hidden row's name is drawn in the hint colour.
        assertEquals(ContextCompat.getColor(fragment.context!!, R.color.ingredient_hint),
            row(3).findViewById<TextView>(R.id.name).currentTextColor)
        val showMenu = rowMenu(3)
        // Once the row is hidden, the menu offers showing instead.
        assertEquals(listOf(R.id.menu_show), showMenu.visibleItems())
        showMenu.click(R.id.menu_show)
        host.idleUntil { !stored(false).single { it.name == "Onion" }.isHint }

        // Position 7 is the first local row, right after the local title at 6.
        val localMenu = rowMenu(7)
        assertEquals(listOf(R.id.menu_hint, R.id.menu_edit, R.id.menu_remove), localMenu.visibleItems())
        localMenu.click(R.id.menu_edit)
        val (dialog, save) = editDialog()
        // The dialog preselects the ingredient's category 2, shown by its name.
        assertEquals("Vegetables", dialog.categorySpinner.selectedItem)
        dialog.nameEditText.setText("Thai basil")
        save.performClick()
        // first() is the Basil row, now renamed.
        host.idleUntil { stored(true).first().name == "Thai basil" }
        assertEquals("Thai basil|BA|24", rows()[7])

        rowMenu(7).click(R.id.menu_remove)
        // Removal drops that row from the list right away, before storage catches up.
        assertEquals(federalRows + localRows.drop(1), rows())
        host.idleUntil { stored(true).size == 2 }
    }

    @Test
    fun openEditDialogComesBackWithItsCategoriesAfterTheProcessWasKilled() {
        openIngredientsTab()
        fragment.view!!.findViewById<View>(R.id.fab).performClick()
        editDialog()
        // the system keeps the screen's state in a Parcel and builds the screen again from it
        val state = Bundle()
        // saveInstanceState is called between pause and stop, which is where the framework saves
        // state.
        admin.pause().saveInstanceState(state).stop().destroy()
        // A round trip through a Parcel forces every saved value to be truly parcelable, as it
        // must be after the process is killed.
        val parcel = Parcel.obtain()
        parcel.writeBundle(state)
        parcel.setDataPosition(0)
        // The bundle is read with the test's class loader so that app-defined Parcelables can be
        // resolved.
        admin = Robolectric.buildActivity(AdminActivity::class.java).setup(parcel.readBundle(javaClass.classLoader))
        fragment = admin.get().supportFragmentManager.findFragmentById(R.id.ingredient_management) as IngredientsManagementFragment

        val spinner = editDialog().first.categorySpinner
        // The recreated dialog must still list the seeded categories, in order.
        assertEquals(listOf("Sauces", "Vegetables"), (0 until spinner.count).map { spinner.getItemAtPosition(it).toString() })
    }

    @Test
    fun loadWithSheetServerDownShowsErrorAndKeepsList() {
        openIngredientsTab()
        // With the server stopped, the next load fails to connect.
        host.sheets.stop()
        row(0).findViewById<View>(R.id.load).performClick()
        host.idleUntil { ShadowToast.getTextOfLatestToast() == "Failed to load data" }
        // The progress view must be hidden again after the failure.
        host.idleUntil { fragment.progressView.visibility != View.VISIBLE }
        assertEquals(federalRows, rows())
    }

    companion object {
        /**
         * One hour in milliseconds, the unit Ingredient stores its times in.
         */
        const val HOUR = 3_600_000L
    }
}
