/*
 * Sets the urlProvider field of an already constructed MainActivity. injectMembers() takes one
 * URLProvider from the stored provider and hands it to the static injectUrlProvider(), which
 * assigns the field directly and overwrites any earlier value.
 */
package ru.velrevik.labelprinter.presentation.main.view;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.velrevik.labelprinter.di.provider.URLProvider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<URLProvider> urlProviderProvider;

  public MainActivity_MembersInjector(Provider<URLProvider> urlProviderProvider) {
    this.urlProviderProvider = urlProviderProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<URLProvider> urlProviderProvider) {
    return new MainActivity_MembersInjector(urlProviderProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectUrlProvider(instance, urlProviderProvider.get());
  }

  public static void injectUrlProvider(MainActivity instance, URLProvider urlProvider) {
    instance.urlProvider = urlProvider;
  }
}
