/*
 * Configures the shared Retrofit client. Each OkHttp request goes through an interceptor that adds
 * JSON content type, platform and app version headers.
 */
package com.selbero.zhitaiapp.data.api

import com.blankj.utilcode.util.AppUtils
import com.sellera.toolbox.network.base.BaseRetrofitClient
import okhttp3.Interceptor
import okhttp3.OkHttpClient

object Api: BaseRetrofitClient() {

    /**
     * Created on first access, against ApiService.BASE_URL.
     */
    val service by lazy { getService(ApiService::class.java, ApiService.BASE_URL) }

    override fun handleBuilder(builder: OkHttpClient.Builder) {
        builder.addInterceptor {
            it.request().newBuilder()
                .addHeader("Content-Type", "application/json")
                .addHeader("platform", "android")
                .addHeader("version", AppUtils.getAppVersionName())
                .build()
                .let { request -> return@addInterceptor it.proceed(request) }
        }
    }
}
