/*
 * Declares what the ingredients management presenter can ask of the screen: both ingredient lists,
 * progress, categories and an update error.
 */
package ru.velrevik.labelprinter.presentation.admin.view

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

import ru.velrevik.labelprinter.domain.model.Category
import ru.velrevik.labelprinter.domain.model.Ingredient

/**
 * Every method uses add-to-end-single, so only the latest call of each is replayed.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface IngredientsManagementView : MvpView {
    fun showFederalIngredients(ingredients: List<Ingredient>)
    fun showLocalIngredients(ingredients: List<Ingredient>)
    fun showProgress()
    fun hideProgress()
    fun setCategories(categories: List<Category>)
    fun showErrorUpdate()
}
