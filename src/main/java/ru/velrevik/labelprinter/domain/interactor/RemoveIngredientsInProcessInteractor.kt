/*
 * Passes a list of in-process ingredients to the repository for removal, in a Completable working
 * on IO and reporting on the main thread.
 */
package ru.velrevik.labelprinter.domain.interactor

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import ru.velrevik.labelprinter.data.DodoRepository
import ru.velrevik.labelprinter.domain.model.IngredientInProcess

class RemoveIngredientsInProcessInteractor @Inject constructor(val repository: DodoRepository) {

    fun execute(ingrediensInProcess: List<IngredientInProcess>): Completable {
        // The whole list is passed in one call, only when subscribed.
        return Completable.fromCallable { repository.removeIngredientsInProcess(ingrediensInProcess) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
