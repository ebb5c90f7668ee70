/*
 * Process-wide MyApplication reference, assigned in onCreate.
 */
package com.selbero.zhitaiapp

lateinit var myApplication: MyApplication
