package com.selbero.zhitaiapp.utils.ktx

import androidx.lifecycle.viewModelScope
import com.sellera.toolbox.network.entity.ApiResponse
import com.selbero.zhitaiapp.ui.base.BaseViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs the request and sorts its envelope into success, empty or failed; a thrown error comes back
 * as ApiErrorResponse.
 */
suspend fun <T> BaseViewModel.executeHttp(block: suspend () -> ApiResponse<T>): ApiResponse<T> {
    return try {
        handleHttpOk(block())
    } catch (e: Throwable) {
        handleHttpError(e)
    }
}

/**
 * Shows the loading dialog while the block runs on the main dispatcher.
 */
fun BaseViewModel.launchWithLoading(block: suspend CoroutineScope.() -> Unit) {
    viewModelScope.launch {
        showLoading()
        try {
            block()
        } finally {
            hideLoading()
        }
    }
}
