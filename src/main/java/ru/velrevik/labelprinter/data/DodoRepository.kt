/*
 * Sits in front of three sources. During a refresh, network data is copied into storage, and prefs
 * record when the last refresh happened; every other call goes straight to storage. Callers use
 * updateDataTry to refresh only when prefs say it is due, or updateData to force one.
 */
package ru.velrevik.labelprinter.data

import ru.velrevik.labelprinter.data.converter.ingredientParseDto
import ru.velrevik.labelprinter.data.datasource.NetworkDataSource
import ru.velrevik.labelprinter.data.datasource.PrefsDataSource
import ru.velrevik.labelprinter.data.datasource.StorageDataSource
import ru.velrevik.labelprinter.domain.model.Category
import ru.velrevik.labelprinter.domain.model.Employee
import ru.velrevik.labelprinter.domain.model.Ingredient
import ru.velrevik.labelprinter.domain.model.IngredientInProcess

class DodoRepository(val storageDataSource: StorageDataSource,
                     val prefsSource: PrefsDataSource,
                     val networkSource: NetworkDataSource) {

    fun updateDataTry() {
        if(prefsSource.isTimeToUpdate())
            updateData()
    }

    /**
     * Synchronized on the repository so two refreshes cannot interleave their storage writes.
     * Categories are written before ingredients, and the update time is saved only after both
     * finish, so a refresh that throws records no new update time.
     */
    @Synchronized
    fun updateData(){
        updateCategories()
        updateIngredientData()
        prefsSource.saveUpdateTime()
    }

    private fun updateIngredientData() {
        // Each network ingredient gets id 0 and isLocal false; see ingredientParseDto for how
        // hours become milliseconds.
        storageDataSource.updateFederalIngredients(
            networkSource.getIngredients().map { ingredientParseDto(it) }
        )
    }

    private fun updateCategories() {
        storageDataSource.updateCategories(
            networkSource.getCategories().map { Category(it.id, it.name) }
        )
    }

    fun updateEmployee(employee: Employee) {
        storageDataSource.updateEmployee(employee)
    }

    fun removeEmployee(employee: Employee) {
        storageDataSource.removeEmployee(employee)
    }

    /**
     * These reads return whatever storage returns, with no network fallback.
     */
    fun getEmployees() = storageDataSource.getEmployees()

    fun getFederalIngredients() = storageDataSource.getFederalIngredients()

    fun getLocalIngredients() = storageDataSource.getLocalIngredients()

    fun getAllIngredients() = storageDataSource.getAllIngredients()

    fun getIngredientsInProcess() = storageDataSource.getIngredientsInProcess()

    fun getCategories() = storageDataSource.getCategories()

    fun removeLocalIngredient(ingredient: Ingredient) =
        storageDataSource.removeLocalIngredient(ingredient)

    fun updateIngredient(ingredient: Ingredient) =
        storageDataSource.updateIngredient(ingredient)

    fun updateIngredientInProcess(ingredientInProcess: IngredientInProcess) =
        storageDataSource.updateIngredientInProcess(ingredientInProcess)

    fun removeIngredientsInProcess(ingrediensInProcess: List<IngredientInProcess>) =
        storageDataSource.removeIngredientsInProcess(ingrediensInProcess)
}
