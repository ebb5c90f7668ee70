/*
 * Defines the string keys for login, logout and main-tab-switch events.
 */
package com.selbero.zhitaiapp.data

const val EVENT_LOGIN = "EVENT_LOGIN"
const val EVENT_LOGOUT = "EVENT_LOGOUT"
const val EVENT_MAIN_SWITCH_TAB = "EVENT_MAIN_SWITCH_TAB"
