/*
 * Fills the interactor fields of an existing MainPresenter. An instance holds six providers, and
 * injectMembers() asks each one for a value and passes it to the matching static inject method,
 * which assigns one field directly. MainPresenter_Factory.get() calls the same static methods on a
 * presenter it has just constructed, so both paths set the same fields in the same order. Because
 * the assignments are direct field writes from this package, the MainPresenter fields they touch
 * must stay visible to this class.
 */
package ru.velrevik.labelprinter.presentation.main.presenter;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.velrevik.labelprinter.domain.interactor.GetEmployeesInteractor;
import ru.velrevik.labelprinter.domain.interactor.GetMainIngredientsInProcessInteractor;
import ru.velrevik.labelprinter.domain.interactor.RemoveIngredientsInProcessInteractor;
import ru.velrevik.labelprinter.domain.interactor.UpdateDataInteractor;
import ru.velrevik.labelprinter.domain.interactor.UpdateDataTryInteractor;
import ru.velrevik.labelprinter.domain.interactor.UpdateIngredientInProcessInteractor;

public final class MainPresenter_MembersInjector implements MembersInjector<MainPresenter> {
  /**
   * Read once per injectMembers() call. The injector itself keeps no reference to any interactor
   * it hands out.
   */
  private final Provider<UpdateDataTryInteractor> updateDataTryInteractorProvider;

  private final Provider<UpdateDataInteractor> updateDataInteractorProvider;

  private final Provider<GetMainIngredientsInProcessInteractor> getMainIngredientsInProcessInteractorProvider;

  private final Provider<UpdateIngredientInProcessInteractor> updateIngredientInProcessInteractorProvider;

  private final Provider<RemoveIngredientsInProcessInteractor> removeIngredientInProcessInteractorProvider;

  private final Provider<GetEmployeesInteractor> getEmployeeInteractorProvider;

  /**
   * Providers are stored as given and not called here. Nothing is resolved until injectMembers()
   * runs.
   */
  public MainPresenter_MembersInjector(
      Provider<UpdateDataTryInteractor> updateDataTryInteractorProvider,
      Provider<UpdateDataInteractor> updateDataInteractorProvider,
      Provider<GetMainIngredientsInProcessInteractor> getMainIngredientsInProcessInteractorProvider,
      Provider<UpdateIngredientInProcessInteractor> updateIngredientInProcessInteractorProvider,
      Provider<RemoveIngredientsInProcessInteractor> removeIngredientInProcessInteractorProvider,
      Provider<GetEmployeesInteractor> getEmployeeInteractorProvider) {
    this.updateDataTryInteractorProvider = updateDataTryInteractorProvider;
    this.updateDataInteractorProvider = updateDataInteractorProvider;
    this.getMainIngredientsInProcessInteractorProvider = getMainIngredientsInProcessInteractorProvider;
    this.updateIngredientInProcessInteractorProvider = updateIngredientInProcessInteractorProvider;
    this.removeIngredientInProcessInteractorProvider = removeIngredientInProcessInteractorProvider;
    this.getEmployeeInteractorProvider = getEmployeeInteractorProvider;
  }

  /**
   * Equivalent to the constructor, returning the result as MembersInjector<MainPresenter>.
   */
  public static MembersInjector<MainPresenter> create(
      Provider<UpdateDataTryInteractor> updateDataTryInteractorProvider,
      Provider<UpdateDataInteractor> updateDataInteractorProvider,
      Provider<GetMainIngredientsInProcessInteractor> getMainIngredientsInProcessInteractorProvider,
      Provider<UpdateIngredientInProcessInteractor> updateIngredientInProcessInteractorProvider,
      Provider<RemoveIngredientsInProcessInteractor> removeIngredientInProcessInteractorProvider,
      Provider<GetEmployeesInteractor> getEmployeeInteractorProvider) {
    return new MainPresenter_MembersInjector(updateDataTryInteractorProvider, updateDataInteractorProvider, getMainIngredientsInProcessInteractorProvider, updateIngredientInProcessInteractorProvider, removeIngredientInProcessInteractorProvider, getEmployeeInteractorProvider);
  }

  /**
   * Each call overwrites all six fields. Injecting the same presenter twice replaces the earlier
   * interactors with whatever the providers return the second time.
   */
  @Override
  public void injectMembers(MainPresenter instance) {
    // The order matches MainPresenter_Factory.get(). A provider that throws stops the sequence,
    // leaving the presenter with only the fields injected before it.
    injectUpdateDataTryInteractor(instance, updateDataTryInteractorProvider.get());
    injectUpdateDataInteractor(instance, updateDataInteractorProvider.get());
    injectGetMainIngredientsInProcessInteractor(instance, getMainIngredientsInProcessInteractorProvider.get());
    injectUpdateIngredientInProcessInteractor(instance, updateIngredientInProcessInteractorProvider.get());
    injectRemoveIngredientInProcessInteractor(instance, removeIngredientInProcessInteractorProvider.get());
    injectGetEmployeeInteractor(instance, getEmployeeInteractorProvider.get());
  }

  /**
   * Static so the factory can set the field without an injector instance. The value is stored
   * exactly as passed, including null.
   */
  public static void injectUpdateDataTryInteractor(MainPresenter instance,
      UpdateDataTryInteractor updateDataTryInteractor) {
    instance.updateDataTryInteractor = updateDataTryInteractor;
  }

  public static void injectUpdateDataInteractor(MainPresenter instance,
      UpdateDataInteractor updateDataInteractor) {
    instance.updateDataInteractor = updateDataInteractor;
  }

  public static void injectGetMainIngredientsInProcessInteractor(MainPresenter instance,
      GetMainIngredientsInProcessInteractor getMainIngredientsInProcessInteractor) {
    instance.getMainIngredientsInProcessInteractor = getMainIngredientsInProcessInteractor;
  }

  public static void injectUpdateIngredientInProcessInteractor(MainPresenter instance,
      UpdateIngredientInProcessInteractor updateIngredientInProcessInteractor) {
    instance.updateIngredientInProcessInteractor = updateIngredientInProcessInteractor;
  }

  public static void injectRemoveIngredientInProcessInteractor(MainPresenter instance,
      RemoveIngredientsInProcessInteractor removeIngredientInProcessInteractor) {
    instance.removeIngredientInProcessInteractor = removeIngredientInProcessInteractor;
  }

  /**
   * Like the other setters, this is a plain assignment with no check, so the last call for a given
   * presenter wins.
   */
  public static void injectGetEmployeeInteractor(MainPresenter instance,
      GetEmployeesInteractor getEmployeeInteractor) {
    instance.getEmployeeInteractor = getEmployeeInteractor;
  }
}
