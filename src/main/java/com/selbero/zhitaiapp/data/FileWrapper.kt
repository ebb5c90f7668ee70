/*
 * Wraps a File with display name, shot time and selection state, or marks a header row.
 */
package com.selbero.zhitaiapp.data

import java.io.File

data class FileWrapper(
    var file: File,
    var parentName: String? = "",
    var fileName: String = "",
    var shotTime: Long = 0L,
    var isHead: Boolean = false,
    var isSelected: Boolean = false
) {
    companion object {
        /**
         * A header carries only the time, with an empty-path File.
         */
        fun createHeader(time: Long): FileWrapper {
            return FileWrapper(file = File(""), shotTime = time, isHead = true)
        }
    }
}
