/*
 * Builds a RemoveEmployeeInteractor around a repository from its provider, and creates a new
 * instance on each get().
 */
package ru.velrevik.labelprinter.domain.interactor;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.velrevik.labelprinter.data.DodoRepository;

public final class RemoveEmployeeInteractor_Factory
    implements Factory<RemoveEmployeeInteractor> {
  private final Provider<DodoRepository> repositoryProvider;

  public RemoveEmployeeInteractor_Factory(Provider<DodoRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RemoveEmployeeInteractor get() {
    // The repository is requested per call, and the new interactor is returned without a null
    // check.
    return new RemoveEmployeeInteractor(repositoryProvider.get());
  }

  public static Factory<RemoveEmployeeInteractor> create(
      Provider<DodoRepository> repositoryProvider) {
    return new RemoveEmployeeInteractor_Factory(repositoryProvider);
  }
}
