/*
 * Formats Doubles with DecimalFormat patterns: 3.10 gives "3.1" with "0.##" and "3.10" with
 * "0.00", while 3.0 gives "3" with "0.##".
 */
package com.selbero.zhitaiapp.utils

import java.text.DecimalFormat

object NumberUtils {
    fun Double.toStringWith2FractionWithoutEndZero(): String {
        return DecimalFormat("0.##").format(this)
    }
    
    fun Double.toStringWith2Fraction(): String {
        return DecimalFormat("0.00").format(this)
    }
    
    fun Double.toStringWith1Fraction(): String {
        return DecimalFormat("0.0").format(this)
    }
}
