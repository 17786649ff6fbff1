/*
 * Builds a GetEmployeesInteractor around a repository from its provider, and makes a new one on
 * every get().
 */
package ru.velrevik.labelprinter.domain.interactor;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.velrevik.labelprinter.data.DodoRepository;

public final class GetEmployeesInteractor_Factory
    implements Factory<GetEmployeesInteractor> {
  private final Provider<DodoRepository> repositoryProvider;

  public GetEmployeesInteractor_Factory(Provider<DodoRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetEmployeesInteractor get() {
    // The repository is requested each time. The constructor result is never null, so no check
    // follows.
    return new GetEmployeesInteractor(repositoryProvider.get());
  }

  public static Factory<GetEmployeesInteractor> create(
      Provider<DodoRepository> repositoryProvider) {
    return new GetEmployeesInteractor_Factory(repositoryProvider);
  }
}
