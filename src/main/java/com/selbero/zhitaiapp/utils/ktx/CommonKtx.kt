/*
 * Top-level helpers that need no Activity. They show toasts through ToastUtils and a DialogX
 * WaitDialog with a transparent mask, which hideLoading or its alias dismissLoading closes.
 */
package com.selbero.zhitaiapp.utils.ktx

import android.graphics.Color
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.kongzue.dialogx.dialogs.WaitDialog
import com.selbero.zhitaiapp.R

fun showToast(msg: String?) {
    // A null or empty message shows nothing.
    if(!msg.isNullOrEmpty()) {
        ToastUtils.showShort(msg)
    }
}

fun showToast(msg: Int) {
    ToastUtils.showShort(msg)
}

/**
 * The default text is read from R.string.loading on each call.
 */
fun showLoading(msg: String = StringUtils.getString(R.string.loading)) {
    WaitDialog.show(msg).setMaskColor(Color.TRANSPARENT)
}

fun showLoading(msg: Int) {
    WaitDialog.show(msg).setMaskColor(Color.TRANSPARENT)
}

fun hideLoading() {
    WaitDialog.dismiss()
}

fun dismissLoading() {
    hideLoading()
}
