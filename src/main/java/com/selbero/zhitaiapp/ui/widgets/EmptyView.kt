package com.selbero.zhitaiapp.ui.widgets

/**
 *
 *<pre>
 *     desc   : 空页面
 *</pre>
 */

interface EmptyView {


    fun showLoading()

    fun setEmpty()

    fun setNullData(hint: String)
}
