/*
 * Shows employees in a RecyclerView, kept sorted by last name in a SortedList. The list's callback
 * turns each insert, remove, move and change into the matching adapter notification. setItems,
 * addItem, removeItem and updateItem edit the list. A swipe dismissal from the touch helper goes
 * through removeItem, which also tells the listener. Each row shows the full name and passes menu
 * clicks, with its employee, to the listener.
 */
package ru.velrevik.labelprinter.presentation.admin.adapter

import android.support.v7.util.SortedList
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ru.velrevik.labelprinter.R
import ru.velrevik.labelprinter.domain.model.Employee
import ru.velrevik.labelprinter.presentation.component.touchhelper.ItemTouchHelperAdapter

class EmployeesManagementAdapter(
        private val listener: UserManagmentAdapterListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemTouchHelperAdapter {

    private var items: SortedList<Employee> = SortedList(Employee::class.java, object : SortedList.Callback<Employee>() {
        override fun onChanged(position: Int, count: Int) {
            notifyItemRangeChanged(position, count)
        }

        override fun onInserted(position: Int, count: Int) {
            notifyItemRangeInserted(position, count)
        }

        override fun areItemsTheSame(oldItem: Employee, newItem: Employee): Boolean {
            return oldItem.id == newItem.id
        }

        // Rows are ordered by last name only. When two last names are equal, SortedList uses
        // areItemsTheSame to tell the rows apart, so two different ids with the same surname both
        // stay in the list.
        override fun compare(oldEmployee: Employee, newEmployee: Employee): Int {
            return oldEmployee.lastName.compareTo(newEmployee.lastName)
        }

        override fun onRemoved(position: Int, count: Int) {
            notifyItemRangeRemoved(position, count)
        }

        override fun areContentsTheSame(oldItem: Employee, newItem: Employee): Boolean {
            // Rows are rebound when either shown name differs.
            return oldItem.firstName == newItem.firstName && oldItem.lastName == newItem.lastName
        }

        override fun onMoved(fromPosition: Int, toPosition: Int) {
            notifyItemMoved(fromPosition, toPosition)
        }
    })

    interface UserManagmentAdapterListener {
        fun onItemRemove(employee: Employee)
        fun onItemMenuClick(view: View, employee: Employee)
    }

    /**
     * clear reports every row as removed, then addAll sorts the new employees and reports them as
     * inserted.
     */
    fun setItems(employees: List<Employee>) {
        items.clear()
        items.addAll(employees)
    }

    fun addItem(employee: Employee) {
        with(items) {
            // Between begin and end, the callback notifications are collected and sent at
            // endBatchedUpdates.
            beginBatchedUpdates()
            add(employee)
            endBatchedUpdates()
        }
    }

    fun removeItem(employee: Employee) {
        with(items) {
            beginBatchedUpdates()
            // SortedList finds the row through compare and then areItemsTheSame, so the removed
            // row must match both last name and id.
            remove(employee)
            endBatchedUpdates()
        }

        // The listener is called after the row has left the list.
        listener.onItemRemove(employee)
    }

    fun updateItem(employee: Employee) {
        // The search is a linear scan by id, because the updated employee may have a new last name
        // and compare could no longer find it.
        for (position in 0 until items.size()) {
            if (items[position].id == employee.id) {
                with(items) {
                    beginBatchedUpdates()
                    // updateItemAt re-sorts the row when its order changes. For example, a last
                    // name starting with Z that changes to one starting with A moves the row from
                    // the end to the front.
                    updateItemAt(position, employee)
                    endBatchedUpdates()
                }
                // Only the first row with a matching id is updated.
                return
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return UserViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.simple_list_item_with_menu, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as UserViewHolder).setView(items[position])
    }

    /**
     * Called by the touch helper when a row is swiped away; the position indexes into the sorted
     * list.
     */
    override fun onItemDismiss(position: Int) {
        removeItem(items[position])
    }

    /**
     * Returns true without moving anything, so the rows stay in last-name order.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        return true
    }

    inner class UserViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val name: TextView = view.findViewById(R.id.text)
        private val menu: View = view.findViewById(R.id.menu)

        /**
         * Binding again replaces the menu listener, so a recycled view reports its current
         * employee.
         */
        fun setView(item: Employee) {
            name.text = "${item.lastName} ${item.firstName}"
            menu.setOnClickListener { listener.onItemMenuClick(it, item) }
        }
    }
}
