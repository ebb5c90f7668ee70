/*
 * Activity helpers that style the status bar through ImmersionBar, turn the window's
 * keep-screen-on flag on and off, and show short or long toasts through ToastUtils.
 */
package com.selbero.zhitaiapp.utils.ktx

import android.app.Activity
import android.view.View
import android.view.WindowManager
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.selbero.zhitaiapp.R

/**
 * 设置状态栏
 * @param toolBar 将现有的toolbar对象作为参数进行传递，以计算正确的状态栏高度（白色字体的toolBar覆盖状态栏不属于计算问题）
 */
fun Activity.setStatusBar(
    toolBar: View? = null,
    statusBarColorRes: Int = R.color.colorPrimary,
    statusBarDarkFont: Boolean = false
) {
    // The chained settings take effect only when init() runs at the end. The Flyme font color is
    // fixed to black whatever statusBarDarkFont is.
    ImmersionBar
        .with(this)
        .statusBarColor(statusBarColorRes)
        .statusBarDarkFont(statusBarDarkFont)
        .flymeOSStatusBarFontColor(R.color.black)
        .titleBar(toolBar)
        .init()
}

/**
 * 请求屏幕保持常亮状态
 */
fun Activity.requestScreenOn() {
    // The flag lasts only while this window is shown, and clearScreenOn removes it.
    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}

/**
 * 清除屏幕保持常亮状态
 */
fun Activity.clearScreenOn() {
    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}

/**
 * Unlike the top-level showToast(String?), this passes null or empty strings straight to
 * ToastUtils.
 */
fun Activity.showToast(s: String?) {
    ToastUtils.showShort(s)
}

fun Activity.showToastLong(s: String?) {
    ToastUtils.showLong(s)
}

fun Activity.showToast(res: Int) {
    ToastUtils.showShort(res)
}
