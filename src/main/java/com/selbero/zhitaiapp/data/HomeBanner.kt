/*
 * Holds one home banner's image URL and its integer image ID.
 */
package com.selbero.zhitaiapp.data

data class HomeBanner(
    val imgUrl: String = "",
    val imageID: Int = 0
)
