/*
 * Measures and clears the app's internal cache directory, plus its external cache directory when
 * external storage is mounted. Sizes are summed recursively over files and formatted for display.
 */
package com.selbero.zhitaiapp.utils

import android.content.Context
import android.os.Environment
import com.selbero.zhitaiapp.file.asFileSize
import java.io.File

/**
 *
 *<pre>
 *     desc   : 缓存管理
 *</pre>
 */

object CacheDataManager {

    /**
     *
     * 获取缓存总大小
     */
    @Throws(Exception::class)
    fun getTotalCacheSize(context: Context): String {
        val cache = getFolderSize(context.cacheDir)
        return (if (Environment.getExternalStorageState() ==
            Environment.MEDIA_MOUNTED
        ) cache + getFolderSize(context.externalCacheDir)
        else cache).asFileSize().formatHumanReadable(context)
    }

    /**
     *
     * 取得文件夹长度
     */
    @Throws(Exception::class)
    fun getFolderSize(file: File?): Long {
        // Any exception while listing, such as for a null folder, is caught and the sum counted so
        // far is returned, so an unreadable folder adds 0.
        var size: Long = 0
        try {
            val fileList = file!!.listFiles()
            for (i in fileList.indices) {
                size += if (fileList[i].isDirectory) {
                    getFolderSize(fileList[i])
                } else {
                    fileList[i].length()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return size
    }

    /**
     *
     * 将“字节”转化为 M
     */
    fun getFormatSize(size: Long): String {
        // Truncates to whole megabytes plus one decimal: 1,572,864 bytes gives 1536 KB, then
        // 1536/1024 = 1 and 512*10/1024 = 5, so "1.5M".
        val kiloByte = size / 1024
        return (kiloByte / 1024).toInt().toString() + "." +
                (kiloByte % 1024 * 10 / 1024).toInt() + "M"
    }

    /**
     *
     * 清除缓存目录
     */
    fun clearAllCache(context: Context) {
        deleteDir(context.cacheDir)
        if (
            Environment.getExternalStorageState() ==
            Environment.MEDIA_MOUNTED
        ) {
            deleteDir(context.externalCacheDir)
        }
    }

    /**
     * Deletes children depth-first and stops at the first failure, returning false; a directory is
     * deleted only once it is empty.
     */
    private fun deleteDir(dir: File?): Boolean {
        if (dir != null && dir.isDirectory) {
            val children = dir.list()
            for (i in children.indices) {
                val success = deleteDir(File(dir, children[i]))
                if (!success) {
                    return false
                }
            }
        }
        return dir!!.delete()
    }
}
