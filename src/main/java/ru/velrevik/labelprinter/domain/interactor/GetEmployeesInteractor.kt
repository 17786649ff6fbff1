/*
 * Loads the employee list from the repository on an IO thread when subscribed and hands it to
 * observers on the main thread.
 */
package ru.velrevik.labelprinter.domain.interactor

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import ru.velrevik.labelprinter.data.DodoRepository
import ru.velrevik.labelprinter.domain.model.Employee

class GetEmployeesInteractor @Inject constructor(val repository: DodoRepository) {
    fun getEmployees(): Single<List<Employee>> =
        Single.fromCallable { repository.getEmployees() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
