/*
 * Sends an employee to the repository's updateEmployee in a Completable running on an IO thread
 * and reporting on the main thread.
 */
package ru.velrevik.labelprinter.domain.interactor

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import ru.velrevik.labelprinter.data.DodoRepository
import ru.velrevik.labelprinter.domain.model.Employee

class UpdateEmployeeInteractor @Inject constructor(private val repository: DodoRepository) {

    fun updateEmployee(employee: Employee): Completable {
        // Without a subscriber the repository is never called.
        return Completable.fromCallable { repository.updateEmployee(employee) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
