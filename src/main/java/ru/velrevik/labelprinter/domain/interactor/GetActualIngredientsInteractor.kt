/*
 * Groups ingredients by category off the main thread and emits the map on the main thread. For
 * each repository category it collects the non-hint ingredients whose category field equals that
 * category's id.
 */
package ru.velrevik.labelprinter.domain.interactor

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import ru.velrevik.labelprinter.data.DodoRepository
import ru.velrevik.labelprinter.domain.model.Category
import ru.velrevik.labelprinter.domain.model.Ingredient

class GetActualIngredientsInteractor @Inject constructor(
    private val repository: DodoRepository
) {
    fun execute(): Single<Map<Category, List<Ingredient>>> = Single.fromCallable {
            val ingredients = repository.getAllIngredients().toMutableList()
            val categories = repository.getCategories()
            // Every category gets a key, with an empty list when nothing matches. Ingredients
            // whose category id matches no category are dropped. Map order follows HashMap
            // iteration, not the order of getCategories.
            HashMap<Category, List<Ingredient>>()
                .also { map ->
                    categories.forEach { category ->
                        val items = ingredients.filter {
                            !it.isHint && it.category == category.id
                        }
                        map[category] = items
                    }
                }.toMap()
        }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}
