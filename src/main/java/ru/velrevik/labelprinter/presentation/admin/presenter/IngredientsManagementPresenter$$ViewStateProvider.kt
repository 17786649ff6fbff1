/*
 * Supplies the presenter's view state: each call to getViewState creates a new
 * IngredientsManagementView$$State, which Moxy uses to hold and replay commands sent to the view.
 */
package ru.velrevik.labelprinter.presentation.admin.presenter

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

import ru.velrevik.labelprinter.presentation.admin.view.`IngredientsManagementView$$State`

open class `IngredientsManagementPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `IngredientsManagementView$$State`()
    }
}
