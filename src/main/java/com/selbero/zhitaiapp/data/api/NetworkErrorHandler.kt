/*
 * Reports failed requests on the main thread, closing any WaitDialog first. The loud path
 * (handleThrowable, handleString, handleResponse) toasts messages. The silent path
 * (handleResponseSilently, handleThrowableSilent, handleStringSilent) mostly logs and reacts only
 * to permission text. Both response handlers treat code 1009 as a failed token check and show a
 * dialog in place of a toast.
 */
package com.selbero.zhitaiapp.data.api

import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.selbero.zhitaiapp.data.BaseResponse

object NetworkErrorHandler {

    /**
     * Tied to the main looper, so dialog and toast work started from network threads runs on the
     * UI thread.
     */
    private val mHandler: Handler = Handler(Looper.getMainLooper())

    private val TAG = "NetworkErrorHandler"
    @JvmStatic
    fun handleThrowable(throwable: Throwable) {
        // A throwable without a message produces nothing, not even a WaitDialog dismissal.
        throwable.message?.let { handleString(it) }
    }

    @JvmStatic
    fun handleString(string: String?) {
        mHandler.post {
            WaitDialog.dismiss()
            if (!string.isNullOrEmpty()) {
                // A message containing "exception" in any case is treated as internal: the user
                // sees a generic text and the raw message goes to the log.
                if (string.contains("exception", ignoreCase = true)) {
                    ToastUtils.showShort("系统错误")
                    LogUtils.eTag(TAG, string)
                } else {
                    ToastUtils.showShort(string)
                }
            }
        }
    }

    @JvmStatic
    fun handleResponse(response: BaseResponse<*>) {

        mHandler.post {
            WaitDialog.dismiss()
            val code = response.code
            if (code == 1009) {
                // setCancelable(false) keeps the dialog open until the OK handler dismisses it.
                MessageDialog.show("提示", "token验证失败，请重新登录", "好的", "取消")
                    .setOkButton { dialog, _ ->
                        dialog.dismiss()
                        false
                    }.setCancelable(false)
            } else {
                handleString(response.msg)
            }
        }
    }


    @JvmStatic
    fun handleResponseSilently(response: BaseResponse<*>) {

        mHandler.post {
            WaitDialog.dismiss()
            val code = response.code
            if (code == 1009) {
                MessageDialog.show("提示", "token验证失败，请重新登录", "好的", "取消")
                    .setOkButton { dialog, _ ->
                        dialog.dismiss()
                        false
                    }.setCancelable(false)
            } else {
                // Same as handleResponse, except messages other than 1009 go through
                // handleStringSilent.
                handleStringSilent(response.msg)
            }
        }
    }


    @JvmStatic
    fun handleThrowableSilent(throwable: Throwable) {
        throwable.message?.let { handleStringSilent(it) }
    }

    @JvmStatic
    fun handleStringSilent(string: String?) {
        mHandler.post {
            WaitDialog.dismiss()
        }
        // Only the dismissal is posted; the checks below run on the calling thread.
        if (!string.isNullOrEmpty()) {
            if (string.contains("请登录", ignoreCase = true)) {

            }else  if (string.contains("您没权限进行该操作") || string.contains("403")) {
                ToastUtils.showShort("您没权限进行该操作")
                ActivityUtils.finishActivity(ActivityUtils.getTopActivity())
            } else {
                LogUtils.e(string)
            }
        }
    }


}
