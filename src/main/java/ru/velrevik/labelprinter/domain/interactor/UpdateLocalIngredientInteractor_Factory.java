/*
 * Dagger factory for UpdateLocalIngredientInteractor that keeps only the DodoRepository provider
 * and defers every lookup to get(), which returns a new interactor each time it runs.
 */
package ru.velrevik.labelprinter.domain.interactor;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.velrevik.labelprinter.data.DodoRepository;

public final class UpdateLocalIngredientInteractor_Factory implements Factory<UpdateLocalIngredientInteractor> {
  /**
   * Held rather than resolved in the constructor, so no repository is requested until get() is
   * called.
   */
  private final Provider<DodoRepository> repositoryProvider;

  public UpdateLocalIngredientInteractor_Factory(Provider<DodoRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UpdateLocalIngredientInteractor get() {
    return new UpdateLocalIngredientInteractor(repositoryProvider.get());
  }

  public static Factory<UpdateLocalIngredientInteractor> create(
      Provider<DodoRepository> repositoryProvider) {
    return new UpdateLocalIngredientInteractor_Factory(repositoryProvider);
  }
}
