/*
 * Holds the chosen server host and shared network constants. init() must run before getHost() is
 * called.
 */
package com.selbero.zhitaiapp.data.api

import android.text.TextUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils

object ApiConstants {

    var hosts = arrayOf("https://app-server.example/api/")

    private var currentHost: String? = null

    fun init() {
        if (AppUtils.isAppDebug()) {
            // Debug builds may override the host through the saved "host" preference, and an empty
            // or missing value falls back to hosts[0].
            currentHost = SPUtils.getInstance().getString("host")
            if (TextUtils.isEmpty(currentHost)) {
                currentHost = hosts[0]
            }
        } else {
            currentHost = hosts[0]
        }
    }

    fun getHost(hostType: Int): String {
        return when (hostType) {
            // Throws if init() has not run, since currentHost is still null; any other host type
            // returns an empty string.
            HostType.TYPE_APP -> currentHost!!
            else -> ""
        }
    }

    const val NO_PERMISSION = 403

    const val TOKEN_EXPIRED_CODE = 401

    const val pageSize = 15

    const val imagePrefix = "http://middleground.oss-cn-hangzhou.aliyuncs.com/"

}
