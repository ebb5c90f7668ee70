/*
 * Shows msg as a short toast; null or empty text shows nothing.
 */
package com.sellera.toolbox.network

import com.blankj.utilcode.util.ToastUtils

fun toast(msg: String?) {
    if (!msg.isNullOrEmpty()) {
        ToastUtils.showShort(msg)
    }
}
