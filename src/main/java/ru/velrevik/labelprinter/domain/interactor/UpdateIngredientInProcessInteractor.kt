/*
 * Passes a caller-built in-process ingredient to updateIngredientInProcess in a Completable run on
 * IO and reporting on the main thread.
 */
package ru.velrevik.labelprinter.domain.interactor

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import ru.velrevik.labelprinter.data.DodoRepository
import ru.velrevik.labelprinter.domain.model.IngredientInProcess

class UpdateIngredientInProcessInteractor @Inject constructor(private val repository: DodoRepository) {

    fun execute(ingredient: IngredientInProcess): Completable {
        return Completable.fromCallable {
            // Unlike PutIngredientInProcessInteractor, no id or start time is generated; the
            // object goes through unchanged.
            repository.updateIngredientInProcess(ingredient)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
