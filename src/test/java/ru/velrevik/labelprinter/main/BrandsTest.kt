/*
 * Tests the brand list dialog on MainActivity: three built-in brands followed by user-added ones.
 * Each new brand is added through a second dialog and becomes the selected brand in URLProvider.
 * Io work is held on a TestScheduler that is never advanced, so no sync runs except while the
 * handler is cleared and a local brand is chosen. Rows are read from the dialog's RecyclerView,
 * where a white title marks the selected brand and only own brands show a delete button.
 */
package ru.velrevik.labelprinter.main

import android.content.DialogInterface
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.velrevik.labelprinter.AppHost
import ru.velrevik.labelprinter.R
import ru.velrevik.labelprinter.di.provider.URLProvider
import ru.velrevik.labelprinter.presentation.main.view.MainActivity

@RunWith(RobolectricTestRunner::class)
class BrandsTest {

    @get:Rule
    val host = AppHost()

    @After
    fun resetSchedulers() = RxJavaPlugins.reset()

    private lateinit var activity: MainActivity

    @Test
    fun addChooseAndDeleteOwnBrands() {
        // The phone is offline (io work is held) except while a brand on this machine is chosen:
        // no sync reaches the built-in brands' sheets.
        RxJavaPlugins.setIoSchedulerHandler { TestScheduler() }
        // The activity is built after the handler is set, so its start-up sync lands on a
        // scheduler that never runs.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val urls = URLProvider(host.app)
        val local = "http://127.0.0.1:${host.sheets.port}"

        // openBrands waits for exactly the given row count, which grows by one with each added
        // brand.
        assertEquals(listOf("Dodo Pizza", "Doner 42", "Drinkit"), openBrands(3).map { it.title })
        addBrand("Kitchen", "$local/ingredients", "$local/categories")
        // Saving the new brand also selected it, since its link is now the selected one.
        assertEquals("$local/ingredients", urls.selectedURL.ruIngredientsURL)

        openBrands(4)
        // A spreadsheet share link is rewritten into a query link, as the expected values below
        // show. The key comes from the path, other query parameters are kept, and gid comes from
        // the fragment.
        addBrand("Sheets", "https://docs.google.com/spreadsheets/d/KEY1/edit#gid=7",
            "https://docs.google.com/spreadsheets/d/KEY1/edit?usp=sharing#gid=9")
        with(urls.selectedURL) {
            assertEquals("Sheets", title)
            assertEquals("https://spreadsheets.google.com/tq?key=KEY1&gid=7", ruIngredientsURL)
            // Only the ru links were entered, and the en link repeats it.
            assertEquals(ruIngredientsURL, enIngredientsURL)
            assertEquals("https://spreadsheets.google.com/tq?key=KEY1&usp=sharing&gid=9", enCategoriesURL)
        }

        // Choosing selects the brand and syncs its sheet.
        val brands = openBrands(5)
        assertEquals(listOf("Sheets"), brands.filter { it.marked }.map { it.title })
        // Restoring the real io scheduler lets the choice's sync reach the local sheet server.
        RxJavaPlugins.setIoSchedulerHandler(null)
        brands.single { it.title == "Kitchen" }.row.performClick()
        // The wait ends once both categories are stored and the brand dialog has closed.
        host.idleUntil { host.storage().getCategories().size == 2 && dialog("change_brand") == null }
        assertEquals("Kitchen", urls.selectedURL.title)

        // Deleting the own selected brand selects the default one again; the open list follows and
        // marks that one alone, though the deleted row's view is reused for another brand.
        RxJavaPlugins.setIoSchedulerHandler { TestScheduler() }
        // Io is held again while a third own brand is added.
        openBrands(5)
        addBrand("Bakery", "$local/ingredients", "$local/categories")
        // Index 3 is the first own-brand row; which brand sits there depends on list order, so
        // later checks go by chosen.title.
        val chosen = openBrands(6)[3]
        chosen.row.performClick()
        host.idleUntil { dialog("change_brand") == null && urls.selectedURL.title == chosen.title }
        // Delete keeps the dialog open, so the shrunken list is awaited without reopening it.
        openBrands(6)[3].row.findViewById<View>(R.id.btnDeleteBrand).performClick()
        val left = openBrandsWhenShown(5)
        assertEquals(listOf("Dodo Pizza", "Doner 42", "Drinkit"), left.take(3).map { it.title })
        assertEquals(setOf("Kitchen", "Sheets", "Bakery") - chosen.title, left.drop(3).map { it.title }.toSet())
        // Only the default brand's title is drawn white.
        assertEquals(listOf("Dodo Pizza"), left.filter { it.marked }.map { it.title })
        // Built-in rows keep their delete button INVISIBLE; own rows show it.
        assertEquals(listOf(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.VISIBLE),
            left.map { it.row.findViewById<View>(R.id.btnDeleteBrand).visibility })
        assertEquals("dodo", urls.selectedURL.id)
    }

    /**
     * One row as seen on screen: its view, its title text, and whether it is marked as selected.
     */
    private class Brand(val row: View, val title: String, val marked: Boolean)

    /**
     * Returns null when no fragment has that tag, which is also how a dismissed dialog is
     * detected.
     */
    private fun dialog(tag: String) = activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?

    private fun openBrands(count: Int): List<Brand> {
        shadowOf(activity).clickMenuItem(R.id.go_to_changing_brand)
        return openBrandsWhenShown(count)
    }

    private fun openBrandsWhenShown(count: Int): List<Brand> {
        var list: RecyclerView? = null
        host.idleUntil {
            // The list is looked up again on each pass, since the dialog and its list may not
            // exist yet.
            list = dialog("change_brand")?.dialog?.findViewById(R.id.rvChooseBrand)
            list?.childCount == count
        }
        // The selected brand's title is drawn in this colour.
        val white = activity.resources.getColor(R.color.white)
        return (0 until count).map { list!!.getChildAt(it) }.map {
            val name = it.findViewById<TextView>(R.id.tvBrandName)
            Brand(it, name.text.toString(), name.currentTextColor == white)
        }
    }

    /** Taps "add brand" in the open brand list and fills and saves the dialog. */
    private fun addBrand(name: String, ingredientsUrl: String, categoriesUrl: String) {
        dialog("change_brand")!!.dialog.findViewById<View>(R.id.btnAddBrand).performClick()
        // The add dialog appears through a fragment transaction, so the test waits until it is
        // showing.
        host.idleUntil { dialog("add_brand")?.dialog?.isShowing == true }
        val add = dialog("add_brand")!!.dialog as AlertDialog
        add.findViewById<EditText>(R.id.etBrandName)!!.setText(name)
        add.findViewById<EditText>(R.id.etRuIngredientsUrl)!!.setText(ingredientsUrl)
        add.findViewById<EditText>(R.id.etRuCategoriesUrl)!!.setText(categoriesUrl)
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Saving dismisses the dialog and selects the new brand, which is checked by its title.
        host.idleUntil { dialog("add_brand") == null && URLProvider(host.app).selectedURL.title == name }
    }
}
