/*
 * Dagger members injector that fills three interactor fields of an already constructed
 * EmployeesManagementPresenter. The providers are captured once at construction. injectMembers
 * then pulls one value from each provider, in get, update, remove order, and hands it to a static
 * setter. The setters write the presenter's fields directly, which compiles only because those
 * fields are reachable from this package. Being public and static, the setters can also be used
 * without an injector instance.
 */
package ru.velrevik.labelprinter.presentation.admin.presenter;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.velrevik.labelprinter.domain.interactor.GetEmployeesInteractor;
import ru.velrevik.labelprinter.domain.interactor.RemoveEmployeeInteractor;
import ru.velrevik.labelprinter.domain.interactor.UpdateEmployeeInteractor;

public final class EmployeesManagementPresenter_MembersInjector implements MembersInjector<EmployeesManagementPresenter> {
  private final Provider<GetEmployeesInteractor> getEmployeeInteractorProvider;
  private final Provider<UpdateEmployeeInteractor> updateEmployeeInteractorProvider;
  private final Provider<RemoveEmployeeInteractor> removeEmployeeInteractorProvider;

  public EmployeesManagementPresenter_MembersInjector(
      Provider<GetEmployeesInteractor> getEmployeeInteractorProvider,
      Provider<UpdateEmployeeInteractor> updateEmployeeInteractorProvider,
      Provider<RemoveEmployeeInteractor> removeEmployeeInteractorProvider) {
    this.getEmployeeInteractorProvider = getEmployeeInteractorProvider;
    this.updateEmployeeInteractorProvider = updateEmployeeInteractorProvider;
    this.removeEmployeeInteractorProvider = removeEmployeeInteractorProvider;
  }

  /**
   * Static alternative to the constructor; it takes the three providers in the same order.
   */
  public static MembersInjector<EmployeesManagementPresenter> create(
      Provider<GetEmployeesInteractor> getEmployeeInteractorProvider,
      Provider<UpdateEmployeeInteractor> updateEmployeeInteractorProvider,
      Provider<RemoveEmployeeInteractor> removeEmployeeInteractorProvider) {
    return new EmployeesManagementPresenter_MembersInjector(getEmployeeInteractorProvider, updateEmployeeInteractorProvider, removeEmployeeInteractorProvider);
  }

  @Override
  public void injectMembers(EmployeesManagementPresenter instance) {
    // Each call fetches fresh values from the providers and overwrites whatever the three fields
    // held before, so injecting the same presenter twice replaces its interactors.
    injectGetEmployeeInteractor(instance, getEmployeeInteractorProvider.get());
    injectUpdateEmployeeInteractor(instance, updateEmployeeInteractorProvider.get());
    injectRemoveEmployeeInteractor(instance, removeEmployeeInteractorProvider.get());
  }

  /**
   * Plain field assignment with no null check; a null argument simply leaves the field null.
   */
  public static void injectGetEmployeeInteractor(EmployeesManagementPresenter instance,
      GetEmployeesInteractor getEmployeeInteractor) {
    instance.getEmployeeInteractor = getEmployeeInteractor;
  }

  public static void injectUpdateEmployeeInteractor(EmployeesManagementPresenter instance,
      UpdateEmployeeInteractor updateEmployeeInteractor) {
    instance.updateEmployeeInteractor = updateEmployeeInteractor;
  }

  public static void injectRemoveEmployeeInteractor(EmployeesManagementPresenter instance,
      RemoveEmployeeInteractor removeEmployeeInteractor) {
    instance.removeEmployeeInteractor = removeEmployeeInteractor;
  }
}
