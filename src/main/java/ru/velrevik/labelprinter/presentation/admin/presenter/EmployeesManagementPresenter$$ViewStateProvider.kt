/*
 * Returns a new EmployeesManagementView$$State on each getViewState call; the MVP library uses it
 * as the view state behind a presenter's viewState.
 */
package ru.velrevik.labelprinter.presentation.admin.presenter

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState
import ru.velrevik.labelprinter.presentation.admin.view.`EmployeesManagementView$$State`

open class `EmployeesManagementPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `EmployeesManagementView$$State`()
}
