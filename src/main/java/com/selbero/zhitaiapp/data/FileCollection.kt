/*
 * Groups file entries under one date value, with a selection flag.
 */
package com.selbero.zhitaiapp.data

data class FileCollection(
    var date: Long,
    var fileList: MutableList<FakeFile>,
    var isSelected: Boolean = false
)
