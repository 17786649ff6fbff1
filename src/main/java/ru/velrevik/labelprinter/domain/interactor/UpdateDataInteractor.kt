/*
 * Runs the repository's updateData on an IO thread as a Completable and reports completion or
 * failure on the main thread.
 */
package ru.velrevik.labelprinter.domain.interactor

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import ru.velrevik.labelprinter.data.DodoRepository

class UpdateDataInteractor @Inject constructor(private val repository: DodoRepository) {

    fun execute(): Completable {
        // Deferred: each subscription triggers a fresh updateData call.
        return Completable.fromCallable {
            repository.updateData()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
