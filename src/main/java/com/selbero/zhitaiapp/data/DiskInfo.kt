/*
 * Holds a free and total byte count for one volume and works out used space, used percentage and
 * display strings from them on every read, formatting sizes with the application context.
 */
package com.selbero.zhitaiapp.data

import android.text.format.Formatter
import com.selbero.zhitaiapp.myApplication
import com.selbero.zhitaiapp.utils.NumberUtils
import kotlin.math.ceil

data class DiskInfo(val freeSpace: Long, val totalSpace: Long) {
    val freeSpaceString get() = Formatter.formatShortFileSize(myApplication, freeSpace)

    val usedSpaceString: String get() {
        return Formatter.formatShortFileSize(myApplication, totalSpace - freeSpace)
    }

    val totalSpaceString get() = Formatter.formatShortFileSize(myApplication, totalSpace)

    // Used percentage, rounded up to one decimal place.
    fun getUsedRateDouble(): Double {
        val usedPercent = (totalSpace - freeSpace) * 100.0 / totalSpace
        // For example, 12.34 becomes 123.4, ceil raises it to 124, and dividing by 10 returns
        // 12.4.
        return ceil(usedPercent * 10) / 10.0
    }

    val usedRateInt: Int get() {
        // toInt truncates, so 66.7 gives 66.
        return getUsedRateDouble().toInt()
    }

    val usedRateString: String get() {
        return with(NumberUtils) { getUsedRateDouble().toStringWith1Fraction() }
    }
}
