/*
 * Data class holding the url and fullurl strings as one value.
 */
package com.selbero.zhitaiapp.data

data class FileUploadResponse(
    var url: String, var fullurl: String
)
