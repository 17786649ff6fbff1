package ru.velrevik.labelprinter.data.datasource;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import ru.velrevik.labelprinter.di.provider.LanguageProvider;
import ru.velrevik.labelprinter.di.provider.URLProvider;

/**
 * Each get() builds a new NetworkDataSource and resolves all three providers at that moment, so
 * any sharing of instances depends on the providers themselves.
 */
public final class NetworkDataSource_Factory implements Factory<NetworkDataSource> {
  private final Provider<LanguageProvider> languageProvider;

  private final Provider<URLProvider> urlProvider;

  private final Provider<OkHttpClient> clientProvider;

  public NetworkDataSource_Factory(
      Provider<LanguageProvider> languageProvider,
      Provider<URLProvider> urlProvider,
      Provider<OkHttpClient> clientProvider) {
    this.languageProvider = languageProvider;
    this.urlProvider = urlProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public NetworkDataSource get() {
    return new NetworkDataSource(languageProvider.get(), urlProvider.get(), clientProvider.get());
  }

  /**
   * This static factory is equivalent to calling the constructor.
   */
  public static Factory<NetworkDataSource> create(
      Provider<LanguageProvider> languageProvider,
      Provider<URLProvider> urlProvider,
      Provider<OkHttpClient> clientProvider) {
    return new NetworkDataSource_Factory(languageProvider, urlProvider, clientProvider);
  }
}
