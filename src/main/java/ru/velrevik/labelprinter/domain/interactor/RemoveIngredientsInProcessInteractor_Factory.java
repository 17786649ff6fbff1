/*
 * Builds a RemoveIngredientsInProcessInteractor around a repository from its provider, and creates
 * a new instance on each get().
 */
package ru.velrevik.labelprinter.domain.interactor;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.velrevik.labelprinter.data.DodoRepository;

public final class RemoveIngredientsInProcessInteractor_Factory
    implements Factory<RemoveIngredientsInProcessInteractor> {
  private final Provider<DodoRepository> repositoryProvider;

  public RemoveIngredientsInProcessInteractor_Factory(Provider<DodoRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RemoveIngredientsInProcessInteractor get() {
    // The repository is requested per call. Constructor results cannot be null, so no check is
    // made.
    return new RemoveIngredientsInProcessInteractor(repositoryProvider.get());
  }

  public static Factory<RemoveIngredientsInProcessInteractor> create(
      Provider<DodoRepository> repositoryProvider) {
    return new RemoveIngredientsInProcessInteractor_Factory(repositoryProvider);
  }
}
