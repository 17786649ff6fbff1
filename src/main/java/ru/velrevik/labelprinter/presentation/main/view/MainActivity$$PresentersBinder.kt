/*
 * Tells the MVP library how to create and attach MainActivity's presenter. getPresenterFields
 * returns one field descriptor: providePresenter builds a new MainPresenter, and bind casts the
 * presenter it is handed and stores it in the activity's presenter property.
 */
package ru.velrevik.labelprinter.presentation.main.view

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import ru.velrevik.labelprinter.presentation.main.presenter.MainPresenter

class `MainActivity$$PresentersBinder` : PresenterBinder<MainActivity>() {
    override fun getPresenterFields(): List<PresenterField<MainActivity>> = listOf<PresenterField<MainActivity>>(
        presenterBinder()
    )

    inner class presenterBinder : PresenterField<MainActivity>(
        "presenter",
        PresenterType.LOCAL,
        null,
        MainPresenter::class.java
    ) {
        override fun bind(target: MainActivity, presenter: MvpPresenter<*>) {
            target.presenter = presenter as MainPresenter
        }

        override fun providePresenter(target: MainActivity): MvpPresenter<*> = MainPresenter()
    }
}
