/*
 * Checks and removes the drive password off the UI thread and reports an int code back to
 * ClearPasswordActivity. doInBackground takes the AESHelper from the activity's view model and
 * matches the password. On a match it removes the password and polls the status until no key is
 * configured. onSuccess turns the code into a toast or opens the done screen. The codes are 0 for
 * success, 1 for no helper, 2 for a wrong password, and 3 when the removal did not return true.
 */
package com.selbero.zhitaiapp.ui.home

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.quanevan.aes.AESHelper
import com.quanevan.aes.AesStatus
import com.selbero.zhitaiapp.R
import com.selbero.zhitaiapp.utils.CommonUtils
import com.selbero.zhitaiapp.utils.ktx.hideLoading
import com.selbero.zhitaiapp.utils.ktx.showToast

class PasswordClearTask(private val activity: ClearPasswordActivity, private val etPasswordText: String): ThreadUtils.SimpleTask<Int>() {

    private val code_success = 0
    private val code_helper_null = 1
    private val code_password_fail = 2

    override fun doInBackground(): Int {
        // 验证密码
        if (activity.appViewModel.aesHelperData.value == null) {
            // 没有AESHelper，不可能
            return code_helper_null
        }

        var aesHelper: AESHelper = activity.appViewModel.aesHelperData.value as AESHelper

        LogUtils.file("开始调用AESHelper.OnlyMatchPassword")

        LogUtils.e("开始调用AESHelper.OnlyMatchPassword")

        // The helper is given CommonUtils.MD5 of the trimmed text, not the raw text.
        var isPasswordMatch = aesHelper.OnlyMatchPassword(CommonUtils.MD5(etPasswordText))

        LogUtils.file("AESHelper.OnlyMatchPassword 调用完成，结果为$isPasswordMatch")

        LogUtils.e("AESHelper.OnlyMatchPassword 调用完成，结果为$isPasswordMatch")

        var aesStatus: AesStatus? = null

        if (isPasswordMatch) {
            // 匹配成功清空密码
            LogUtils.file("开始调用AESHelper.RemovePassword")
            LogUtils.e("开始调用AESHelper.RemovePassword")
            // The helper is read from the view model again here, so a null value by now gives a
            // null result, which leads to code 3.
            var result: Boolean? = activity.appViewModel.aesHelperData.value?.RemovePassword(true)
            LogUtils.file("AESHelper.RemovePassword 调用完成，结果为${result}")
            LogUtils.e("AESHelper.RemovePassword 调用完成，结果为${result}")
            // The key is polled until it is gone only when the removal succeeded.
            while (result == true && (aesStatus == null || aesStatus.mIsConfigAesKey)) {
                Thread.sleep(777)
                LogUtils.file("开始调用AESHelper.GetAesStatus")
                LogUtils.e("开始调用AESHelper.GetAesStatus")

                aesStatus = aesHelper.GetAesStatus()
                LogUtils.file("获取到AESStatus" + aesStatus.toString())
                LogUtils.e("获取到AESStatus" + aesStatus.toString())
            }
            // Code 3 covers a result of false or null.
            return if (result == true) code_success else 3
        }
        return code_password_fail
    }

    override fun onSuccess(result: Int?) {
        // The loading indicator is hidden before any code is checked, so it goes away on failures
        // too.
        hideLoading()
        activity.runAtLeastResumedInUIThread {
            when (result) {
                code_helper_null -> showToast(activity, "aeshelper null")
                code_password_fail -> {

                        showToast(activity, activity.getString(R.string.old_password_incorrected))

                }
                3 -> {
                    showToast(activity, R.string.password_clearing_failure)
                }

                else -> {
                    // 如果其他都正常，进入成功界面即可
                    ActivityUtils.startActivity(ClearPasswordDoneActivity::class.java)
                    activity.finish()
                }

            }
        }
        // The task cancels the reference stored in the activity once the result has been handled.
        activity.clearPasswordTask?.cancel()
    }

}
