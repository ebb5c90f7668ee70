/*
 * Declares ShareUtil as a Kotlin singleton object with no members.
 */
package com.selbero.zhitaiapp.utils

object ShareUtil
