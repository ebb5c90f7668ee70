/*
 * Holds one article record: its name and detail each in three text variants, plus id, status,
 * weight and integer timestamps.
 */
package com.selbero.zhitaiapp.data

data class ArticleBean(
    val createtime: Int,
    val detail: String,
    val endetail: String,
    val complexdetail: String,
    val id: Int,
    val name: String,
    val enname: String,
    val complexname: String,
    val status: String,
    val status_text: String,
    val updatetime: Int,
    val weigh: Int
)
