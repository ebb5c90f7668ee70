/*
 * Describes one storage root by its base directory, name, read and write access and built-in flag,
 * all printed by toString.
 */
package com.selbero.zhitaiapp.data

import java.io.File

class SdCardInfo(val baseFile: File) {
    var name = ""
    var canRead = false
    var canWrite = false
    var builtIn = false
    override fun toString(): String {
        return "SdCardInfo(baseFile=$baseFile, name='$name', canRead=$canRead, canWrite=$canWrite, builtIn=$builtIn)"
    }
}
