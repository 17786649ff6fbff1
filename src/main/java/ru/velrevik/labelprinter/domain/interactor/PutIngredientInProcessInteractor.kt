package ru.velrevik.labelprinter.domain.interactor

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import ru.velrevik.labelprinter.data.DodoRepository
import ru.velrevik.labelprinter.domain.model.Ingredient
import ru.velrevik.labelprinter.domain.model.IngredientInProcess
import ru.velrevik.labelprinter.util.getRoundTime

class PutIngredientInProcessInteractor @Inject constructor(private val repository: DodoRepository) {

    companion object {

        /**
         * 30 minutes, which is 1,800,000 ms.
         */
        private val GROUPING_INTERVAL = TimeUnit.MINUTES.toMillis(30)
    }

    /**
     * The same ingredient id paired with the same getRoundTime(GROUPING_INTERVAL) value gives the
     * same id, so a repeat put replaces the earlier entry.
     */
    private fun generateIngredientInProcessId(ingredient: Ingredient): String {
        return "${ingredient.id}${getRoundTime(GROUPING_INTERVAL)}"
    }

    fun execute(ingredient: Ingredient): Completable {
        // Built when execute is called rather than on subscription, so the id and startProcessTime
        // are fixed at call time. New entries start with both flags false.
        val ingredientInProcess = IngredientInProcess(
            id = generateIngredientInProcessId(ingredient),
            startProcessTime = getRoundTime(),
            isHint = false,
            isNotifyEnable = false,
            ingredient = ingredient
        )

        return Completable.fromCallable {
            // overwrites an entry with the same id if the repository already holds one
            repository.updateIngredientInProcess(ingredientInProcess)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
