/*
 * Drives the employee management screen. It loads employees once the first view attaches and
 * pushes them to viewState, and it forwards save and remove requests to their interactors.
 * Injection happens in init, so the three interactors are set before any method runs. Every
 * subscription joins one CompositeDisposable, which onDestroy clears.
 */
package ru.velrevik.labelprinter.presentation.admin.presenter

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import ru.velrevik.labelprinter.DodoApplication
import ru.velrevik.labelprinter.domain.interactor.GetEmployeesInteractor
import ru.velrevik.labelprinter.domain.interactor.RemoveEmployeeInteractor
import ru.velrevik.labelprinter.domain.interactor.UpdateEmployeeInteractor
import ru.velrevik.labelprinter.domain.model.Employee
import ru.velrevik.labelprinter.presentation.admin.view.EmployeesManagementView

@InjectViewState
class EmployeesManagementPresenter : MvpPresenter<EmployeesManagementView>() {

    @Inject
    lateinit var getEmployeeInteractor: GetEmployeesInteractor
    @Inject
    lateinit var removeEmployeeInteractor: RemoveEmployeeInteractor
    @Inject
    lateinit var updateEmployeeInteractor: UpdateEmployeeInteractor
    val compositeDisposable = CompositeDisposable()

    init {
        // Fills the lateinit interactors; reading any of them before this line would throw
        // UninitializedPropertyAccessException.
        DodoApplication.component.inject(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadEmployees()
    }

    fun loadEmployees() {
        // A load error goes to the empty handler, so the view keeps whatever it last showed.
        compositeDisposable.add(getEmployeeInteractor.getEmployees().subscribe(
            { viewState.showEmployees(it) },
            { }))
    }

    /**
     * Only a failure is looked at, and logged; the list is not reloaded here.
     */
    fun saveEmployee(employee: Employee) {
        compositeDisposable.add(updateEmployeeInteractor.updateEmployee(employee).subscribe({ }, { it.printStackTrace() }))
    }

    fun removeEmployee(employee: Employee) {
        // As with saving, success is ignored and failures only print their stack trace; the view
        // is not told to refresh.
        compositeDisposable.add(removeEmployeeInteractor.removeEmployee(employee).subscribe({ }, { it.printStackTrace() }))
    }

    override fun onDestroy() {
        // Disposes pending subscriptions before the presenter goes away, so their callbacks stop
        // reaching viewState.
        compositeDisposable.clear()
        super.onDestroy()
    }
}
