/*
 * Builds a PutIngredientInProcessInteractor around a repository from its provider, and creates a
 * new instance on each get().
 */
package ru.velrevik.labelprinter.domain.interactor;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.velrevik.labelprinter.data.DodoRepository;

public final class PutIngredientInProcessInteractor_Factory
    implements Factory<PutIngredientInProcessInteractor> {
  private final Provider<DodoRepository> repositoryProvider;

  public PutIngredientInProcessInteractor_Factory(Provider<DodoRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PutIngredientInProcessInteractor get() {
    // The repository is requested for every interactor built, and the constructor result is never
    // null.
    return new PutIngredientInProcessInteractor(repositoryProvider.get());
  }

  public static Factory<PutIngredientInProcessInteractor> create(
      Provider<DodoRepository> repositoryProvider) {
    return new PutIngredientInProcessInteractor_Factory(repositoryProvider);
  }
}
