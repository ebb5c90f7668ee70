/*
 * Carries one update record: old and new version, download url, enforce value, status, content,
 * ordering weight and timestamps.
 */
package com.selbero.zhitaiapp.data

data class UpdateBean(
    val content: String,
    val createtime: Int,
    val deletetime: Any,
    val id: Int,
    val enforce: Int,
    val new_version: String,
    val old_version: String,
    val status: String,
    val status_text: String,
    val url: String,
    val updatetime: Int,
    val weigh: Int
)
