/*
 * Builds a GetLocalIngredientsInteractor around a repository from its provider, and returns a new
 * instance on every get().
 */
package ru.velrevik.labelprinter.domain.interactor;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.velrevik.labelprinter.data.DodoRepository;

public final class GetLocalIngredientsInteractor_Factory
    implements Factory<GetLocalIngredientsInteractor> {
  private final Provider<DodoRepository> repositoryProvider;

  public GetLocalIngredientsInteractor_Factory(Provider<DodoRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetLocalIngredientsInteractor get() {
    // The repository is fetched per call, and the freshly constructed interactor needs no null
    // check.
    return new GetLocalIngredientsInteractor(repositoryProvider.get());
  }

  public static Factory<GetLocalIngredientsInteractor> create(
      Provider<DodoRepository> repositoryProvider) {
    return new GetLocalIngredientsInteractor_Factory(repositoryProvider);
  }
}
