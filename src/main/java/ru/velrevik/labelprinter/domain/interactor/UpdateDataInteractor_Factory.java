/*
 * Builds an UpdateDataInteractor around a repository from its provider, and creates a new one on
 * every get().
 */
package ru.velrevik.labelprinter.domain.interactor;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.velrevik.labelprinter.data.DodoRepository;

public final class UpdateDataInteractor_Factory
    implements Factory<UpdateDataInteractor> {
  private final Provider<DodoRepository> repositoryProvider;

  public UpdateDataInteractor_Factory(Provider<DodoRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UpdateDataInteractor get() {
    // The repository is fetched on each call. A constructor never yields null, so there is no
    // check.
    return new UpdateDataInteractor(repositoryProvider.get());
  }

  public static Factory<UpdateDataInteractor> create(
      Provider<DodoRepository> repositoryProvider) {
    return new UpdateDataInteractor_Factory(repositoryProvider);
  }
}
