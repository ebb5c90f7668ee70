/*
 * Path-based shortcuts for a File's directory flag and free or total bytes.
 */
package com.selbero.zhitaiapp.file

import java.io.File

object JavaFile {
    fun isDirectory(path: String) = java.io.File(path).isDirectory
    fun getFreeSpace(path: String) = File(path).freeSpace
    fun getTotalSpace(path: String) = File(path).totalSpace
}
