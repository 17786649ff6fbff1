/*
 * Builds MainPresenter objects for Dagger. The constructor or create() stores six
 * javax.inject.Provider references. Each get() call constructs a fresh presenter with its
 * no-argument constructor, pulls one value from every provider, and writes each value into the
 * presenter through the static setters of MainPresenter_MembersInjector. The providers are read
 * only when get() runs, so building the factory touches no interactor. newMainPresenter() skips
 * the providers entirely.
 */
package ru.velrevik.labelprinter.presentation.main.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.velrevik.labelprinter.domain.interactor.GetEmployeesInteractor;
import ru.velrevik.labelprinter.domain.interactor.GetMainIngredientsInProcessInteractor;
import ru.velrevik.labelprinter.domain.interactor.RemoveIngredientsInProcessInteractor;
import ru.velrevik.labelprinter.domain.interactor.UpdateDataInteractor;
import ru.velrevik.labelprinter.domain.interactor.UpdateDataTryInteractor;
import ru.velrevik.labelprinter.domain.interactor.UpdateIngredientInProcessInteractor;

public final class MainPresenter_Factory implements Factory<MainPresenter> {
  /**
   * Held unchanged for the factory's life. Whether each get() call yields a shared or a new
   * UpdateDataTryInteractor depends on how the passed-in provider is bound, not on this class.
   */
  private final Provider<UpdateDataTryInteractor> updateDataTryInteractorProvider;

  private final Provider<UpdateDataInteractor> updateDataInteractorProvider;

  private final Provider<GetMainIngredientsInProcessInteractor> getMainIngredientsInProcessInteractorProvider;

  private final Provider<UpdateIngredientInProcessInteractor> updateIngredientInProcessInteractorProvider;

  private final Provider<RemoveIngredientsInProcessInteractor> removeIngredientInProcessInteractorProvider;

  private final Provider<GetEmployeesInteractor> getEmployeeInteractorProvider;

  /**
   * Stores the providers without checking them. A null provider is only noticed as a
   * NullPointerException when get() dereferences it.
   */
  public MainPresenter_Factory(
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

  @Override
  public MainPresenter get() {
    // A new presenter is made per call, so two get() calls on this factory never return the same
    // MainPresenter instance.
    MainPresenter instance = new MainPresenter();
    // Fields are filled in a fixed order, with one provider call each. If a provider throws, the
    // presenter is dropped with only the earlier fields set, and nothing is returned.
    MainPresenter_MembersInjector.injectUpdateDataTryInteractor(instance, updateDataTryInteractorProvider.get());
    MainPresenter_MembersInjector.injectUpdateDataInteractor(instance, updateDataInteractorProvider.get());
    MainPresenter_MembersInjector.injectGetMainIngredientsInProcessInteractor(instance, getMainIngredientsInProcessInteractorProvider.get());
    MainPresenter_MembersInjector.injectUpdateIngredientInProcessInteractor(instance, updateIngredientInProcessInteractorProvider.get());
    MainPresenter_MembersInjector.injectRemoveIngredientInProcessInteractor(instance, removeIngredientInProcessInteractorProvider.get());
    MainPresenter_MembersInjector.injectGetEmployeeInteractor(instance, getEmployeeInteractorProvider.get());
    return instance;
  }

  /**
   * Same as calling the constructor, but hands the result back typed as Factory<MainPresenter>.
   */
  public static Factory<MainPresenter> create(
      Provider<UpdateDataTryInteractor> updateDataTryInteractorProvider,
      Provider<UpdateDataInteractor> updateDataInteractorProvider,
      Provider<GetMainIngredientsInProcessInteractor> getMainIngredientsInProcessInteractorProvider,
      Provider<UpdateIngredientInProcessInteractor> updateIngredientInProcessInteractorProvider,
      Provider<RemoveIngredientsInProcessInteractor> removeIngredientInProcessInteractorProvider,
      Provider<GetEmployeesInteractor> getEmployeeInteractorProvider) {
    return new MainPresenter_Factory(updateDataTryInteractorProvider, updateDataInteractorProvider, getMainIngredientsInProcessInteractorProvider, updateIngredientInProcessInteractorProvider, removeIngredientInProcessInteractorProvider, getEmployeeInteractorProvider);
  }

  /**
   * The returned presenter gets none of the six interactors from here, so they must be supplied
   * separately, for example through MainPresenter_MembersInjector.injectMembers().
   */
  public static MainPresenter newMainPresenter() {
    return new MainPresenter();
  }
}
