/*
 * Declares the screen operations of the main screen and how its view state replays each of them:
 * showPrinter stays restorable, while the employee dialog, errors and ingredient content are
 * delivered only once.
 */
package ru.velrevik.labelprinter.presentation.main.view

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import ru.velrevik.labelprinter.domain.model.Employee
import ru.velrevik.labelprinter.domain.model.IngredientInProcess

/**
 * Acts as the default strategy, so showPrinter, which has no annotation of its own, inherits it.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface MainView : MvpView {

    fun showPrinter(employee: Employee)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showEmployeesDialog(employees: MutableList<Employee>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showError(error: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showIngredientsContent(ingredients: List<IngredientInProcess>)

}
