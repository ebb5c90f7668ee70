/*
 * Wraps the text outcome of an auto-backup run in one immutable field.
 */
package com.selbero.zhitaiapp.data

data class AutoBackupResult (val resultString:String)
