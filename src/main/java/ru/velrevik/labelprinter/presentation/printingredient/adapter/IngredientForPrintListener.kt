/*
 * Callbacks a print screen receives when ingredients or ingredients in process are clicked. Each
 * one-print variant also passes the clicked View, and ingredients in process also have a hide
 * action.
 */
package ru.velrevik.labelprinter.presentation.printingredient.adapter

import android.view.View
import ru.velrevik.labelprinter.domain.model.Ingredient
import ru.velrevik.labelprinter.domain.model.IngredientInProcess

interface IngredientForPrintListener {
    fun onIngredientClick(ingredient: Ingredient)
    fun onHideIngredientInProcessOnePrintClick(ingredient: IngredientInProcess)
    fun onIngredientInProcessClick(ingredient: IngredientInProcess)
    fun onIngredientInProcessOnePrintClick(ingredient: IngredientInProcess, view: View)
    fun onIngredientOnePrintClick(ingredient: Ingredient, view: View)
}
