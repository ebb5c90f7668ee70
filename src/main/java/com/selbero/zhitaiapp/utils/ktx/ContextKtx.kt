/*
 * Each function forwards to the receiver extension of the same name; the toast forms never use
 * their context and show through ToastUtils, short or long.
 */
package com.selbero.zhitaiapp.utils.ktx

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ToastUtils
import com.selbero.zhitaiapp.R

// The forms that take the Activity, Fragment or Context as their first argument.

fun setStatusBar(
    activity: Activity,
    toolBar: View? = null,
    statusBarColorRes: Int = R.color.colorPrimary,
    statusBarDarkFont: Boolean = false
) = activity.setStatusBar(toolBar, statusBarColorRes, statusBarDarkFont)

/**
 * The fragment form defaults to a white status bar, the activity form to colorPrimary.
 */
fun setStatusBar(
    fragment: Fragment,
    toolBar: View? = null,
    statusBarColorRes: Int = R.color.white,
    statusBarDarkFont: Boolean = false
) = fragment.setStatusBar(toolBar, statusBarColorRes, statusBarDarkFont)

fun requestScreenOn(activity: Activity) = activity.requestScreenOn()

fun clearScreenOn(activity: Activity) = activity.clearScreenOn()

fun showToast(context: Context, s: String?) = ToastUtils.showShort(s)

fun showToast(context: Context, res: Int) = ToastUtils.showShort(res)

fun showToastLong(context: Context, s: String?) = ToastUtils.showLong(s)

fun String?.showToast() = showToast(this)
