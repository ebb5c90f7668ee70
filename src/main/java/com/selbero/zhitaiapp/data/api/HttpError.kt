/*
 * Turns API failure codes and thrown exceptions into toasts. These functions are ResultBuilder's
 * default onFailed and onError handlers.
 */
package com.selbero.zhitaiapp.data.api

import com.google.gson.JsonParseException
import com.sellera.toolbox.network.toast
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import retrofit2.HttpException

/**
 * Server codes that show a fixed message instead of the server's.
 */
enum class HttpError(val code: Int, val errorMsg: String) {
    TOKEN_EXPIRE(ApiConstants.TOKEN_EXPIRED_CODE, "token已过期，请重新登录"),
    PARAMS_ERROR(400, "请求参数错误")
}

/**
 * Codes 401 and 400 show the enum's fixed text in place of the server message; other codes toast
 * errorMsg, and a null errorMsg shows nothing.
 */
fun handlingApiExceptions(code: Int?, errorMsg: String?) =
    if (code == HttpError.TOKEN_EXPIRE.code) {
        toast(HttpError.TOKEN_EXPIRE.errorMsg)
    } else if (code == HttpError.PARAMS_ERROR.code) {
        toast(HttpError.PARAMS_ERROR.errorMsg)
    } else {
        errorMsg?.let { toast(it) }
    }

fun handlingExceptions(e: Throwable) {
    // Only HttpException produces a toast, showing its HTTP status message.
    if (e is HttpException) {
        toast(e.message())
    } else if (e is CancellationException || e is SocketTimeoutException) {
        //协程取消异常可以忽略
    } else if (e is JsonParseException) {
        //Json解析异常
    }
}
