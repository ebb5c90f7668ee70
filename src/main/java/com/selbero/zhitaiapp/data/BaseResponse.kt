/*
 * Generic response wrapper; isCodeSuccess counts only code 1 as success, so the default 0 fails.
 */
package com.selbero.zhitaiapp.data

data class BaseResponse<T> (
    var code: Int = 0,
    var msg: String = "",
    var data: T,
) {
    fun isCodeSuccess()=code==1
}
