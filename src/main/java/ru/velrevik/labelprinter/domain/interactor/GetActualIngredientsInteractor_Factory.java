/*
 * Builds a GetActualIngredientsInteractor around a repository from its provider, and creates a new
 * interactor on every get().
 */
package ru.velrevik.labelprinter.domain.interactor;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.velrevik.labelprinter.data.DodoRepository;

public final class GetActualIngredientsInteractor_Factory
    implements Factory<GetActualIngredientsInteractor> {
  private final Provider<DodoRepository> repositoryProvider;

  public GetActualIngredientsInteractor_Factory(Provider<DodoRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetActualIngredientsInteractor get() {
    // Because this is a constructor call, it cannot yield null. The repository is fetched fresh
    // for each interactor.
    return new GetActualIngredientsInteractor(repositoryProvider.get());
  }

  public static Factory<GetActualIngredientsInteractor> create(
      Provider<DodoRepository> repositoryProvider) {
    return new GetActualIngredientsInteractor_Factory(repositoryProvider);
  }
}
