/*
 * Reads the in-process ingredients from the repository on an IO thread, filters and orders them,
 * and delivers the list on the main thread once a subscriber arrives.
 */
package ru.velrevik.labelprinter.domain.interactor

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import ru.velrevik.labelprinter.data.DodoRepository
import ru.velrevik.labelprinter.domain.model.IngredientInProcess
import ru.velrevik.labelprinter.util.isExpiringLess12H
import ru.velrevik.labelprinter.util.isSpoiled
import ru.velrevik.labelprinter.util.spoiledDateMillis

class GetMainIngredientsInProcessInteractor @Inject constructor(private val repository: DodoRepository) {

    fun execute(): Single<List<IngredientInProcess>> =
        Single.fromCallable { repository.getIngredientsInProcess().filter {
            // A spoiled entry stays only with isNotifyEnable set; the rest sort ascending by
            // spoiledDateMillis.
            it.isExpiringLess12H() && (!it.isSpoiled() || it.isNotifyEnable)
        }.sortedBy { it.spoiledDateMillis() } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
