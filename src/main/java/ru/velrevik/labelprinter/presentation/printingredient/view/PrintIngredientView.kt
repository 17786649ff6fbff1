/*
 * Declares the four screen updates that the presenter pushes: the ingredient list, the in-process
 * list, the categories and whether the selector is visible.
 */
package ru.velrevik.labelprinter.presentation.printingredient.view

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import ru.velrevik.labelprinter.domain.model.Category
import ru.velrevik.labelprinter.domain.model.Ingredient
import ru.velrevik.labelprinter.domain.model.IngredientInProcess

/**
 * Every method defaults to AddToEndSingleStrategy, matching the commands built in the generated
 * state class.
 */
@StateStrategyType(value = AddToEndSingleStrategy::class)
interface PrintIngredientView: MvpView {
	fun showIngredients(ingredients: List<Ingredient>)
	fun showIngredientsInProcess(ingredients: List<IngredientInProcess>)
	fun showCategories(categories: List<Category>)
	fun showVisibilitySelector(show: Boolean)
}
