/*
 * Builds a GetFederalIngredientsInteractor around a repository from its provider, and returns a
 * new instance on every get().
 */
package ru.velrevik.labelprinter.domain.interactor;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.velrevik.labelprinter.data.DodoRepository;

public final class GetFederalIngredientsInteractor_Factory
    implements Factory<GetFederalIngredientsInteractor> {
  private final Provider<DodoRepository> repositoryProvider;

  public GetFederalIngredientsInteractor_Factory(Provider<DodoRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetFederalIngredientsInteractor get() {
    // The repository is requested on each call, and a constructor never returns null, so the
    // result is returned as it is.
    return new GetFederalIngredientsInteractor(repositoryProvider.get());
  }

  public static Factory<GetFederalIngredientsInteractor> create(
      Provider<DodoRepository> repositoryProvider) {
    return new GetFederalIngredientsInteractor_Factory(repositoryProvider);
  }
}
