package ru.velrevik.labelprinter.presentation.main.presenter

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState
import ru.velrevik.labelprinter.presentation.main.view.`MainView$$State`

/**
 * Gives Moxy a new state object that records commands and replays them to MainView.
 */
open class `MainPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `MainView$$State`()
}
