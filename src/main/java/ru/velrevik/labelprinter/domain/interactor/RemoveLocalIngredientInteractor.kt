/*
 * Passes one ingredient to removeLocalIngredient inside a Completable that runs on an IO thread
 * and reports on the main thread.
 */
package ru.velrevik.labelprinter.domain.interactor

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import ru.velrevik.labelprinter.data.DodoRepository
import ru.velrevik.labelprinter.domain.model.Ingredient

class RemoveLocalIngredientInteractor @Inject constructor(val repository: DodoRepository) {

    fun removeLocalIngredientInteractor(ingredient: Ingredient): Completable {
        // Any repository return value is dropped; subscribers see only completion or the thrown
        // error.
        return Completable.fromCallable { repository.removeLocalIngredient(ingredient) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
