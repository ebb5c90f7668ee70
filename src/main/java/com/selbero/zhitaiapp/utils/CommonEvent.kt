/*
 * Event carrying an integer code in what and an optional payload in obj.
 */
package com.selbero.zhitaiapp.utils

/**
 *
 *<pre>
 *     desc   : 通用事件
 *</pre>
 */

data class CommonEvent(
    var what: Int,
    var obj: Any? = null
) {
    companion object {
        const val EVENT_MAIN_SWITCH = 0x100

        const val AUTO_BACKUP_CHANGED = 0x106
    }
}
