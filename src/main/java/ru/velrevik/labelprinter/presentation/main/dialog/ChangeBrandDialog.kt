/*
 * Lets the user pick, add or delete a brand from the list passed to getInstance. It acts as both
 * listeners for its ChangeBrandAdapter and forwards each event to the host activity or parent
 * fragment found in onAttach. Choosing a brand or asking to add one also dismisses the dialog. A
 * delete leaves it open and hands the host this dialog, so the host can push a new list through
 * updateDialog.
 */
package ru.velrevik.labelprinter.presentation.main.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatDialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.Button

import kotlin.collections.ArrayList

import ru.velrevik.labelprinter.R
import ru.velrevik.labelprinter.domain.dto.URLDto
import ru.velrevik.labelprinter.presentation.main.adapter.ChangeBrandAdapter
import ru.velrevik.labelprinter.presentation.main.adapter.ChangeBrandListener
import ru.velrevik.labelprinter.presentation.main.adapter.DeleteBrandListener

class ChangeBrandDialog : AppCompatDialogFragment(), ChangeBrandListener,
    DeleteBrandListener {

    private var listener: ChangeBrandDialogListener? = null
    /**
     * Created on first use, so onCreateDialog and updateDialog share one adapter.
     */
    private val changeBrandAdapter: ChangeBrandAdapter by lazy { ChangeBrandAdapter(this, this) }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is ChangeBrandDialogListener) {
            listener = context
        }
        if (parentFragment is ChangeBrandDialogListener) {
            listener = parentFragment as ChangeBrandDialogListener
        }
        requireNotNull(listener) { "context must implement EmployeeSelectListener" }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A missing BRANDS entry leaves the list empty until updateDialog is called.
        val list = arguments
            .getParcelableArrayList<URLDto>(BRANDS)?.toList()
        val view = activity.layoutInflater
            .inflate(R.layout.dialog_change_brand, null, true)
        list?.let { changeBrandAdapter.updateBrands(it) }
        val btnAddBrand = view.findViewById<Button>(R.id.btnAddBrand)
        btnAddBrand.setOnClickListener {
            listener?.onAddNewBrand()
            dismiss()
        }
        val rvChooseBrand = view.findViewById<RecyclerView>(R.id.rvChooseBrand)
        rvChooseBrand.layoutManager = LinearLayoutManager(context)
        rvChooseBrand.adapter = changeBrandAdapter

        return AlertDialog.Builder(context)
            .setView(view)
            .create()
    }

    fun updateDialog(brands: ArrayList<URLDto>){
        changeBrandAdapter.updateBrands(brands)
    }

    override fun onChangeBrand(brand: URLDto) {
        listener?.onChooseBrand(brand)
        dismiss()
    }

    /**
     * The adapter has already removed the row, and the dialog stays open.
     */
    override fun onDeleteBrand(brand: URLDto) {
        listener?.onDeleteBrand(brand, this)
    }

    companion object {
        private const val BRANDS = "BRANDS"

        /**
         * Brands travel in the arguments bundle so onCreateDialog can read them back.
         */
        fun getInstance(brands: ArrayList<URLDto>): ChangeBrandDialog {
            val dialog = ChangeBrandDialog()
            val bundle = Bundle()
            bundle.putParcelableArrayList(BRANDS, brands)
            dialog.arguments = bundle
            return dialog
        }
    }

    interface ChangeBrandDialogListener {
        fun onAddNewBrand()
        fun onChooseBrand(brand: URLDto)
        fun onDeleteBrand(brand: URLDto, changeBrandDialog: ChangeBrandDialog)
    }
}
