/*
 * Builds `NetworkDataSource` instances for dependency injection from three providers: a language
 * provider, a URL provider and an HTTP client. Each `get()` asks every provider for its current
 * value and passes the three values to a new `NetworkDataSource`.
 */
package ru.velrevik.labelprinter.data.datasource;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import ru.velrevik.labelprinter.di.provider.LanguageProvider;
import ru.velrevik.labelprinter.di.provider.URLProvider;

public final class NetworkDataSource_Factory implements Factory<NetworkDataSource> {
  private final Provider<LanguageProvider> languageProviderProvider;

  private final Provider<URLProvider> urlProviderProvider;

  private final Provider<OkHttpClient> clientProvider;

  public NetworkDataSource_Factory(
      Provider<LanguageProvider> languageProviderProvider,
      Provider<URLProvider> urlProviderProvider,
      Provider<OkHttpClient> clientProvider) {
    this.languageProviderProvider = languageProviderProvider;
    this.urlProviderProvider = urlProviderProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public NetworkDataSource get() {
    // Each call makes a new `NetworkDataSource`; whether the three arguments are shared objects
    // depends on the providers.
    return new NetworkDataSource(languageProviderProvider.get(), urlProviderProvider.get(), clientProvider.get());
  }

  /**
   * Static entry point that just wraps the constructor.
   */
  public static Factory<NetworkDataSource> create(
      Provider<LanguageProvider> languageProviderProvider,
      Provider<URLProvider> urlProviderProvider,
      Provider<OkHttpClient> clientProvider) {
    return new NetworkDataSource_Factory(languageProviderProvider, urlProviderProvider, clientProvider);
  }
}
