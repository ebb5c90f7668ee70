/*
 * Gives subclasses shared RxJava subscription cleanup, short toasts and a wait dialog with a
 * transparent mask, and sorts API results into typed responses. handleHttpOk turns a response into
 * a failed, empty or success result, while handleHttpError wraps a thrown error. Subscriptions
 * added to compositeDisposable are disposed when the ViewModel is cleared.
 */
package com.selbero.zhitaiapp.ui.base

import android.graphics.Color
import androidx.lifecycle.ViewModel

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellera.toolbox.network.entity.ApiEmptyResponse
import com.sellera.toolbox.network.entity.ApiErrorResponse
import com.sellera.toolbox.network.entity.ApiFailedResponse
import com.sellera.toolbox.network.entity.ApiResponse
import com.sellera.toolbox.network.entity.ApiSuccessResponse
import com.kongzue.dialogx.dialogs.WaitDialog
import com.selbero.zhitaiapp.R

import io.reactivex.disposables.CompositeDisposable

abstract class BaseViewModel : ViewModel() {

    protected val compositeDisposable : CompositeDisposable by lazy {CompositeDisposable()}

    override fun onCleared() {
        super.onCleared()
        // Disposes every added subscription so pending requests stop delivering results to a
        // cleared ViewModel.
        compositeDisposable.clear()
    }

    fun showToast(msg: String?) {
        ToastUtils.showShort(msg)
    }

    open fun showLoading(msg: String = StringUtils.getString(R.string.loading)) {
        WaitDialog.show(msg).setMaskColor(Color.TRANSPARENT)
    }

    open fun hideLoading() {
        WaitDialog.dismiss()
    }

    internal fun <T> handleHttpError(e: Throwable): ApiErrorResponse<T> {
        return ApiErrorResponse(e)
    }

    internal fun <T> handleHttpOk(data: ApiResponse<T>): ApiResponse<T> {
        if (data.isSuccess()) {
            return getHttpSuccessResponse(data)
        } else {
            // A non-success response keeps its code and msg.
            return ApiFailedResponse(data.code, data.msg)
        }
    }

    private fun <T> getHttpSuccessResponse(response: ApiResponse<T>): ApiResponse<T> {
        // Null data or an empty list gives ApiEmptyResponse; for example, emptyList() is empty,
        // while listOf(1) or any non-list object is a success.
        return if (response.data != null && (response.data !is List<*> || response.data.isNotEmpty()))
            ApiSuccessResponse(response.data)
        else
            ApiEmptyResponse()
    }
}
