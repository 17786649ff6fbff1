/*
 * Builds a GetCategoriesInteractor around a repository from its provider, and makes a new one on
 * every get().
 */
package ru.velrevik.labelprinter.domain.interactor;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.velrevik.labelprinter.data.DodoRepository;

public final class GetCategoriesInteractor_Factory
    implements Factory<GetCategoriesInteractor> {
  private final Provider<DodoRepository> repositoryProvider;

  public GetCategoriesInteractor_Factory(Provider<DodoRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetCategoriesInteractor get() {
    // The repository is requested each time. The constructor result is never null, so it is
    // returned unchecked.
    return new GetCategoriesInteractor(repositoryProvider.get());
  }

  public static Factory<GetCategoriesInteractor> create(
      Provider<DodoRepository> repositoryProvider) {
    return new GetCategoriesInteractor_Factory(repositoryProvider);
  }
}
