package ru.velrevik.labelprinter.presentation.main.view;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.velrevik.labelprinter.di.provider.URLProvider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<URLProvider> urlProvider;

  public MainActivity_MembersInjector(Provider<URLProvider> urlProvider) {
    this.urlProvider = urlProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<URLProvider> urlProvider) {
    return new MainActivity_MembersInjector(urlProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The urlProvider field of this class is a javax Provider. MainActivity's own urlProvider
    // field receives the URLProvider object it returns, fetched again on every call.
    injectUrlProvider(instance, urlProvider.get());
  }

  public static void injectUrlProvider(MainActivity instance, URLProvider urlProvider) {
    instance.urlProvider = urlProvider;
  }
}
