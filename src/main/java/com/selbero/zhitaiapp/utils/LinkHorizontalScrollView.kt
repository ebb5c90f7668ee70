/*
 * Forwards every horizontal scroll offset of this HorizontalScrollView to a LinkScrollHelper held
 * in its tag, so linked views scroll together.
 */
package com.selbero.zhitaiapp.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

class LinkHorizontalScrollView : HorizontalScrollView {

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    // 联动滚动的帮助类通过tag传入
    private val myScrollHelper: LinkScrollHelper? by lazy {
        // The tag is read once, on the first scroll, so later tag changes are ignored.
        if (tag == null) null else tag as LinkScrollHelper
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        myScrollHelper?.setRecyclerViewItemScrollTo(l)
    }
}
