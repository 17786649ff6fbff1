/*
 * Stands in for IngredientsManagementView toward the presenter, recording each call as a command
 * and forwarding it to every attached view. Each method wraps its arguments in a ViewCommand, lets
 * the command queue apply the strategy through beforeApply, calls the method on each attached
 * view, then calls afterApply. A view that attaches later receives the recorded state through each
 * command's apply.
 */
package ru.velrevik.labelprinter.presentation.admin.view

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy

import ru.velrevik.labelprinter.domain.model.Category
import ru.velrevik.labelprinter.domain.model.Ingredient

class `IngredientsManagementView$$State` : MvpViewState<IngredientsManagementView>(), IngredientsManagementView {
    override fun showFederalIngredients(ingredients: List<Ingredient>) {
        val command = ShowFederalIngredientsCommand(ingredients)
        mViewCommands.beforeApply(command)

        // With no view attached the call stops here: the command stays queued from beforeApply and
        // afterApply is skipped, so it is applied once a view attaches.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showFederalIngredients(ingredients)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Keeps the list it was built with; the add-to-end-single strategy drops an earlier command of
     * the same kind, so only the latest federal list stays queued.
     */
    inner class ShowFederalIngredientsCommand(val ingredients: List<Ingredient>) :
            ViewCommand<IngredientsManagementView>("showFederalIngredients", AddToEndSingleStrategy::class.java) {
        override fun apply(view: IngredientsManagementView) {
            view.showFederalIngredients(ingredients)
        }
    }

    override fun showLocalIngredients(ingredients: List<Ingredient>) {
        val command = ShowLocalIngredientsCommand(ingredients)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showLocalIngredients(ingredients)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * As with federal ingredients, showing local ingredients twice leaves only the second list
     * queued.
     */
    inner class ShowLocalIngredientsCommand(val ingredients: List<Ingredient>) :
            ViewCommand<IngredientsManagementView>("showLocalIngredients", AddToEndSingleStrategy::class.java) {
        override fun apply(view: IngredientsManagementView) {
            view.showLocalIngredients(ingredients)
        }
    }

    override fun setCategories(categories: List<Category>) {
        val command = SetCategoriesCommand(categories)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setCategories(categories)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Keeping the latest categories lets a reattached fragment refill its cached category list
     * before the edit dialog is opened.
     */
    inner class SetCategoriesCommand(val categories: List<Category>) :
            ViewCommand<IngredientsManagementView>("setCategories", AddToEndSingleStrategy::class.java) {
        override fun apply(view: IngredientsManagementView) {
            view.setCategories(categories)
        }
    }

    /**
     * This command is queued like the others, so a view that attaches later is still told about
     * the error.
     */
    override fun showErrorUpdate() {
        val command = ShowErrorUpdateCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showErrorUpdate()
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowErrorUpdateCommand :
            ViewCommand<IngredientsManagementView>("showErrorUpdate", AddToEndSingleStrategy::class.java) {
        override fun apply(view: IngredientsManagementView) {
            view.showErrorUpdate()
        }
    }

    override fun showProgress() {
        val command = ShowProgressCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showProgress()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Show and hide are separate command kinds, so each keeps its own latest entry: after
     * showProgress then hideProgress both stay queued in that order, and a later showProgress
     * moves to the end.
     */
    inner class ShowProgressCommand : ViewCommand<IngredientsManagementView>(
        "showProgress",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: IngredientsManagementView) {
            view.showProgress()
        }
    }

    override fun hideProgress() {
        val command = HideProgressCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.hideProgress()
        }

        mViewCommands.afterApply(command)
    }

    inner class HideProgressCommand : ViewCommand<IngredientsManagementView>(
        "hideProgress",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: IngredientsManagementView) {
            view.hideProgress()
        }
    }
}
