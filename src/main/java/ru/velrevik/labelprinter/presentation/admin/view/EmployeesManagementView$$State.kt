/*
 * Records and forwards showEmployees calls for the Moxy view state. Each call becomes a
 * ShowEmployeesCommand, is recorded through beforeApply, goes to every attached view and is then
 * finalized with afterApply. With no view attached the method returns after recording, so the
 * command stays queued for a later view.
 */
package ru.velrevik.labelprinter.presentation.admin.view

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import ru.velrevik.labelprinter.domain.model.Employee

class `EmployeesManagementView$$State` : MvpViewState<EmployeesManagementView>(), EmployeesManagementView {
    override fun showEmployees(employees: List<Employee>) {
        val command = ShowEmployeesCommand(employees)

        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty())
            return

        for (view in mViews)
            view.showEmployees(employees)

        mViewCommands.afterApply(command)
    }

    /**
     * Tagged showEmployees with AddToEndSingleStrategy, so only the latest list is kept.
     */
    inner class ShowEmployeesCommand(val employees: List<Employee>)
        : ViewCommand<EmployeesManagementView>("showEmployees", AddToEndSingleStrategy::class.java) {
        override fun apply(view: EmployeesManagementView) = view.showEmployees(employees)
    }
}
