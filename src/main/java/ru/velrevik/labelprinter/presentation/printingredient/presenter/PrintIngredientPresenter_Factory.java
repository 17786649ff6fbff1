/*
 * Builds PrintIngredientPresenter objects for Dagger. The six providers it keeps supply a
 * DodoResources, a Driver and four interactors. Each get() call constructs a new presenter with
 * its no-argument constructor, asks every provider for one value, and writes each into the
 * presenter through the static setters of PrintIngredientPresenter_MembersInjector. create() is
 * the same as the constructor.
 */
package ru.velrevik.labelprinter.presentation.printingredient.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.velrevik.labelprinter.di.provider.DodoResources;
import ru.velrevik.labelprinter.domain.interactor.GetActualIngredientsInProcessInteractor;
import ru.velrevik.labelprinter.domain.interactor.GetActualIngredientsInteractor;
import ru.velrevik.labelprinter.domain.interactor.PutIngredientInProcessInteractor;
import ru.velrevik.labelprinter.domain.interactor.UpdateIngredientInProcessInteractor;
import ru.velrevik.labelprinter.printer.Driver;

public final class PrintIngredientPresenter_Factory implements Factory<PrintIngredientPresenter> {
  /**
   * Providers are kept for the factory's lifetime and only called inside get(). Whether successive
   * calls return the same DodoResources or Driver depends on the bindings passed in.
   */
  private final Provider<DodoResources> resourcesProvider;

  private final Provider<Driver> driverProvider;

  private final Provider<GetActualIngredientsInteractor> getActualIngredientsInteractorProvider;

  private final Provider<PutIngredientInProcessInteractor> putIngredientInProcessInteractorProvider;

  private final Provider<UpdateIngredientInProcessInteractor> updateIngredientInProcessInteractorProvider;

  private final Provider<GetActualIngredientsInProcessInteractor> getIngredientsInProcessProvider;

  /**
   * No argument is checked here. A null provider surfaces as a NullPointerException at its get()
   * call.
   */
  public PrintIngredientPresenter_Factory(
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

  @Override
  public PrintIngredientPresenter get() {
    PrintIngredientPresenter instance = new PrintIngredientPresenter();
    // Resources and driver are set first, then the four interactors. If any provider throws, the
    // partly filled presenter is dropped and the exception propagates to the caller of get().
    PrintIngredientPresenter_MembersInjector.injectResources(instance, resourcesProvider.get());
    PrintIngredientPresenter_MembersInjector.injectDriver(instance, driverProvider.get());
    PrintIngredientPresenter_MembersInjector.injectGetActualIngredientsInteractor(instance, getActualIngredientsInteractorProvider.get());
    PrintIngredientPresenter_MembersInjector.injectPutIngredientInProcessInteractor(instance, putIngredientInProcessInteractorProvider.get());
    PrintIngredientPresenter_MembersInjector.injectUpdateIngredientInProcessInteractor(instance, updateIngredientInProcessInteractorProvider.get());
    PrintIngredientPresenter_MembersInjector.injectGetIngredientsInProcess(instance, getIngredientsInProcessProvider.get());
    return instance;
  }

  public static Factory<PrintIngredientPresenter> create(
      Provider<DodoResources> resourcesProvider,
      Provider<Driver> driverProvider,
      Provider<GetActualIngredientsInteractor> getActualIngredientsInteractorProvider,
      Provider<PutIngredientInProcessInteractor> putIngredientInProcessInteractorProvider,
      Provider<UpdateIngredientInProcessInteractor> updateIngredientInProcessInteractorProvider,
      Provider<GetActualIngredientsInProcessInteractor> getIngredientsInProcessProvider) {
    return new PrintIngredientPresenter_Factory(resourcesProvider, driverProvider, getActualIngredientsInteractorProvider, putIngredientInProcessInteractorProvider, updateIngredientInProcessInteractorProvider, getIngredientsInProcessProvider);
  }

  /**
   * Bypasses every provider, so the caller must supply resources, the driver and the interactors
   * itself, for example through PrintIngredientPresenter_MembersInjector.injectMembers().
   */
  public static PrintIngredientPresenter newPrintIngredientPresenter() {
    return new PrintIngredientPresenter();
  }
}
