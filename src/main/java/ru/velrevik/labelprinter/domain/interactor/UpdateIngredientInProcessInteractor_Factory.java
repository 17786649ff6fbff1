/*
 * Dagger factory producing an UpdateIngredientInProcessInteractor; each get() asks the
 * DodoRepository provider for a repository and wraps it in a brand-new interactor, with nothing
 * cached in this class.
 */
package ru.velrevik.labelprinter.domain.interactor;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.velrevik.labelprinter.data.DodoRepository;

public final class UpdateIngredientInProcessInteractor_Factory implements Factory<UpdateIngredientInProcessInteractor> {
  private final Provider<DodoRepository> repositoryProvider;

  public UpdateIngredientInProcessInteractor_Factory(Provider<DodoRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UpdateIngredientInProcessInteractor get() {
    return new UpdateIngredientInProcessInteractor(repositoryProvider.get());
  }

  public static Factory<UpdateIngredientInProcessInteractor> create(
      Provider<DodoRepository> repositoryProvider) {
    // Static entry point equivalent to the constructor, taking the same single provider.
    return new UpdateIngredientInProcessInteractor_Factory(repositoryProvider);
  }
}
