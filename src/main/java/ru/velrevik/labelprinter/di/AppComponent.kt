/*
 * Declares the Dagger graph that joins the app, network, storage, printer and repository modules
 * into one component. Callers either pull objects out directly through provision methods, or hand
 * in presenters, screens and the service that already exist so their injected fields get filled.
 */
package ru.velrevik.labelprinter.di

import dagger.Component

import javax.inject.Singleton

import ru.velrevik.labelprinter.data.formatter.DateTimeFormatter
import ru.velrevik.labelprinter.di.module.AppModule
import ru.velrevik.labelprinter.di.module.DataSourceModule
import ru.velrevik.labelprinter.di.module.NetworkModule
import ru.velrevik.labelprinter.di.module.PrinterModule
import ru.velrevik.labelprinter.di.module.RepositoryModule
import ru.velrevik.labelprinter.presentation.admin.presenter.EmployeesManagementPresenter
import ru.velrevik.labelprinter.presentation.admin.presenter.IngredientsManagementPresenter
import ru.velrevik.labelprinter.presentation.admin.view.EmployeesManagementFragment
import ru.velrevik.labelprinter.presentation.admin.view.IngredientsManagementFragment
import ru.velrevik.labelprinter.presentation.main.presenter.MainPresenter
import ru.velrevik.labelprinter.presentation.main.view.MainActivity
import ru.velrevik.labelprinter.presentation.printingredient.presenter.PrintIngredientPresenter
import ru.velrevik.labelprinter.presentation.timerservice.TimerService
import ru.velrevik.labelprinter.printer.Driver

/**
 * Singleton-scoped providers in the listed modules give one instance per component, so the
 * component must be kept and reused for that sharing to hold.
 */
@Singleton
@Component(modules = [
    AppModule::class,
    NetworkModule::class,
    DataSourceModule::class,
    PrinterModule::class,
    RepositoryModule::class])
interface AppComponent {

    fun dateTimeFormatter(): DateTimeFormatter
    fun driver(): Driver

    /**
     * Each inject call fills the target's injected members, and it must run before those members
     * are read.
     */
    fun inject(presenter: EmployeesManagementPresenter)
    fun inject(mainPresenter: MainPresenter)
    fun inject(presenter: IngredientsManagementPresenter)
    fun inject(presenter: PrintIngredientPresenter)
    fun inject(activity: MainActivity)
    fun inject(fragment: IngredientsManagementFragment)
    fun inject(fragment: EmployeesManagementFragment)
    fun inject(service: TimerService)
}
