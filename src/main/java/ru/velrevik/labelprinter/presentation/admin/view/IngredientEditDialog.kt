/*
 * Shows an Android dialog that edits one Ingredient's name, abbreviation, category and three time
 * fields, then hands the updated object to a listener. getInstance packs the ingredient and
 * category list into the fragment arguments, and onCreateDialog unpacks them before it builds the
 * view. createUIView fills the inputs from the ingredient, and the hour fields are shown through
 * millisToHours. Debounced text watchers keep the Save button enabled only while name and
 * abbreviation are non-empty. On Save, saveResult writes the inputs back into the same ingredient
 * and calls onSave on the listener.
 */
package ru.velrevik.labelprinter.presentation.admin.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner

import com.jakewharton.rxbinding2.widget.RxTextView

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import ru.velrevik.labelprinter.R
import ru.velrevik.labelprinter.domain.model.Category
import ru.velrevik.labelprinter.domain.model.Ingredient
import ru.velrevik.labelprinter.util.hoursToMillis
import ru.velrevik.labelprinter.util.millisToHours

class IngredientEditDialog : DialogFragment() {

    interface IngredientDialogListener {
        fun onSave(ingredient: Ingredient)
    }

    private var listener: IngredientDialogListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is IngredientDialogListener) {
            listener = context
        }
        // Runs after the context check, so a parent fragment that implements the listener replaces
        // an activity that also implements it.
        if (parentFragment is IngredientDialogListener) {
            listener = parentFragment as IngredientDialogListener
        }

        if (listener == null) {
            throw IllegalArgumentException("context must implement IngredientDialogListener")
        }
    }

    private lateinit var ingredient: Ingredient
    private lateinit var categories: Array<Category>

    lateinit var nameEditText: EditText
    lateinit var abbrEditText: EditText
    lateinit var defrostTimeEditText: EditText
    lateinit var lifetimeTimeEditText: EditText
    lateinit var lifetimeTimeOpenEditText: EditText
    lateinit var categorySpinner: Spinner

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Both fields must be set here, before createUIView, because building and filling the view
        // reads them.
        ingredient = arguments.getParcelable(INGREDIENT)!!
        categories = arguments.getParcelableArray(CATEGORIES).map { it as Category }.toTypedArray()

        val dialog = AlertDialog.Builder(context)
            .setTitle(R.string.title_dialog_edit_ingredeint)
            .setView(createUIView())
            .setPositiveButton(R.string.dialog_save) { _, _ -> saveResult() }
            .setNegativeButton(R.string.dialog_cancel) { _, _ -> dismiss() }
            .create()

        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

        // Each keystroke restarts a 150 ms timer, so the button state updates only once typing
        // pauses; observeOn returns to the main thread because debounce emits on a computation
        // scheduler.
        RxTextView.textChangeEvents(nameEditText)
            .debounce(INPUT_DEBOUNCE, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { checkPositiveButtonEnable(dialog) }

        RxTextView.textChangeEvents(abbrEditText)
            .debounce(INPUT_DEBOUNCE, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { checkPositiveButtonEnable(dialog) }

        // getButton returns null until the dialog is shown, so the first check runs here, and the
        // null-safe call covers debounced events that arrive earlier.
        dialog.setOnShowListener {
            checkPositiveButtonEnable(dialog)
            dialog.findViewById<TextInputLayout>(R.id.name_input_layout)?.isHintAnimationEnabled = true
            dialog.findViewById<TextInputLayout>(R.id.abbr_input_layout)?.isHintAnimationEnabled = true
        }
        return dialog
    }

    private fun saveResult() {
        ingredient.name = nameEditText.text.toString().trim()
        ingredient.abbr = abbrEditText.text.toString().trim()
        // The category is matched by its displayed name, and the first match wins if names repeat;
        // with no match the stored id becomes 0.
        ingredient.category = categories.find {
            it.name == categorySpinner.selectedItem.toString()
        }?.id ?: 0
        ingredient.defrostTime = parseTimeValue(defrostTimeEditText)
        ingredient.lifetime = parseTimeValue(lifetimeTimeEditText)
        ingredient.lifetimeOpen = parseTimeValue(lifetimeTimeOpenEditText)
        listener?.onSave(ingredient)
    }

    /**
     * A blank field gives 0, and otherwise the text is taken as whole hours, e.g. "12" becomes
     * hoursToMillis(12); text that is not an integer makes toInt throw NumberFormatException.
     */
    fun parseTimeValue(editText: EditText): Long {
        val inputValue = editText.text.toString().trim()
        return if (inputValue.isNotEmpty()) hoursToMillis(inputValue.toInt()) else 0
    }

    /**
     * Views are bound before initCategoryAdapter runs, since that method uses categorySpinner.
     */
    private fun createUIView(): View = activity.layoutInflater.inflate(R.layout.dialog_ingredient_edit, null, true).apply {
        nameEditText = findViewById(R.id.name)
        abbrEditText = findViewById(R.id.abbr)
        defrostTimeEditText = findViewById(R.id.defrost_time)
        lifetimeTimeEditText = findViewById(R.id.life_time)
        lifetimeTimeOpenEditText = findViewById(R.id.life_time_open)
        categorySpinner = findViewById(R.id.category)

        initCategoryAdapter()

        nameEditText.setText(ingredient.name)
        abbrEditText.setText(ingredient.abbr)

        // Stored millisecond values are shown as hours, and parseTimeValue reads them back on
        // save.
        defrostTimeEditText.setText(millisToHours(ingredient.defrostTime).toString())
        lifetimeTimeEditText.setText(millisToHours(ingredient.lifetime).toString())
        lifetimeTimeOpenEditText.setText(millisToHours(ingredient.lifetimeOpen).toString())
    }

    /**
     * The names keep the order of categories, so spinner position i stands for categories[i].
     */
    fun initCategoryAdapter() {
        val categoriesAdapter = ArrayAdapter(
            context,
            android.R.layout.simple_spinner_item,
            categories.map { it.name }
        )
        categoriesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        categorySpinner.adapter = categoriesAdapter

        val currentCategoryIndex = categories.indexOfFirst { it.id == ingredient.category }
        // indexOfFirst returns -1 when no id matches, and then the first entry is selected, so
        // saving unchanged stores the first category's id.
        categorySpinner.setSelection(if (currentCategoryIndex != -1) currentCategoryIndex else 0)
    }

    private fun checkPositiveButtonEnable(dialog: AlertDialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.apply {
            // Only name and abbreviation gate saving; empty time fields are allowed and save as 0.
            isEnabled = nameEditText.text.isNotEmpty() && abbrEditText.text.isNotEmpty()
        }
    }

    companion object {
        private const val INPUT_DEBOUNCE = 150L
        private const val INGREDIENT = "ingredient"
        private const val CATEGORIES = "categories"

        /**
         * The list becomes an array for putParcelableArray, and onCreateDialog casts each element
         * back to Category.
         */
        fun getInstance(ingredient: Ingredient, categories: List<Category>): IngredientEditDialog {
            return IngredientEditDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(INGREDIENT, ingredient)
                    putParcelableArray(CATEGORIES, categories.toTypedArray())
                }
            }
        }
    }
}
