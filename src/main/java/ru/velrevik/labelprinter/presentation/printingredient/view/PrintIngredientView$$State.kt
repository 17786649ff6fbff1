/*
 * Records each call on the view as a Moxy command and forwards it to every attached view, so that
 * a view that attaches later can have the latest state replayed to it. All four methods follow the
 * same pattern: build the command, pass it to beforeApply, return early if no view is attached,
 * otherwise call the same method on each view and then call afterApply. Each command is tagged
 * with its method name and uses AddToEndSingleStrategy, so the queue keeps only the newest command
 * for each method.
 */
package ru.velrevik.labelprinter.presentation.printingredient.view

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import ru.velrevik.labelprinter.domain.model.Category
import ru.velrevik.labelprinter.domain.model.Ingredient
import ru.velrevik.labelprinter.domain.model.IngredientInProcess

class `PrintIngredientView$$State` : MvpViewState<PrintIngredientView>(), PrintIngredientView {
    override fun showIngredients(ingredients: List<Ingredient>) {
        val command = ShowIngredientsCommand(ingredients)
        // beforeApply runs before the empty-view check, so the command is queued even when no view
        // is attached; in that case afterApply is skipped.
        this.mViewCommands.beforeApply(command)

        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.showIngredients(ingredients)
        }

        this.mViewCommands.afterApply(command)
    }

    override fun showIngredientsInProcess(ingredients: List<IngredientInProcess>) {
        val command = ShowIngredientsInProcessCommand(ingredients)
        this.mViewCommands.beforeApply(command)

        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.showIngredientsInProcess(ingredients)
        }

        this.mViewCommands.afterApply(command)
    }

    override fun showCategories(categories: List<Category>) {
        val command = ShowCategoriesCommand(categories)
        this.mViewCommands.beforeApply(command)

        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.showCategories(categories)
        }

        this.mViewCommands.afterApply(command)
    }

    override fun showVisibilitySelector(show: Boolean) {
        val command = ShowVisibilitySelectorCommand(show)
        this.mViewCommands.beforeApply(command)

        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.showVisibilitySelector(show)
        }

        this.mViewCommands.afterApply(command)
    }


    /**
     * The apply method re-invokes the matching view method with the stored value when the queue
     * replays to a newly attached view.
     */
    inner class ShowVisibilitySelectorCommand(val show: Boolean) : ViewCommand<PrintIngredientView>("showVisibilitySelector", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: PrintIngredientView) {
            mvpView.showVisibilitySelector(show)
        }
    }


    inner class ShowCategoriesCommand(val categories:List<Category>) : ViewCommand<PrintIngredientView>("showCategories", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: PrintIngredientView) {
            mvpView.showCategories(categories)
        }
    }


    inner class ShowIngredientsInProcessCommand(val ingredients:List<IngredientInProcess>) : ViewCommand<PrintIngredientView>("showIngredientsInProcess", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: PrintIngredientView) {
            mvpView.showIngredientsInProcess(ingredients)
        }
    }


    inner class ShowIngredientsCommand(val ingredients:List<Ingredient>) : ViewCommand<PrintIngredientView>("showIngredients", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: PrintIngredientView) {
            mvpView.showIngredients(ingredients)
        }

    }

}
