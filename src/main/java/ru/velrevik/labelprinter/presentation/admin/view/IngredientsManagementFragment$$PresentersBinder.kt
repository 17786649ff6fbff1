/*
 * Tells the MVP library which presenter field IngredientsManagementFragment has, and how to create
 * and attach it. getPresenterFields returns one descriptor; the library gets a presenter from
 * providePresenter and assigns it through bind.
 */
package ru.velrevik.labelprinter.presentation.admin.view

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import ru.velrevik.labelprinter.presentation.admin.presenter.IngredientsManagementPresenter

class `IngredientsManagementFragment$$PresentersBinder` : PresenterBinder<IngredientsManagementFragment>() {
    override fun getPresenterFields(): List<PresenterField<IngredientsManagementFragment>> {
        val result = mutableListOf<PresenterField<IngredientsManagementFragment>>()
        result += presenterBinder()

        return result
    }

    /**
     * Registered under the name "presenter" as a LOCAL presenter with a null tag.
     */
    inner class presenterBinder : PresenterField<IngredientsManagementFragment>(
        "presenter",
        PresenterType.LOCAL,
        null,
        IngredientsManagementPresenter::class.java
    ) {

        override fun bind(target: IngredientsManagementFragment, presenter: MvpPresenter<*>) {
            // The cast holds for presenters made by providePresenter, which returns only an
            // IngredientsManagementPresenter.
            target.presenter = presenter as IngredientsManagementPresenter
        }

        override fun providePresenter(delegated: IngredientsManagementFragment): MvpPresenter<*> {
            return IngredientsManagementPresenter()
        }
    }
}
