/*
 * Turns a toolbox ApiResponse into callbacks. Callers set handlers inside a ResultBuilder lambda,
 * and parseData calls the one matching the response variant, then onComplete.
 */
package com.selbero.zhitaiapp.data.api

import com.sellera.toolbox.network.entity.ApiEmptyResponse
import com.sellera.toolbox.network.entity.ApiErrorResponse
import com.sellera.toolbox.network.entity.ApiFailedResponse
import com.sellera.toolbox.network.entity.ApiResponse
import com.sellera.toolbox.network.entity.ApiSuccessResponse

//API接口回调参数类 onSuccess:请求成功并返回数据 onDataEmpty:请求成功 但是没有返回数据 onFailed:请求成功 但是出现错误 onError 出现异常错误(通常是网络异常)
class ResultBuilder<T> {
    var onSuccess: (T) -> Unit = {}
    var onDataEmpty: () -> Unit = {}
    /**
     * Unset failure handlers fall back to the toast defaults in HttpError.kt.
     */
    var onFailed: (Int?, String?) -> Unit = { code, msg -> handlingApiExceptions(code, msg) }
    var onError: (Throwable) -> Unit = { e -> handlingExceptions(e) }
    var onComplete: () -> Unit = {}
}

//API接口返回数据统一处理
fun <T> ApiResponse<T>.parseData(listenerBuilder: ResultBuilder<T>.() -> Unit) {
    val apiResultListener = ResultBuilder<T>()
    // The caller's block runs before dispatch, so its assignments replace the defaults.
    apiResultListener.listenerBuilder()
    when (this) {
        is ApiSuccessResponse -> apiResultListener.onSuccess(response)
        is ApiEmptyResponse -> apiResultListener.onDataEmpty()
        is ApiFailedResponse -> apiResultListener.onFailed(code, msg)
        is ApiErrorResponse -> apiResultListener.onError(throwable)
    }
    // Runs after the variant's handler returns normally, whatever the variant.
    apiResultListener.onComplete()
}
