/*
 * Fetches all categories from the repository on an IO thread, anew for each subscriber, and
 * delivers the list on the main thread.
 */
package ru.velrevik.labelprinter.domain.interactor

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import ru.velrevik.labelprinter.data.DodoRepository
import ru.velrevik.labelprinter.domain.model.Category

class GetCategoriesInteractor @Inject constructor(private val repository: DodoRepository) {
    fun execute(): Single<List<Category>> = Single.fromCallable { repository.getCategories() }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}
