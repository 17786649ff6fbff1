/*
 * Drives the ingredient admin screen. When the first view attaches it loads local ingredients and
 * categories, and federal ingredients are reloaded after each data-update attempt on resume or on
 * an explicit update click. Every Rx subscription goes into one CompositeDisposable that onDestroy
 * clears. Results reach the view through viewState. Most errors are only printed or ignored, and
 * only the manual update reports failure to the view.
 */
package ru.velrevik.labelprinter.presentation.admin.presenter

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

import ru.velrevik.labelprinter.DodoApplication
import ru.velrevik.labelprinter.domain.interactor.GetCategoriesInteractor
import ru.velrevik.labelprinter.domain.interactor.GetFederalIngredientsInteractor
import ru.velrevik.labelprinter.domain.interactor.GetLocalIngredientsInteractor
import ru.velrevik.labelprinter.domain.interactor.RemoveLocalIngredientInteractor
import ru.velrevik.labelprinter.domain.interactor.UpdateDataInteractor
import ru.velrevik.labelprinter.domain.interactor.UpdateDataTryInteractor
import ru.velrevik.labelprinter.domain.interactor.UpdateLocalIngredientInteractor
import ru.velrevik.labelprinter.domain.model.Ingredient
import ru.velrevik.labelprinter.presentation.admin.view.IngredientsManagementView

@InjectViewState
class IngredientsManagementPresenter : MvpPresenter<IngredientsManagementView>() {
    private val compositeDisposable = CompositeDisposable()

    @Inject
    lateinit var getFederalIngredientsInteractor: GetFederalIngredientsInteractor

    @Inject
    lateinit var getCategoriesInteractor: GetCategoriesInteractor

    @Inject
    lateinit var getLocalIngredientsInteractor: GetLocalIngredientsInteractor

    @Inject
    lateinit var updateLocalIngredientInteractor: UpdateLocalIngredientInteractor

    @Inject
    lateinit var updateDataInteractor: UpdateDataInteractor

    @Inject
    lateinit var removeLocalIngredientInteractor: RemoveLocalIngredientInteractor

    @Inject
    lateinit var updateDataTryInteractor: UpdateDataTryInteractor

    init {
        // Injection runs in the constructor so the lateinit interactors are set before
        // onFirstViewAttach or any public method uses them; without it, the first access throws
        // UninitializedPropertyAccessException.
        DodoApplication.component.inject(this)
    }

    /**
     * The federal list is not requested here; it first arrives when onResume triggers an update
     * attempt.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        getLocalIngredients()
        getCategories()
    }

    /**
     * On error the stack trace is printed and the view keeps whatever federal list it showed
     * before.
     */
    private fun getFederalIngredients() {
        compositeDisposable.add(
            getFederalIngredientsInteractor.getFederalIngredients()
                .subscribe({ list ->
                    viewState?.showFederalIngredients(list)
                }, { it.printStackTrace() })
        )
    }

    private fun getLocalIngredients() {
        compositeDisposable.add(
            getLocalIngredientsInteractor.getLocalIngredients()
                .subscribe({ list ->
                    viewState?.showLocalIngredients(list)
                }, { })
        )
    }

    /**
     * Saves through the same update interactor as local ingredients, but on success refetches the
     * federal list and the categories instead of the local list.
     */
    fun updateFederalIngredient(ingredient: Ingredient) {
        compositeDisposable.add(
            updateLocalIngredientInteractor.update(ingredient)
                .subscribe({
                    getFederalIngredients()
                    getCategories()
                }, { it.printStackTrace() })
        )
    }

    /**
     * Only the local list is refreshed on success; a failed update is silently dropped.
     */
    fun updateLocalIngredient(ingredient: Ingredient) {
        compositeDisposable.add(
            updateLocalIngredientInteractor.update(ingredient)
                .subscribe({ getLocalIngredients() }, {  })
        )
    }

    fun getCategories() {
        compositeDisposable.add(
            getCategoriesInteractor.execute()
                .subscribe({
                    viewState.setCategories(it)
                }, {})
        )
    }

    /**
     * Nothing is reloaded after removal, so the view must drop the item from its own list.
     */
    fun removeLocalIngredient(ingredient: Ingredient) {
        compositeDisposable.add(
            removeLocalIngredientInteractor.removeLocalIngredientInteractor(ingredient)
                .subscribe({ }, { it.printStackTrace() })
        )
    }

    /**
     * Progress is shown on subscribe and hidden on either completion or error. Both outcomes
     * reload the federal list, so a failed update still shows the previously stored data alongside
     * the error.
     */
    fun clickUpdateFederalIngredients() {
        compositeDisposable.add(
            updateDataInteractor.execute()
                .doOnSubscribe {
                    viewState.showProgress()
                }
                .doOnComplete {
                    viewState.hideProgress()
                }
                .doOnError {
                    viewState.hideProgress()
                }
                .subscribe({
                    getFederalIngredients()
                }, {
                    viewState.showErrorUpdate()

                    getFederalIngredients()
                })
        )
    }

    /**
     * Must be called by the view on each resume. The federal list is reloaded whether the update
     * attempt succeeds or fails, but categories are not.
     */
    fun onResume() {
        compositeDisposable.add(
            updateDataTryInteractor.execute()
                .subscribe({
                    getFederalIngredients()
                },{
                    getFederalIngredients()
                })
        )
    }

    override fun onDestroy() {
        // Clearing before super disposes every pending stream, so no callback touches viewState
        // after destruction.
        compositeDisposable.clear()

        super.onDestroy()
    }
}
