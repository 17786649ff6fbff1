/*
 * Drives the main screen through Moxy: each action subscribes to one injected interactor and
 * passes its result to viewState. Every Disposable goes into one CompositeDisposable, which
 * onDestroy clears. Only the two sync calls report failures, as the failed_to_load_data error. The
 * loading, saving, removing and employee calls drop their errors silently.
 */
package ru.velrevik.labelprinter.presentation.main.presenter

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import ru.velrevik.labelprinter.DodoApplication
import ru.velrevik.labelprinter.R
import ru.velrevik.labelprinter.domain.interactor.GetEmployeesInteractor
import ru.velrevik.labelprinter.domain.interactor.GetMainIngredientsInProcessInteractor
import ru.velrevik.labelprinter.domain.interactor.RemoveIngredientsInProcessInteractor
import ru.velrevik.labelprinter.domain.interactor.UpdateDataInteractor
import ru.velrevik.labelprinter.domain.interactor.UpdateDataTryInteractor
import ru.velrevik.labelprinter.domain.interactor.UpdateIngredientInProcessInteractor
import ru.velrevik.labelprinter.domain.model.IngredientInProcess
import ru.velrevik.labelprinter.presentation.main.view.MainView

@InjectViewState
class MainPresenter @Inject constructor() : MvpPresenter<MainView>() {

    @Inject
    lateinit var updateDataTryInteractor: UpdateDataTryInteractor

    @Inject
    lateinit var updateDataInteractor: UpdateDataInteractor

    @Inject
    lateinit var getMainIngredientsInProcessInteractor: GetMainIngredientsInProcessInteractor

    @Inject
    lateinit var updateIngredientInProcessInteractor: UpdateIngredientInProcessInteractor

    @Inject
    lateinit var removeIngredientInProcessInteractor: RemoveIngredientsInProcessInteractor

    @Inject
    lateinit var getEmployeeInteractor: GetEmployeesInteractor

    /**
     * Holds every subscription this presenter starts, so that onDestroy can end them all together.
     */
    private val compositeDisposable = CompositeDisposable()

    init {
        // Fills the lateinit interactor fields; a method that used one before this would throw
        // UninitializedPropertyAccessException.
        DodoApplication.component.inject(this)
    }

    /**
     * The sync runs only when its 15 minutes have passed (the repository decides). A failed sync
     * leaves the stored data as it was and only reports the error.
     */
    fun onResume() {
        // The list has its own subscription, so a failing sync does not stop it showing, and the
        // sync's completion does not reload it.
        loadIngredientsInProgress()
        compositeDisposable.add(
            updateDataTryInteractor.execute()
                .subscribe({ }, { viewState.showError(R.string.failed_to_load_data) })
        )
    }

    /**
     * Syncs at once whatever the time of the last sync, e.g. after the brand changed.
     */
    fun forceUpdateData() {
        // Success is silent, so the rows change only after a later loadIngredientsInProgress.
        compositeDisposable.add(
            updateDataInteractor.execute()
                .subscribe({ }, { viewState.showError(R.string.failed_to_load_data) })
        )
    }

    fun loadIngredientsInProgress() {
        compositeDisposable.add(
            getMainIngredientsInProcessInteractor.execute()
                .subscribe({ viewState.showIngredientsContent(it) }, { })
        )
    }

    fun onGoToPrint() {
        compositeDisposable.add(
            getEmployeeInteractor.getEmployees()
                .subscribe({ viewState.showEmployeesDialog(it.toMutableList()) }, { })
        )
    }

    /**
     * Saves the alarm switch of the item, then reloads the list so the rows show the saved flag.
     */
    fun onIngredientInProcessClick(ingredientInProcess: IngredientInProcess, needToAlarm: Boolean) {
        compositeDisposable.add(
            updateIngredientInProcessInteractor.execute(ingredientInProcess.copy(isNotifyEnable = needToAlarm))
                .subscribe({ loadIngredientsInProgress() }, { })
        )
    }

    fun removeIngredientInProcess(ingredientInProcess: IngredientInProcess) {
        compositeDisposable.add(
            removeIngredientInProcessInteractor.execute(listOf(ingredientInProcess))
                .subscribe({ }, { })
        )
    }

    override fun onDestroy() {
        // Disposes every pending call, so its callbacks no longer reach viewState; clear, unlike
        // dispose, keeps the container able to take new subscriptions.
        compositeDisposable.clear()
        super.onDestroy()
    }
}
