/*
 * Wraps repository employee removal in a Completable run on an IO thread, reporting completion or
 * error on the main thread.
 */
package ru.velrevik.labelprinter.domain.interactor

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import ru.velrevik.labelprinter.data.DodoRepository
import ru.velrevik.labelprinter.domain.model.Employee

class RemoveEmployeeInteractor @Inject constructor(val repository: DodoRepository) {

    fun removeEmployee(employee: Employee): Completable {
        // Nothing is removed until subscription; a thrown exception arrives as onError.
        return Completable.fromCallable { repository.removeEmployee(employee) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
