/*
 * Builds a GetMainIngredientsInProcessInteractor around a repository from its provider, and
 * produces a new instance on every get().
 */
package ru.velrevik.labelprinter.domain.interactor;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.velrevik.labelprinter.data.DodoRepository;

public final class GetMainIngredientsInProcessInteractor_Factory
    implements Factory<GetMainIngredientsInProcessInteractor> {
  private final Provider<DodoRepository> repositoryProvider;

  public GetMainIngredientsInProcessInteractor_Factory(
      Provider<DodoRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetMainIngredientsInProcessInteractor get() {
    // The repository is fetched per call. The constructor result is returned without a null check,
    // since it cannot be null.
    return new GetMainIngredientsInProcessInteractor(repositoryProvider.get());
  }

  public static Factory<GetMainIngredientsInProcessInteractor> create(
      Provider<DodoRepository> repositoryProvider) {
    return new GetMainIngredientsInProcessInteractor_Factory(repositoryProvider);
  }
}
