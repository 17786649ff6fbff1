/*
 * Records every MainView call as a command and passes it to the attached views. Each method wraps
 * its arguments in a command and lets that command's strategy place it in the shared mViewCommands
 * queue. It then calls each view in mViews and lets the strategy update the queue again. Through
 * the queue, a view that attaches later replays the calls it missed.
 */
package ru.velrevik.labelprinter.presentation.main.view

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import ru.velrevik.labelprinter.domain.model.Employee
import ru.velrevik.labelprinter.domain.model.IngredientInProcess

class `MainView$$State` : MvpViewState<MainView>(), MainView {

    override fun showEmployeesDialog(employees: MutableList<Employee>) {
        val command = ShowEmployeesDialogCommand(employees)

        // The strategy must see the command before any view runs it. Otherwise a call made while
        // no view is attached would be lost.
        mViewCommands.beforeApply(command)

        // With no view attached, the method returns before afterApply, so the command stays queued
        // and is applied when a view attaches.
        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showEmployeesDialog(employees)
        }

        // Runs only after the views have handled the call. Under OneExecutionStateStrategy this
        // drops the command, so a view that reattaches does not see it again.
        mViewCommands.afterApply(command)
    }

    override fun showError(error: Int) {
        val command = ShowErrorCommand(error)

        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showError(error)
        }

        mViewCommands.afterApply(command)
    }

    override fun showIngredientsContent(ingredients: List<IngredientInProcess>) {
        val command = ShowIngredientsContentCommand(ingredients)

        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showIngredientsContent(ingredients)
        }

        mViewCommands.afterApply(command)
    }

    override fun showPrinter(employee: Employee) {
        val command = ShowPrinterCommand(employee)

        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showPrinter(employee)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The name and strategy class tell the queue how to store this command; apply repeats the
     * original call on one view.
     */
    inner class ShowEmployeesDialogCommand(val employees: MutableList<Employee>) : ViewCommand<MainView>("showEmployeesDialog", OneExecutionStateStrategy::class.java) {

        override fun apply(view: MainView) {
            view.showEmployeesDialog(employees)
        }
    }

    inner class ShowErrorCommand(val error: Int) : ViewCommand<MainView>("showError", OneExecutionStateStrategy::class.java) {

        override fun apply(view: MainView) {
            view.showError(error)
        }
    }

    inner class ShowIngredientsContentCommand(val ingredients: List<IngredientInProcess>) : ViewCommand<MainView>("showIngredientsContent", OneExecutionStateStrategy::class.java) {

        override fun apply(view: MainView) {
            view.showIngredientsContent(ingredients)
        }
    }

    /**
     * AddToEndSingleStrategy keeps only the newest showPrinter command, so a view that reattaches
     * gets the last employee once.
     */
    inner class ShowPrinterCommand(val employee: Employee) : ViewCommand<MainView>("showPrinter", AddToEndSingleStrategy::class.java) {

        override fun apply(view: MainView) {
            view.showPrinter(employee)
        }
    }
}
