/*
 * Dagger members injector that sets seven interactor fields on an existing
 * IngredientsManagementPresenter: federal and local ingredient lookups, two data-update
 * interactors, local ingredient update and removal, and category lookup. The constructor only
 * stores the seven providers, and no interactor is requested until injectMembers runs.
 * injectMembers then asks each provider for one instance and passes it to the matching public
 * static setter, which assigns the presenter field directly. Because the setters bypass the
 * providers, they can also be called by hand with any instance, for example to supply a substitute
 * interactor.
 */
package ru.velrevik.labelprinter.presentation.admin.presenter;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.velrevik.labelprinter.domain.interactor.GetCategoriesInteractor;
import ru.velrevik.labelprinter.domain.interactor.GetFederalIngredientsInteractor;
import ru.velrevik.labelprinter.domain.interactor.GetLocalIngredientsInteractor;
import ru.velrevik.labelprinter.domain.interactor.RemoveLocalIngredientInteractor;
import ru.velrevik.labelprinter.domain.interactor.UpdateDataInteractor;
import ru.velrevik.labelprinter.domain.interactor.UpdateDataTryInteractor;
import ru.velrevik.labelprinter.domain.interactor.UpdateLocalIngredientInteractor;

public final class IngredientsManagementPresenter_MembersInjector implements MembersInjector<IngredientsManagementPresenter> {
  /**
   * There is one provider per injected presenter field. Each has a distinct generic type, so a
   * misordered constructor argument fails to compile rather than wiring in the wrong interactor.
   */
  private final Provider<GetFederalIngredientsInteractor> getFederalIngredientsInteractorProvider;
  private final Provider<UpdateDataInteractor> updateDataInteractorProvider;
  private final Provider<UpdateDataTryInteractor> updateDataTryInteractorProvider;
  private final Provider<GetLocalIngredientsInteractor> getLocalIngredientsInteractorProvider;
  private final Provider<UpdateLocalIngredientInteractor> updateLocalIngredientInteractorProvider;
  private final Provider<GetCategoriesInteractor> getCategoriesInteractorProvider;
  private final Provider<RemoveLocalIngredientInteractor> removeLocalIngredientInteractorProvider;

  /**
   * Only stores the providers, so building this injector requests no interactor.
   */
  public IngredientsManagementPresenter_MembersInjector(
      Provider<GetFederalIngredientsInteractor> getFederalIngredientsInteractorProvider,
      Provider<UpdateDataInteractor> updateDataInteractorProvider,
      Provider<UpdateDataTryInteractor> updateDataTryInteractorProvider,
      Provider<GetLocalIngredientsInteractor> getLocalIngredientsInteractorProvider,
      Provider<UpdateLocalIngredientInteractor> updateLocalIngredientInteractorProvider,
      Provider<GetCategoriesInteractor> getCategoriesInteractorProvider,
      Provider<RemoveLocalIngredientInteractor> removeLocalIngredientInteractorProvider) {
    this.getFederalIngredientsInteractorProvider = getFederalIngredientsInteractorProvider;
    this.updateDataInteractorProvider = updateDataInteractorProvider;
    this.updateDataTryInteractorProvider = updateDataTryInteractorProvider;
    this.getLocalIngredientsInteractorProvider = getLocalIngredientsInteractorProvider;
    this.updateLocalIngredientInteractorProvider = updateLocalIngredientInteractorProvider;
    this.getCategoriesInteractorProvider = getCategoriesInteractorProvider;
    this.removeLocalIngredientInteractorProvider = removeLocalIngredientInteractorProvider;
  }

  /**
   * Static factory with the same seven parameters, in the same order as the constructor.
   */
  public static MembersInjector<IngredientsManagementPresenter> create(
      Provider<GetFederalIngredientsInteractor> getFederalIngredientsInteractorProvider,
      Provider<UpdateDataInteractor> updateDataInteractorProvider,
      Provider<UpdateDataTryInteractor> updateDataTryInteractorProvider,
      Provider<GetLocalIngredientsInteractor> getLocalIngredientsInteractorProvider,
      Provider<UpdateLocalIngredientInteractor> updateLocalIngredientInteractorProvider,
      Provider<GetCategoriesInteractor> getCategoriesInteractorProvider,
      Provider<RemoveLocalIngredientInteractor> removeLocalIngredientInteractorProvider) {
    return new IngredientsManagementPresenter_MembersInjector(getFederalIngredientsInteractorProvider, updateDataInteractorProvider, updateDataTryInteractorProvider, getLocalIngredientsInteractorProvider, updateLocalIngredientInteractorProvider, getCategoriesInteractorProvider, removeLocalIngredientInteractorProvider);
  }

  @Override
  public void injectMembers(IngredientsManagementPresenter instance) {
    // Resolves the providers in declaration order, one get() per field per call. A second call on
    // the same presenter requests new values and overwrites the previous ones. If a provider
    // throws, the fields after it in this sequence keep their earlier values.
    injectGetFederalIngredientsInteractor(instance, getFederalIngredientsInteractorProvider.get());
    injectUpdateDataInteractor(instance, updateDataInteractorProvider.get());
    injectUpdateDataTryInteractor(instance, updateDataTryInteractorProvider.get());
    injectGetLocalIngredientsInteractor(instance, getLocalIngredientsInteractorProvider.get());
    injectUpdateLocalIngredientInteractor(instance, updateLocalIngredientInteractorProvider.get());
    injectGetCategoriesInteractor(instance, getCategoriesInteractorProvider.get());
    injectRemoveLocalIngredientInteractor(instance, removeLocalIngredientInteractorProvider.get());
  }

  /**
   * Like the other six setters, this is a bare assignment with no check, so passing null leaves
   * the field null.
   */
  public static void injectGetFederalIngredientsInteractor(IngredientsManagementPresenter instance,
      GetFederalIngredientsInteractor getFederalIngredientsInteractor) {
    instance.getFederalIngredientsInteractor = getFederalIngredientsInteractor;
  }

  public static void injectUpdateDataInteractor(IngredientsManagementPresenter instance,
      UpdateDataInteractor updateDataInteractor) {
    instance.updateDataInteractor = updateDataInteractor;
  }

  /**
   * Separate from updateDataInteractor: the two are distinct types and land in distinct presenter
   * fields.
   */
  public static void injectUpdateDataTryInteractor(IngredientsManagementPresenter instance,
      UpdateDataTryInteractor updateDataTryInteractor) {
    instance.updateDataTryInteractor = updateDataTryInteractor;
  }

  /**
   * Local ingredients come from their own interactor, separate from the federal one set earlier.
   */
  public static void injectGetLocalIngredientsInteractor(IngredientsManagementPresenter instance,
      GetLocalIngredientsInteractor getLocalIngredientsInteractor) {
    instance.getLocalIngredientsInteractor = getLocalIngredientsInteractor;
  }

  public static void injectUpdateLocalIngredientInteractor(IngredientsManagementPresenter instance,
      UpdateLocalIngredientInteractor updateLocalIngredientInteractor) {
    instance.updateLocalIngredientInteractor = updateLocalIngredientInteractor;
  }

  public static void injectGetCategoriesInteractor(IngredientsManagementPresenter instance,
      GetCategoriesInteractor getCategoriesInteractor) {
    instance.getCategoriesInteractor = getCategoriesInteractor;
  }

  /**
   * This is last in the injection sequence, so its field is the final one set when injectMembers
   * completes.
   */
  public static void injectRemoveLocalIngredientInteractor(IngredientsManagementPresenter instance,
      RemoveLocalIngredientInteractor removeLocalIngredientInteractor) {
    instance.removeLocalIngredientInteractor = removeLocalIngredientInteractor;
  }
}
