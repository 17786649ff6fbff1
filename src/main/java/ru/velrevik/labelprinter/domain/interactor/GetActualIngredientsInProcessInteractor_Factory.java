/*
 * Builds a GetActualIngredientsInProcessInteractor around a repository taken from its provider.
 * Each get() returns a new interactor.
 */
package ru.velrevik.labelprinter.domain.interactor;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.velrevik.labelprinter.data.DodoRepository;

public final class GetActualIngredientsInProcessInteractor_Factory
    implements Factory<GetActualIngredientsInProcessInteractor> {
  private final Provider<DodoRepository> repositoryProvider;

  public GetActualIngredientsInProcessInteractor_Factory(
      Provider<DodoRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetActualIngredientsInProcessInteractor get() {
    // Uses the constructor directly, so no null check is needed. The repository is requested on
    // every call.
    return new GetActualIngredientsInProcessInteractor(repositoryProvider.get());
  }

  public static Factory<GetActualIngredientsInProcessInteractor> create(
      Provider<DodoRepository> repositoryProvider) {
    return new GetActualIngredientsInProcessInteractor_Factory(repositoryProvider);
  }
}
