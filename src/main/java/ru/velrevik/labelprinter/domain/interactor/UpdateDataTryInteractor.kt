/*
 * Runs updateDataTry on an IO thread inside a Completable, signalling the outcome on the main
 * thread.
 */
package ru.velrevik.labelprinter.domain.interactor

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import ru.velrevik.labelprinter.data.DodoRepository

class UpdateDataTryInteractor @Inject constructor(private val repository: DodoRepository) {

    fun execute(): Completable {
        return Completable.fromCallable {
            // Exceptions from updateDataTry surface as onError, not thrown at the caller.
            repository.updateDataTry()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
