/*
 * Fills the dependency fields of an existing PrintIngredientPresenter. injectMembers() pulls one
 * value from each of six stored providers and routes it through a static inject method that
 * assigns a single field. PrintIngredientPresenter_Factory.get() reuses the same static methods on
 * freshly built presenters, so both paths follow one order: resources, driver, then the four
 * interactors. The field writes are direct, so those presenter fields must stay reachable from
 * this package.
 */
package ru.velrevik.labelprinter.presentation.printingredient.presenter;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.velrevik.labelprinter.di.provider.DodoResources;
import ru.velrevik.labelprinter.domain.interactor.GetActualIngredientsInProcessInteractor;
import ru.velrevik.labelprinter.domain.interactor.GetActualIngredientsInteractor;
import ru.velrevik.labelprinter.domain.interactor.PutIngredientInProcessInteractor;
import ru.velrevik.labelprinter.domain.interactor.UpdateIngredientInProcessInteractor;
import ru.velrevik.labelprinter.printer.Driver;

public final class PrintIngredientPresenter_MembersInjector implements MembersInjector<PrintIngredientPresenter> {
  /**
   * Like the other five providers, it is stored once and read on every injectMembers() call. The
   * injector retains nothing it hands to a presenter.
   */
  private final Provider<DodoResources> resourcesProvider;

  private final Provider<Driver> driverProvider;

  private final Provider<GetActualIngredientsInteractor> getActualIngredientsInteractorProvider;

  private final Provider<PutIngredientInProcessInteractor> putIngredientInProcessInteractorProvider;

  private final Provider<UpdateIngredientInProcessInteractor> updateIngredientInProcessInteractorProvider;

  private final Provider<GetActualIngredientsInProcessInteractor> getIngredientsInProcessProvider;

  /**
   * Only stores the providers. None is called until injection.
   */
  public PrintIngredientPresenter_MembersInjector(
      Provider<DodoResources> resourcesProvider,
      Provider<Driver> driverProvider,
      Provider<GetActualIngredientsInteractor> getActualIngredientsInteractorProvider,
      Provider<PutIngredientInProcessInteractor> putIngredientInProcessInteractorProvider,
      Provider<UpdateIngredientInProcessInteractor> updateIngredientInProcessInteractorProvider,
      Provider<GetActualIngredientsInProcessInteractor> getIngredientsInProcessProvider) {
    this.resourcesProvider = resourcesProvider;
    this.driverProvider = driverProvider;
    this.getActualIngredientsInteractorProvider = getActualIngredientsInteractorProvider;
    this.putIngredientInProcessInteractorProvider = putIngredientInProcessInteractorProvider;
    this.updateIngredientInProcessInteractorProvider = updateIngredientInProcessInteractorProvider;
    this.getIngredientsInProcessProvider = getIngredientsInProcessProvider;
  }

  /**
   * Same as the constructor, typed as MembersInjector<PrintIngredientPresenter>.
   */
  public static MembersInjector<PrintIngredientPresenter> create(
      Provider<DodoResources> resourcesProvider,
      Provider<Driver> driverProvider,
      Provider<GetActualIngredientsInteractor> getActualIngredientsInteractorProvider,
      Provider<PutIngredientInProcessInteractor> putIngredientInProcessInteractorProvider,
      Provider<UpdateIngredientInProcessInteractor> updateIngredientInProcessInteractorProvider,
      Provider<GetActualIngredientsInProcessInteractor> getIngredientsInProcessProvider) {
    return new PrintIngredientPresenter_MembersInjector(resourcesProvider, driverProvider, getActualIngredientsInteractorProvider, putIngredientInProcessInteractorProvider, updateIngredientInProcessInteractorProvider, getIngredientsInProcessProvider);
  }

  /**
   * Running this again on the same presenter replaces all six fields with fresh provider results.
   * A throwing provider leaves the earlier fields set and the later ones untouched.
   */
  @Override
  public void injectMembers(PrintIngredientPresenter instance) {
    injectResources(instance, resourcesProvider.get());
    injectDriver(instance, driverProvider.get());
    injectGetActualIngredientsInteractor(instance, getActualIngredientsInteractorProvider.get());
    injectPutIngredientInProcessInteractor(instance, putIngredientInProcessInteractorProvider.get());
    injectUpdateIngredientInProcessInteractor(instance, updateIngredientInProcessInteractorProvider.get());
    injectGetIngredientsInProcess(instance, getIngredientsInProcessProvider.get());
  }

  /**
   * Static so the factory can call it without building an injector. It stores the argument as
   * given, with no null check.
   */
  public static void injectResources(PrintIngredientPresenter instance, DodoResources resources) {
    instance.resources = resources;
  }

  /**
   * Stores the Driver reference itself, so the presenter shares whatever instance the provider
   * returned.
   */
  public static void injectDriver(PrintIngredientPresenter instance, Driver driver) {
    instance.driver = driver;
  }

  public static void injectGetActualIngredientsInteractor(PrintIngredientPresenter instance,
      GetActualIngredientsInteractor getActualIngredientsInteractor) {
    instance.getActualIngredientsInteractor = getActualIngredientsInteractor;
  }

  public static void injectPutIngredientInProcessInteractor(PrintIngredientPresenter instance,
      PutIngredientInProcessInteractor putIngredientInProcessInteractor) {
    instance.putIngredientInProcessInteractor = putIngredientInProcessInteractor;
  }

  public static void injectUpdateIngredientInProcessInteractor(PrintIngredientPresenter instance,
      UpdateIngredientInProcessInteractor updateIngredientInProcessInteractor) {
    instance.updateIngredientInProcessInteractor = updateIngredientInProcessInteractor;
  }

  /**
   * Last of the six writes in injectMembers(). Like the others, it overwrites whatever the field
   * held before.
   */
  public static void injectGetIngredientsInProcess(PrintIngredientPresenter instance,
      GetActualIngredientsInProcessInteractor getIngredientsInProcess) {
    instance.getIngredientsInProcess = getIngredientsInProcess;
  }
}
