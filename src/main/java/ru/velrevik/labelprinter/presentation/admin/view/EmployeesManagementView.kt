/*
 * Declares the one command the presenter sends to the employee screen; AddToEndSingleStrategy
 * keeps only the newest list for replay.
 */
package ru.velrevik.labelprinter.presentation.admin.view

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import ru.velrevik.labelprinter.domain.model.Employee

@StateStrategyType(AddToEndSingleStrategy::class)
interface EmployeesManagementView : MvpView {
    fun showEmployees(employees: List<Employee>)
}
