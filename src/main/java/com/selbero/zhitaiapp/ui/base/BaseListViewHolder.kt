package com.selbero.zhitaiapp.ui.base

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * @desc 列表分页 ViewHolder
 */
data class BaseListViewHolder (
    var recyclerView: RecyclerView,
    var refreshLayout: SwipeRefreshLayout? = null,
)
