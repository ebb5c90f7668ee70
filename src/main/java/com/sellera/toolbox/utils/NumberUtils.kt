/*
 * Formats Doubles to two decimals and finds the min or max of ints, treating -1 as a missing
 * value.
 */
package com.sellera.toolbox.utils

import java.text.DecimalFormat

object NumberUtils {
    fun Double.toStringWith2FractionWithoutEndZero(): String {
        // Drops trailing zeros: 3.10 becomes "3.1" and 3.0 becomes "3".
        val formatter = DecimalFormat("0.##")
        return formatter.format(this)
    }

    fun Double.toStringWith2Fraction(): String {
        // Always two decimals: 3.1 becomes "3.10".
        val formatter = DecimalFormat("0.00")
        return formatter.format(this)
    }

    // -1 视为无效值，全部无效时返回 -1
    fun findMin(vararg i: Int): Int {
        if (i.isEmpty()) return -1
        var result = -1
        for (n in i) {
            // The first valid value seeds result. For example, findMin(-1, 5, 3) gives 3, and
            // findMin(-1, -1) stays -1.
            if (n != -1 && result == -1) result = n
            if (n != -1 && n < result) result = n
        }
        return result
    }

    // -1 视为无效值，全部无效时返回 -1
    fun findMax(vararg i: Int): Int {
        if (i.isEmpty()) return -1
        var result = -1
        for (n in i) {
            // For example, findMax(2, -1, 7) gives 7.
            if (n != -1 && result == -1) result = n
            if (n != -1 && n > result) result = n
        }
        return result
    }
}
