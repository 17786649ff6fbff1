/*
 * Builds an UpdateDataTryInteractor around a repository from its provider, and creates a new one
 * on every get().
 */
package ru.velrevik.labelprinter.domain.interactor;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.velrevik.labelprinter.data.DodoRepository;

public final class UpdateDataTryInteractor_Factory
    implements Factory<UpdateDataTryInteractor> {
  private final Provider<DodoRepository> repositoryProvider;

  public UpdateDataTryInteractor_Factory(Provider<DodoRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UpdateDataTryInteractor get() {
    // The repository is fetched on each call, and the new interactor is returned without a null
    // check.
    return new UpdateDataTryInteractor(repositoryProvider.get());
  }

  public static Factory<UpdateDataTryInteractor> create(
      Provider<DodoRepository> repositoryProvider) {
    return new UpdateDataTryInteractor_Factory(repositoryProvider);
  }
}
