/*
 * Shows a list of employees as cards and reports which one was tapped. The owner pushes a new list
 * through setData, which swaps the reference and redraws every row. Each row's holder fills its
 * two name fields from the Employee at that position and forwards taps to the
 * OnEmployeeClickListener passed in at construction.
 */
package ru.velrevik.labelprinter.presentation.main

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import ru.velrevik.labelprinter.R
import ru.velrevik.labelprinter.domain.model.Employee

class EmployeeAdapter(val listener: OnEmployeeClickListener) :
    RecyclerView.Adapter<EmployeeAdapter.EmployeeViewHolder>() {

    var employeeList: List<Employee> = emptyList()

    override fun getItemCount(): Int {
        return employeeList.size
    }

    /**
     * The list is kept by reference, not copied, and a full refresh is requested because no
     * per-item diff is computed.
     */
    fun setData(employees: List<Employee>) {
        employeeList = employees
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): EmployeeViewHolder {
        val inflater = LayoutInflater.from(parent?.context)
        val view = inflater.inflate(R.layout.employee_card_layout, parent, false)
        return EmployeeViewHolder(view)
    }

    /**
     * Holders are recycled, so binding must overwrite both texts and the click listener every
     * time.
     */
    override fun onBindViewHolder(holder: EmployeeViewHolder, position: Int) {
        holder.setEmployeeModel(employeeList[position])
    }

    inner class EmployeeViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val employeeFirstName: TextView = view.findViewById(R.id.employeeFirstName)
        val employeeLastName: TextView = view.findViewById(R.id.employeeLastName)

        fun setEmployeeModel(employee: Employee) {
            employeeFirstName.text = employee.firstName
            employeeLastName.text = employee.lastName

            // The listener is replaced on each bind so a recycled row reports the employee it
            // shows now, not the one it held before.
            itemView.setOnClickListener {
                listener.onClick(employee)
            }
        }
    }
}
