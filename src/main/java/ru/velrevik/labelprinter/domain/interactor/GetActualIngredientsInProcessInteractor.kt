/*
 * Loads in-process ingredients from the repository on an IO thread and delivers them on the main
 * thread. It keeps only items whose ingredient has a positive defrostTime and that isSpoiled does
 * not flag.
 */
package ru.velrevik.labelprinter.domain.interactor

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import ru.velrevik.labelprinter.data.DodoRepository
import ru.velrevik.labelprinter.domain.model.IngredientInProcess
import ru.velrevik.labelprinter.util.isSpoiled

class GetActualIngredientsInProcessInteractor @Inject constructor(
    private val repository: DodoRepository
) {
    fun execute(): Single<List<IngredientInProcess>> = Single.fromCallable {
            // Runs again on every subscription, and a repository exception reaches subscribers as
            // onError.
            repository
                .getIngredientsInProcess()
                .filter { ingredient -> ingredient.ingredient.defrostTime > 0 }
                .filter { ingredient -> !ingredient.isSpoiled() }
        }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}
