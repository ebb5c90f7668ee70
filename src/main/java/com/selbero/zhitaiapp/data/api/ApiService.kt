/*
 * Declares the app server's Retrofit endpoints as paths relative to BASE_URL. Two calling styles
 * sit side by side: RxJava Flowable methods wrapped in BaseResponse, and suspend methods returning
 * the toolbox ApiResponse, which parseData in ResultBuilder.kt routes to callbacks. Api.service
 * supplies the implementation.
 */
package com.selbero.zhitaiapp.data.api

import com.sellera.toolbox.network.entity.ApiResponse
import com.selbero.zhitaiapp.data.ArticleBean
import com.selbero.zhitaiapp.data.BannerBean
import com.selbero.zhitaiapp.data.BaseResponse
import com.selbero.zhitaiapp.data.ConfigData
import com.selbero.zhitaiapp.data.FileUploadResponse
import com.selbero.zhitaiapp.data.UpdateBean
import io.reactivex.Flowable
import okhttp3.MultipartBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface ApiService {


    @POST("common/init_config")
    fun initConfig(): Flowable<BaseResponse<ConfigData>>

    @GET("user/thirdlogin")
    fun thirdLogin(@Query("code") code: String): Flowable<BaseResponse<Any>>

    @GET("index/versionDetectionUpdateContent")
    suspend fun getUpdate(@Query("old_version") old_version: String): ApiResponse<UpdateBean>

    /**
     * Same path as getBanner2: this is the RxJava form and getBanner2 is the coroutine form, and
     * both send identification as a query parameter.
     */
    @GET("index/obtainCarouselChartList")
    fun getBanner(@Query("identification") identification: String): Flowable<BaseResponse<List<BannerBean>>>

    @GET("index/obtainCarouselChartList")
    suspend fun getBanner2(@Query("identification") identification: String): ApiResponse<List<BannerBean>>


    @GET("index/obtainCarouselChartDetail")
    suspend fun getBannerDetail(@Query("id") id: String): ApiResponse<BannerBean>

    /**
     * 文件上传
     */
    @Multipart
    @POST("common/ossupload")
    suspend fun uploadFile(@Part file: MultipartBody.Part): ApiResponse<FileUploadResponse>


    @GET("index/obtainArticleDetail")
    suspend fun getArticleDetail(
        @Query("id") id: String
    ): ApiResponse<ArticleBean>

    @GET("index/obtainAdvertisement")
    suspend fun getAD(): ApiResponse<BannerBean>

    companion object {
        // Api builds its service from this constant, not from ApiConstants.getHost().
        const val BASE_URL = "https://app-server.example/api/"
    }

}
