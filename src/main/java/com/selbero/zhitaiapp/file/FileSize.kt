/*
 * Wraps a byte count and formats it either as an exact plural-aware byte string or as Android's
 * short human-readable size.
 */
package com.selbero.zhitaiapp.file

import android.content.Context
import android.text.format.Formatter

import com.selbero.zhitaiapp.R
import com.selbero.zhitaiapp.utils.getQuantityString

@JvmInline
value class FileSize(val value: Long) {
    /**
     * 格式化为文本形式的字节文件大小
     * @param context
     */
    fun formatInBytes(context:Context): String {
        // value.toInt() only chooses the plural form; the full Long value is what is formatted.
        return context.getQuantityString(
            R.plurals.size_in_bytes_format,
            value.toInt(),
            value
        )
    }

    /**
     * 格式化为文本形式的人类可读的文件大小
     * @param context
     */
    fun formatHumanReadable(context: Context): String {
        return Formatter.formatFileSize(context,value)
    }

    /**
     * 不超过900字节时为true，可直接以字节显示
     */
    val isHumanReadableInBytes: Boolean
        get() = value <= 900
}
fun Long.asFileSize()=FileSize(this)
