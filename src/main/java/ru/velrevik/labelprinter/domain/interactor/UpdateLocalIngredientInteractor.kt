/*
 * Sends an ingredient to the repository's updateIngredient in a Completable that works on an IO
 * thread and reports to the main thread.
 */
package ru.velrevik.labelprinter.domain.interactor

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import ru.velrevik.labelprinter.data.DodoRepository
import ru.velrevik.labelprinter.domain.model.Ingredient

class UpdateLocalIngredientInteractor @Inject constructor(private val repository: DodoRepository) {

    fun update(ingredient: Ingredient): Completable {
        // The repository call happens per subscription, not when update is invoked.
        return Completable.fromCallable { repository.updateIngredient(ingredient) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
