/*
 * Supplies the view state for the print-ingredient presenter: each call to getViewState builds a
 * new PrintIngredientView$$State, returned as an MvpViewState of some MvpView.
 */
package ru.velrevik.labelprinter.presentation.printingredient.presenter

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState
import ru.velrevik.labelprinter.presentation.printingredient.view.`PrintIngredientView$$State`

open class `PrintIngredientPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `PrintIngredientView$$State`()
    }
}
