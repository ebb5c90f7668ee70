/*
 * Fragment helpers: a FragmentManager.commit that runs a transaction body and then chooses the
 * commit mode, status bar, keep-screen-on and toast helpers that mirror the Activity versions, and
 * reified factories that build a fragment through its no-argument constructor and set its
 * arguments.
 */
package com.selbero.zhitaiapp.utils.ktx

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.selbero.zhitaiapp.R

inline fun FragmentManager.commit(
    allowStateLoss: Boolean = false,
    body: FragmentTransaction.() -> Unit
) {
    val transaction = beginTransaction()
    // The body records all its operations on one transaction before the commit, so they are
    // applied together.
    transaction.body()
    // commitAllowingStateLoss goes through even after the state is saved, but the change can be
    // lost on restore. A plain commit throws in that case.
    if (allowStateLoss) {
        transaction.commitAllowingStateLoss()
    } else {
        transaction.commit()
    }
}

/**
 * 设置状态栏
 * @param toolBar 将现有的toolbar对象作为参数进行传递，以计算正确的状态栏高度（白色字体的toolBar覆盖状态栏不属于计算问题）
 */
fun Fragment.setStatusBar(
    toolBar: View? = null,
    statusBarColorRes: Int = R.color.white,
    statusBarDarkFont: Boolean = false
) {
    // Same chain as the Activity version, except the default status bar color is white.
    ImmersionBar
        .with(this)
        .statusBarColor(statusBarColorRes)
        .statusBarDarkFont(statusBarDarkFont)
        .flymeOSStatusBarFontColor(R.color.black)
        .titleBar(toolBar)
        .init()
}

fun Fragment.showToast(s: String?) {
    ToastUtils.showShort(s)
}

fun Fragment.showToastLong(s: String?) {
    ToastUtils.showLong(s)
}

/**
 * 请求屏幕保持常亮状态
 */
fun Fragment.requestScreenOn() {
    // When the fragment is not attached, activity is null and nothing happens.
    activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}

/**
 * 清除屏幕保持常亮状态
 */
fun Fragment.clearScreenOn() {
    activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}

inline fun <reified T : Fragment> newFragmentInstance(vararg params: kotlin.Pair<String,Any?>): T {
    // Class.newInstance needs an accessible no-argument constructor and throws otherwise.
    val instance = T::class.java.newInstance()
    // bundleOf throws IllegalArgumentException for a value type that Bundle cannot hold. For
    // example, "id" to 3 is stored as an Int.
    instance.arguments = bundleOf(*params)
    return instance
}

inline fun <reified T : Fragment> newFragmentInstance(bundle: Bundle): T {
    val instance = T::class.java.newInstance()
    instance.arguments = bundle
    return instance
}

inline fun <reified T : Fragment> newFragmentInstance(): T {
    return T::class.java.newInstance()
}
