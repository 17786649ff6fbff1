/*
 * Wraps the repository's federal ingredient query in a Single that runs on an IO thread per
 * subscription and delivers on the main thread.
 */
package ru.velrevik.labelprinter.domain.interactor

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import ru.velrevik.labelprinter.data.DodoRepository
import ru.velrevik.labelprinter.domain.model.Ingredient

class GetFederalIngredientsInteractor @Inject constructor(private val repository: DodoRepository) {

    fun getFederalIngredients(): Single<List<Ingredient>> = Single.fromCallable {
        repository.getFederalIngredients()
    }.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

}
