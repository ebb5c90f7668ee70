/*
 * Holds one config value, crontab_cancel, which defaults to an empty string.
 */
package com.selbero.zhitaiapp.data

data class ConfigData(var crontab_cancel:String="")
