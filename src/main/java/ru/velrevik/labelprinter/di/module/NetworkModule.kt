/*
 * Builds the one shared HTTP client with fixed timeouts and request logging.
 */
package ru.velrevik.labelprinter.di.module

import dagger.Module
import dagger.Provides

import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

@Module
class NetworkModule {

    companion object {
        /**
         * Both values are in seconds, so the read timeout allows five minutes for a response.
         */
        const val CONNECTION_TIMEOUT = 15
        const val READ_TIMEOUT = 300
    }

    @Provides
    @Singleton
    fun provideOkHttpClient(): OkHttpClient {
        // The ping interval is READ_TIMEOUT / 60L, that is 300 / 60 = 5 seconds between HTTP/2 or
        // WebSocket pings.
        val builder = OkHttpClient.Builder()
                .connectTimeout(CONNECTION_TIMEOUT.toLong(), TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT.toLong(), TimeUnit.SECONDS)
                .pingInterval(READ_TIMEOUT / 60L, TimeUnit.SECONDS)

        val logging = HttpLoggingInterceptor()
        // BASIC logs only the request line and the response status, never headers or bodies.
        logging.level = HttpLoggingInterceptor.Level.BASIC

        builder.addInterceptor(logging)

        return builder.build()
    }
}
