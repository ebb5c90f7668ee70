package com.selbero.zhitaiapp.utils.ktx

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

/**
 * 关闭条目刷新时的变换动画，避免局部刷新时闪烁
 */
fun RecyclerView.disableTransformation() {
    (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
}
