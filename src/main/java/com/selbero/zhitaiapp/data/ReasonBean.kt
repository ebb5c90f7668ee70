/*
 * Pairs an image ID with the reason text that goes with it.
 */
package com.selbero.zhitaiapp.data

data class ReasonBean(
    val imageID: Int = 0,
    val reason: String = ""
)
