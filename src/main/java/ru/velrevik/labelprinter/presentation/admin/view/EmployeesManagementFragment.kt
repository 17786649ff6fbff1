/*
 * Shows the editable employee list on the admin screen and passes changes on to
 * EmployeesManagementPresenter. The presenter pushes the full list through showEmployees. The
 * floating button and the row menu open EmployeeEditDialog, whose onSave callback updates the
 * adapter first and then asks the presenter to persist. Removal is optimistic: the presenter's
 * removeEmployee runs only when the undo snackbar closes without its action being pressed. Most
 * adapter changes are followed by actualizeEmptyViewVisibility, so the placeholder follows the
 * item count.
 */
package ru.velrevik.labelprinter.presentation.admin.view

import android.os.Bundle
import android.support.design.widget.BaseTransientBottomBar
import android.support.design.widget.Snackbar
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import com.arellomobile.mvp.presenter.InjectPresenter
import java.util.UUID
import ru.velrevik.labelprinter.R
import ru.velrevik.labelprinter.domain.model.Employee
import ru.velrevik.labelprinter.presentation.BaseFragment
import ru.velrevik.labelprinter.presentation.admin.adapter.EmployeesManagementAdapter
import ru.velrevik.labelprinter.presentation.admin.presenter.EmployeesManagementPresenter
import ru.velrevik.labelprinter.presentation.component.touchhelper.ItemTouchHelperAdapter
import ru.velrevik.labelprinter.presentation.component.touchhelper.SimpleItemTouchHelperCallback

class EmployeesManagementFragment : BaseFragment(), EmployeeEditDialog.EmployeeDialogListener,
    EmployeesManagementView {
    companion object {
        fun newInstance(): EmployeesManagementFragment {
            return EmployeesManagementFragment()
        }
    }

    /**
     * The presenters binder fills this through its bind method, so it cannot be used before Moxy
     * binds it.
     */
    @InjectPresenter
    lateinit var presenter: EmployeesManagementPresenter

    lateinit var emptyView: View

    lateinit var recycler: RecyclerView

    /**
     * Receives row events from the adapter: removal of an item and taps on a row's menu anchor.
     */
    private val userManagementListener = object : EmployeesManagementAdapter.UserManagmentAdapterListener {
        override fun onItemRemove(employee: Employee) {
            actualizeEmptyViewVisibility()
            // The placeholder is refreshed before the snackbar appears, and undo restores the row
            // only in the adapter through addEmployee, without calling the presenter.
            Snackbar.make(view!!, "${getString(R.string.user_removed)} ${employee.firstName}", Snackbar.LENGTH_LONG)
                .addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                        super.onDismissed(transientBottomBar, event)
                        // The removal is persisted unless the user pressed undo
                        if(event != BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_ACTION) {
                            presenter.removeEmployee(employee)
                        }
                    }
                })
                .setAction(R.string.undo) { addEmployee(employee) }
                .show()
        }

        override fun onItemMenuClick(view: View, employee: Employee) {
            val menu = PopupMenu(this@EmployeesManagementFragment.context, view)
            menu.inflate(R.menu.menu_employee_list_item)
            // Edit reopens the dialog with this employee, and remove only drops the row from the
            // adapter. Returning true marks every menu click as handled.
            menu.setOnMenuItemClickListener {
                when(it.itemId) {
                    R.id.menu_edit -> editEmployee(employee)
                    R.id.menu_remove -> removeEmployee(employee)
                }
                true
            }
            menu.show()
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_users_managment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        emptyView = view.findViewById(R.id.empty_view)
        // A blank Employee is handed to the dialog for creation, and the result comes back through
        // onSave.
        view.findViewById<View>(R.id.fab).setOnClickListener {
            EmployeeEditDialog.getInstance(Employee()).show(childFragmentManager, "create_employee")
        }
        recycler = view.findViewById<RecyclerView>(R.id.recycler)
        recycler.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = EmployeesManagementAdapter(userManagementListener)

        // The adapter must be assigned before this line, because the callback reads it back and
        // casts it to ItemTouchHelperAdapter.
        val callback = UserManagementTouchHelperCallback(recycler.adapter as ItemTouchHelperAdapter)
        val touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(recycler)
    }

    override fun onSave(employee: Employee) {
        // An empty id marks a new employee: it gets a random UUID string and is appended. Any
        // other id replaces the existing row. In both cases the presenter persists the employee
        // afterwards.
        if(employee.id == "") {
            employee.id = UUID.randomUUID().toString()
            (recycler.adapter as EmployeesManagementAdapter).addItem(employee)
        } else {
            (recycler.adapter as EmployeesManagementAdapter).updateItem(employee)
        }
        presenter.saveEmployee(employee)
        actualizeEmptyViewVisibility()
    }

    /**
     * Replaces the whole list with the one the presenter sends.
     */
    override fun showEmployees(employees: List<Employee>) {
        (recycler.adapter as EmployeesManagementAdapter).setItems(employees)
        actualizeEmptyViewVisibility()
    }

    fun addEmployee(employee: Employee) {
        (recycler.adapter as EmployeesManagementAdapter).addItem(employee)
        actualizeEmptyViewVisibility()
    }

    /**
     * Shows the placeholder when the adapter holds no items and hides it otherwise. For example, 0
     * items gives VISIBLE and 3 gives INVISIBLE. Any exception while reading the count also leaves
     * it VISIBLE.
     */
    private fun actualizeEmptyViewVisibility() {
        emptyView.visibility = try {
            if(recycler.adapter.itemCount == 0)
                View.VISIBLE
            else
                View.INVISIBLE
        } catch (e: Throwable) {
            View.VISIBLE
        }
    }

    /**
     * Only touches the adapter; the presenter is not called here.
     */
    private fun removeEmployee(employee: Employee) {
        (recycler.adapter as EmployeesManagementAdapter).removeItem(employee)
    }

    private fun editEmployee(employee: Employee) {
        EmployeeEditDialog.getInstance(employee).show(childFragmentManager, "edit_employee")
    }

    /**
     * Swiping rows is enabled and long-press dragging is disabled.
     */
    inner class UserManagementTouchHelperCallback(adapter: ItemTouchHelperAdapter)
        : SimpleItemTouchHelperCallback(adapter) {
        override fun isLongPressDragEnabled() = false
        override fun isItemViewSwipeEnabled() = true
    }

}
