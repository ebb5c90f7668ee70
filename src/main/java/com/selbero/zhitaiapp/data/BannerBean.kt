package com.selbero.zhitaiapp.data

/**
 * Every property is nullable with a null default, so it can be built with no arguments and readers
 * must null-check. deletetime is Any?, so it needs a cast before use.
 */
data class BannerBean(
    /**
     * createtime : 1721176370
     * deletetime : null
     * detail :
     * id : 3
     * identification :
     * image :
     * image_text :
     * name : 1
     * status : normal
     * status_text : æ­£å¸¸
     * updatetime : 1721177175
     * url :
     * weigh : 4
     */
    var createtime: Int? = null,
    var deletetime: Any? = null,
    var detail: String? = null,
    var id: Int? = null,
    var identification: String? = null,
    var image: String? = null,
    var image_text: String? = null,
    var name: String? = null,
    var status: String? = null,
    var status_text: String? = null,
    var updatetime: Int? = null,
    var url: String? = null,
    var weigh: Int? = null
)
