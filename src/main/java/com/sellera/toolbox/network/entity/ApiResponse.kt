package com.sellera.toolbox.network.entity

import java.io.Serializable

/**
 * The server's envelope {code, msg, data}; code 1 is success. The subclasses are the results that
 * the view models hand on to parseData.
 */
open class ApiResponse<T>(
    val data: T? = null,
    val code: Int? = null,
    val msg: String? = null,
) : Serializable {
    fun isSuccess() = code == 1
}

class ApiSuccessResponse<T>(val response: T) : ApiResponse<T>(data = response)

class ApiEmptyResponse<T> : ApiResponse<T>()

class ApiFailedResponse<T>(code: Int?, msg: String?) : ApiResponse<T>(code = code, msg = msg)

class ApiErrorResponse<T>(val throwable: Throwable) : ApiResponse<T>()
