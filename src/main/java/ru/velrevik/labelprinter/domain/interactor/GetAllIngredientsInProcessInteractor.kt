/*
 * Emits every in-process ingredient from the repository unfiltered, querying on an IO thread on
 * each subscription and delivering on the main thread. Errors arrive as onError.
 */
package ru.velrevik.labelprinter.domain.interactor

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import ru.velrevik.labelprinter.data.DodoRepository
import ru.velrevik.labelprinter.domain.model.IngredientInProcess

class GetAllIngredientsInProcessInteractor @Inject constructor(
    private val repository: DodoRepository
) {

    fun execute(): Single<List<IngredientInProcess>> = Single.fromCallable {
        return@fromCallable repository.getIngredientsInProcess()
    }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}
