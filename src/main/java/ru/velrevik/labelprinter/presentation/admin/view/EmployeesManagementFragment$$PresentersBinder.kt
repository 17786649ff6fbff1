/*
 * Connects the fragment's presenter field to the Moxy MVP library. getPresenterFields returns a
 * single PresenterField that describes a LOCAL presenter with no tag. Its providePresenter builds
 * the presenter instance, and its bind assigns that instance to the fragment.
 */
package ru.velrevik.labelprinter.presentation.admin.view

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import ru.velrevik.labelprinter.presentation.admin.presenter.EmployeesManagementPresenter

class `EmployeesManagementFragment$$PresentersBinder` :
    PresenterBinder<EmployeesManagementFragment>() {

    inner class presenterBinder : PresenterField<EmployeesManagementFragment>(
        "presenter",
        PresenterType.LOCAL,
        null,
        EmployeesManagementPresenter::class.java
    ) {
        override fun bind(
            target: EmployeesManagementFragment,
            presenter: MvpPresenter<*>
        ) {
            // The cast holds because this field is declared for EmployeesManagementPresenter, and
            // it fills the fragment's lateinit presenter.
            target.presenter = presenter as EmployeesManagementPresenter
        }

        override fun providePresenter(
            delegated: EmployeesManagementFragment
        ): MvpPresenter<*>? {
            // Builds the presenter with its no-argument constructor.
            return EmployeesManagementPresenter()
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<EmployeesManagementFragment>> {

        val presenters = ArrayList<PresenterField<EmployeesManagementFragment>>()

        presenters.add(presenterBinder())

        return presenters
    }

}
