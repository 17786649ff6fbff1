/*
 * Tells the MVP library how to fill the activity's presenter field. getPresenterFields returns a
 * list with one descriptor. The library asks that descriptor for a presenter through
 * providePresenter, which always builds a new PrintIngredientPresenter. It then passes the
 * presenter back to bind, which stores it in the target activity.
 */
package ru.velrevik.labelprinter.presentation.printingredient.view

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import ru.velrevik.labelprinter.presentation.printingredient.presenter.PrintIngredientPresenter

class `PrintIngredientActivity$$PresentersBinder` : PresenterBinder<PrintIngredientActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<PrintIngredientActivity>> {
        val list = ArrayList<PresenterField<PrintIngredientActivity>>()
        list.add(presenterBinder())
        return list
    }

    /**
     * The string must match the name of the activity's presenter property that bind assigns. The
     * LOCAL type, null tag and presenter class are passed to PresenterField as they are.
     */
    inner class presenterBinder: PresenterField<PrintIngredientActivity>(
            "presenter",
            PresenterType.LOCAL,
            null,
            PrintIngredientPresenter::class.java) {

        override fun bind(target: PrintIngredientActivity, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if the library hands over a presenter of any
            // other class.
            target.presenter = presenter as PrintIngredientPresenter
        }

        override fun providePresenter(activity: PrintIngredientActivity): MvpPresenter<*> {
            return PrintIngredientPresenter()
        }
    }
}
