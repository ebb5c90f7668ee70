/*
 * Logs out by running the cache-clearing and messaging-logout steps in order, then relaunches
 * MainActivity from the current top activity 1777 ms later on the main thread.
 */
package com.selbero.zhitaiapp.utils

import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.ActivityUtils
import com.selbero.zhitaiapp.ui.main.MainActivity

object LogoutHelper {
    fun logout() {
        clearLocalCacheInfo()
        logoutIM()
        restartApp()
    }

    private fun restartApp() {
        Handler(Looper.getMainLooper()).postDelayed({
            MainActivity.relaunchTo(ActivityUtils.getTopActivity())
        }, 1777)
    }

    private fun logoutIM(){

    }

    private fun clearLocalCacheInfo() {
    }
}
