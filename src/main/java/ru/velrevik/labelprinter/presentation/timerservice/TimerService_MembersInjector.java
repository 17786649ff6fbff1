/*
 * Injects the two ingredient-in-process interactors into a TimerService by assigning them straight
 * to its fields. A Provider for each is captured when the injector is built, and each
 * injectMembers call asks every provider for an instance and hands it to the matching static
 * setter. The direct assignments need TimerService to expose those fields to this package, so
 * neither field can be private.
 */
package ru.velrevik.labelprinter.presentation.timerservice;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.velrevik.labelprinter.domain.interactor.GetAllIngredientsInProcessInteractor;
import ru.velrevik.labelprinter.domain.interactor.RemoveIngredientsInProcessInteractor;

public final class TimerService_MembersInjector implements MembersInjector<TimerService> {
  private final Provider<GetAllIngredientsInProcessInteractor>
      getAllIngredientsInProcessInteractorProvider;

  private final Provider<RemoveIngredientsInProcessInteractor>
      removeIngredientsInProcessInteractorProvider;

  public TimerService_MembersInjector(
      Provider<GetAllIngredientsInProcessInteractor> getAllIngredientsInProcessInteractorProvider,
      Provider<RemoveIngredientsInProcessInteractor> removeIngredientsInProcessInteractorProvider) {
    this.getAllIngredientsInProcessInteractorProvider =
        getAllIngredientsInProcessInteractorProvider;
    this.removeIngredientsInProcessInteractorProvider =
        removeIngredientsInProcessInteractorProvider;
  }

  /**
   * Factory that only forwards to the constructor; the providers are kept as given and are not
   * called until injectMembers runs.
   */
  public static MembersInjector<TimerService> create(
      Provider<GetAllIngredientsInProcessInteractor> getAllIngredientsInProcessInteractorProvider,
      Provider<RemoveIngredientsInProcessInteractor>
          removeIngredientsInProcessInteractorProvider) {
    return new TimerService_MembersInjector(
        getAllIngredientsInProcessInteractorProvider, removeIngredientsInProcessInteractorProvider);
  }

  /**
   * Calls get() on each provider per injection, so how often instances are shared depends on each
   * provider's scope. The get-all interactor is set before the remove interactor.
   */
  @Override
  public void injectMembers(TimerService instance) {
    injectGetAllIngredientsInProcessInteractor(
        instance, getAllIngredientsInProcessInteractorProvider.get());
    injectRemoveIngredientsInProcessInteractor(
        instance, removeIngredientsInProcessInteractorProvider.get());
  }

  /**
   * Static so one field can be set without building an injector, for example with a hand-made
   * instance.
   */
  public static void injectGetAllIngredientsInProcessInteractor(
      TimerService instance,
      GetAllIngredientsInProcessInteractor getAllIngredientsInProcessInteractor) {
    instance.getAllIngredientsInProcessInteractor = getAllIngredientsInProcessInteractor;
  }

  public static void injectRemoveIngredientsInProcessInteractor(
      TimerService instance,
      RemoveIngredientsInProcessInteractor removeIngredientsInProcessInteractor) {
    instance.removeIngredientsInProcessInteractor = removeIngredientsInProcessInteractor;
  }
}
