/*
 * Shows employees in a dialog, reports the one tapped to the host activity or parent fragment,
 * then closes. getInstance packs the employees into the arguments. onCreateDialog reads them into
 * employeesList before building the RecyclerView, because createUIView hands that list to
 * EmployeeAdapter.
 */
package ru.velrevik.labelprinter.presentation.main.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import java.util.ArrayList

import ru.velrevik.labelprinter.R
import ru.velrevik.labelprinter.domain.model.Employee
import ru.velrevik.labelprinter.presentation.main.EmployeeAdapter
import ru.velrevik.labelprinter.presentation.main.OnEmployeeClickListener
import ru.velrevik.labelprinter.presentation.main.view.MainActivity

/**
 * Same value as the literal key used by getInstance and readArguments.
 */
const val EMPLOYEES = "employees"

class EmployeeSelectDialog : DialogFragment() {
    /**
     * Set only by readArguments. Without an employees argument it stays uninitialized and
     * createUIView throws when reading it, so the dialog must be made through getInstance.
     */
    private lateinit var employeesList: List<Employee>
    private lateinit var employeesRecyclerView: RecyclerView
    private lateinit var listener: EmployeeSelectListener

    companion object {

        /**
         * The list is copied into an ArrayList because putParcelableArrayList takes that type.
         */
        fun getInstance(employees: List<Employee>): EmployeeSelectDialog {
            val instance = EmployeeSelectDialog()
            val arguments = Bundle()
            arguments.putParcelableArrayList("employees", ArrayList(employees))
            instance.arguments = arguments
            return instance
        }
    }

    /**
     * When both the activity and the parent fragment implement the listener, the fragment is used
     * because it is checked last.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is EmployeeSelectListener) {
            listener = context
        }
        if (parentFragment is EmployeeSelectListener) {
            listener = parentFragment as EmployeeSelectListener
        }
        requireNotNull(listener) { "context must implement EmployeeSelectListener" }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        readArguments()
        return buildDialog(createUIView())
    }

    private fun readArguments() {
        if (arguments == null || !arguments.containsKey("employees")) {
            return
        }

        employeesList = arguments.getParcelableArrayList("employees")!!
    }

    private fun buildDialog(form: View): Dialog {
        val builder = AlertDialog.Builder(activity)
        builder.setView(form)

        return builder.create()
    }

    private fun createUIView(): View {
        val view = activity.layoutInflater.inflate(R.layout.dialog_employee_select, null, true)

        employeesRecyclerView = view.findViewById(R.id.employees_recycler_view)

        // The host is told of the choice before the dialog closes.
        val onClickListener = object : OnEmployeeClickListener {
            override fun onClick(employee: Employee) {
                listener.onEmployeeSelect(employee)
                dismiss()
            }
        }
        val employeeAdapter = EmployeeAdapter(onClickListener)
        employeeAdapter.setData(employeesList)
        employeesRecyclerView.adapter = employeeAdapter

        employeesRecyclerView.layoutManager = LinearLayoutManager(context)

        // Spacing between cards comes from the card_spacing_size dimension.
        employeesRecyclerView.addItemDecoration(MainActivity.OffsetItemDecoration(resources.getDimensionPixelSize(R.dimen.card_spacing_size)))

        return view
    }

    interface EmployeeSelectListener {
        fun onEmployeeSelect(employee: Employee)
    }
}
