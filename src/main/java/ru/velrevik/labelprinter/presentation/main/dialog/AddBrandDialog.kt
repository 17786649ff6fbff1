/*
 * Collects a brand name and two sheet links in an alert dialog and, on Save, builds a URLDto for
 * the hosting activity or parent fragment. onAttach must find that listener. onCreateDialog then
 * inflates the form into the lateinit fields that saveResult reads later. Google Sheets document
 * links are rewritten into query links on the way.
 */
package ru.velrevik.labelprinter.presentation.main.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatDialogFragment
import android.widget.EditText

import java.util.UUID

import ru.velrevik.labelprinter.R
import ru.velrevik.labelprinter.domain.dto.URLDto

class AddBrandDialog : AppCompatDialogFragment(){

    lateinit private var etBrandName: EditText
    lateinit private var etRuCategoriesUrl: EditText
    lateinit private var etRuIngredientsUrl: EditText
    private var listener: AddBrandDialogListener? = null


    /**
     * The parent fragment is checked second, so it wins when both it and the activity implement
     * the listener.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is AddBrandDialogListener) {
            listener = context
        }
        if (parentFragment is AddBrandDialogListener) {
            listener = parentFragment as AddBrandDialogListener
        }
        requireNotNull(listener) { "context must implement EmployeeSelectListener" }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = activity.layoutInflater.inflate(R.layout.dialog_add_brand, null, true)
        etBrandName = view.findViewById(R.id.etBrandName)
        etRuIngredientsUrl = view.findViewById(R.id.etRuIngredientsUrl)
        etRuCategoriesUrl = view.findViewById(R.id.etRuCategoriesUrl)
        return AlertDialog.Builder(context)
                .setTitle("Add brand")
                .setView(view)
                .setPositiveButton(R.string.dialog_save) { _, _ -> saveResult() }
                .setNegativeButton(R.string.dialog_cancel) { _, _ -> dismiss() }
                .create()
    }

    private fun saveResult() {
        // The NEW_BRAND prefix is what lets ChangeBrandAdapter show a delete button for this
        // brand; the random UUID keeps ids of same-named brands apart.
        val id = NEW_BRAND + UUID.randomUUID()
        val itemsUrl = convertGoogleSheetUrl(etRuIngredientsUrl.text.toString())
        val categoryUrl = convertGoogleSheetUrl(etRuCategoriesUrl.text.toString())
        val title = etBrandName.text.toString()
        // The same links fill both the en and ru fields, since the form asks for only one of each.
        val result = URLDto(id = id, title = title,
                enIngredientsURL = itemsUrl, ruIngredientsURL = itemsUrl,
                enCategoriesURL = categoryUrl, ruCategoriesURL = categoryUrl)
        listener?.onSaveBrand(result)
    }

    // Turns a Google Sheets document link into a query endpoint link
    private fun convertGoogleSheetUrl(str: String): String {
        // Anything that is not a Sheets document link, including an empty field, is returned
        // unchanged.
        if (!str.contains("docs.google.com/spreadsheets/d/")) return str
        // A link in the form .../spreadsheets/d/ABC/edit#gid=0 becomes .../tq?key=ABC&gid=0. The
        // ?/# swap must run before the host rewrite, or it would turn the inserted ?key into &key.
        return str.replace(Regex("(\\?|#)"), "&")
                .replace("docs.google.com/spreadsheets/d/",
                        "spreadsheets.google.com/tq?key=")
                .replace("/edit", "")
    }

    interface AddBrandDialogListener{
        fun onSaveBrand(urlDto: URLDto)
    }

    companion object {
        /**
         * Id prefix marking brands created here; ChangeBrandAdapter offers deletion only for ids
         * containing it.
         */
        const val NEW_BRAND = "NEW_BRAND"

        fun getInstance(): AddBrandDialog {
            return AddBrandDialog()
        }
    }
}
