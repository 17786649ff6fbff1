/*
 * Builds a GetAllIngredientsInProcessInteractor around a repository from its provider, and creates
 * a new one on each get().
 */
package ru.velrevik.labelprinter.domain.interactor;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.velrevik.labelprinter.data.DodoRepository;

public final class GetAllIngredientsInProcessInteractor_Factory
    implements Factory<GetAllIngredientsInProcessInteractor> {
  private final Provider<DodoRepository> repositoryProvider;

  public GetAllIngredientsInProcessInteractor_Factory(Provider<DodoRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetAllIngredientsInProcessInteractor get() {
    // No null check is needed after a constructor call. The repository provider is asked once per
    // interactor built.
    return new GetAllIngredientsInProcessInteractor(repositoryProvider.get());
  }

  public static Factory<GetAllIngredientsInProcessInteractor> create(
      Provider<DodoRepository> repositoryProvider) {
    return new GetAllIngredientsInProcessInteractor_Factory(repositoryProvider);
  }
}
