/*
 * Dagger factory that builds an UpdateEmployeeInteractor around a DodoRepository; get() constructs
 * a new interactor on every call, so any reuse has to come from whatever wraps this factory.
 */
package ru.velrevik.labelprinter.domain.interactor;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.velrevik.labelprinter.data.DodoRepository;

public final class UpdateEmployeeInteractor_Factory implements Factory<UpdateEmployeeInteractor> {
  private final Provider<DodoRepository> repositoryProvider;

  public UpdateEmployeeInteractor_Factory(Provider<DodoRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UpdateEmployeeInteractor get() {
    // The repository is pulled from its provider here, once per call.
    return new UpdateEmployeeInteractor(repositoryProvider.get());
  }

  public static Factory<UpdateEmployeeInteractor> create(
      Provider<DodoRepository> repositoryProvider) {
    return new UpdateEmployeeInteractor_Factory(repositoryProvider);
  }
}
