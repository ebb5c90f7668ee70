/*
 * Subclasses add their own settings in handleBuilder on top of 20-second connect and read
 * timeouts. getService turns a service interface into a Retrofit implementation that parses JSON
 * with Gson.
 */
package com.sellera.toolbox.network.base

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

abstract class BaseRetrofitClient {

    companion object {
        private const val TIME_OUT = 20L

        // The system property "api.base.url", when set, points every service at that host instead.
        private const val BASE_URL_PROPERTY = "api.base.url"
    }

    /**
     * A getter, so each getService call builds a new client and runs handleBuilder again.
     */
    private val client: OkHttpClient
        get() {
            val builder = OkHttpClient.Builder()
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
            handleBuilder(builder)
            return builder.build()
        }

    protected abstract fun handleBuilder(builder: OkHttpClient.Builder)

    fun <S> getService(serviceClass: Class<S>, baseUrl: String): S {
        // An unset or empty property falls back to the baseUrl argument.
        val url = System.getProperty(BASE_URL_PROPERTY)
        return Retrofit.Builder()
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(if (url.isNullOrEmpty()) baseUrl else url)
            .build()
            .create(serviceClass)
    }
}
