/*
 * Wraps one page of list items together with its page counters and total.
 */
package com.selbero.zhitaiapp.data

data class PageResponse<T>(
    var data: List<T> = emptyList(),
    var pageNum: Int = 1,
    var current_page:Int = 0,
    var last_page:Int = 0,
    var total:Int = 0
)
