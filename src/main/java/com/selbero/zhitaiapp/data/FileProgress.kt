/*
 * Plain progress counters: moved count, total, done flag and doneType.
 */
package com.selbero.zhitaiapp.data

data class FileProgress(
    val movedFileNum: Int, val total: Int, val isDone: Boolean, val doneType: Int
)
