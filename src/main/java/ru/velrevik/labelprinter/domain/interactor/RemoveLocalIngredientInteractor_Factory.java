/*
 * Builds a RemoveLocalIngredientInteractor around a repository from its provider, and creates a
 * new instance on each get().
 */
package ru.velrevik.labelprinter.domain.interactor;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.velrevik.labelprinter.data.DodoRepository;

public final class RemoveLocalIngredientInteractor_Factory
    implements Factory<RemoveLocalIngredientInteractor> {
  private final Provider<DodoRepository> repositoryProvider;

  public RemoveLocalIngredientInteractor_Factory(Provider<DodoRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RemoveLocalIngredientInteractor get() {
    // The repository is requested per call, and the constructed interactor is returned unchecked.
    return new RemoveLocalIngredientInteractor(repositoryProvider.get());
  }

  public static Factory<RemoveLocalIngredientInteractor> create(
      Provider<DodoRepository> repositoryProvider) {
    return new RemoveLocalIngredientInteractor_Factory(repositoryProvider);
  }
}
